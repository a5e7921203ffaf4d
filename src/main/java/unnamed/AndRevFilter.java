/*
 * Joins two jgit revision filters into one. include stops early when a rejects a commit,
 * requiresCommitBody asks both filters, and clone builds a new pair from each half's own clone.
 */
package unnamed;

import java.io.IOException;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Includes a commit when both filters do; b is not asked about commits a leaves out.
 */
public final class AndRevFilter extends RevFilter {
    public final RevFilter a;
    public final RevFilter b;

    private AndRevFilter(RevFilter a, RevFilter b) {
        this.a = a;
        this.b = b;
    }

    public static RevFilter create(RevFilter a, RevFilter b) {
        return new AndRevFilter(a, b);
    }

    @Override
    public boolean include(RevWalk walker, RevCommit cmit) throws IOException {
        return a.include(walker, cmit) && b.include(walker, cmit);
    }

    @Override
    public boolean requiresCommitBody() {
        // Commit bodies must be parsed if either side needs them, because b is still asked about
        // every commit that a includes.
        return a.requiresCommitBody() || b.requiresCommitBody();
    }

    @Override
    public RevFilter clone() {
        return new AndRevFilter(a.clone(), b.clone());
    }

    @Override
    public String toString() {
        return "(" + a + " AND " + b + ")";
    }
}
