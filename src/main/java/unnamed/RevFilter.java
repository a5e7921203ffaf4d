package unnamed;

import java.io.IOException;

import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Decides for each commit of a walk whether the walk returns it. A filter that counts commits
 * keeps state, so each walk needs its own clone.
 */
public abstract class RevFilter extends org.eclipse.jgit.revwalk.filter.RevFilter {
    @Override
    public abstract boolean include(RevWalk walker, RevCommit cmit)
            throws MissingObjectException, IncorrectObjectTypeException, IOException;

    /**
     * Whether include reads the commit's message or author.
     */
    @Override
    public abstract boolean requiresCommitBody();

    @Override
    public abstract RevFilter clone();

    /**
     * The filter this one wraps, or null.
     */
    public RevFilter getInner() {
        return null;
    }

    @Override
    public String toString() {
        String name = getClass().getSimpleName();
        return name.endsWith("RevFilter") ? name.substring(0, name.length() - "RevFilter".length()).toUpperCase() : name;
    }
}
