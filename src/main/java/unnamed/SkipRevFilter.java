/*
 * RevFilter that refuses the first skip commits a walk asks about and lets every later one
 * through, counting its calls in mutable state.
 */
package unnamed;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Leaves out the first skip commits it is asked about.
 */
public final class SkipRevFilter extends RevFilter {
    public final int skip;
    private int count;

    private SkipRevFilter(int skip) {
        this.skip = skip;
    }

    public static RevFilter create(int skip) {
        if (skip < 0) {
            throw new IllegalArgumentException("skip must be >= 0");
        }
        return new SkipRevFilter(skip);
    }

    @Override
    public boolean include(RevWalk walker, RevCommit cmit) {
        // With skip 2, calls 1 and 2 give false and call 3 gives true; skip 0 lets every commit
        // through.
        return ++count > skip;
    }

    @Override
    public boolean requiresCommitBody() {
        return false;
    }

    @Override
    public RevFilter clone() {
        return new SkipRevFilter(skip);
    }
}
