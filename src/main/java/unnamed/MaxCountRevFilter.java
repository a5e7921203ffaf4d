/*
 * RevFilter that lets through the first maxCount commits a walk asks about and refuses the rest,
 * counting its calls in mutable state.
 */
package unnamed;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Includes the first maxCount commits it is asked about.
 */
public final class MaxCountRevFilter extends RevFilter {
    public final int maxCount;
    private int count;

    private MaxCountRevFilter(int maxCount) {
        this.maxCount = maxCount;
    }

    public static RevFilter create(int maxCount) {
        if (maxCount < 0) {
            throw new IllegalArgumentException("maxCount must be >= 0");
        }
        return new MaxCountRevFilter(maxCount);
    }

    @Override
    public boolean include(RevWalk walker, RevCommit cmit) {
        // Pre-increment counts this commit first: with maxCount 2, calls 1 and 2 give true and
        // call 3 gives false; maxCount 0 refuses every commit.
        return ++count <= maxCount;
    }

    @Override
    public boolean requiresCommitBody() {
        return false;
    }

    @Override
    public RevFilter clone() {
        // The clone starts with a count of zero, so a new walk begins over.
        return new MaxCountRevFilter(maxCount);
    }
}
