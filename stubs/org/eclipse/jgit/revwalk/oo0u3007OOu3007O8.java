/*
 * Stand-in for the jgit type that package `unnamed` names org.eclipse.jgit.revwalk.oo0u3007OOu3007O8
 * (a shrunk name of jgit's RevWalk, with shrunk method names; see
 * org.eclipse.jgit.annotations.Nullable): walks the commits of an unnamed.Repository, newest first,
 * through the real jgit RevWalk.
 */
package org.eclipse.jgit.revwalk;

import java.io.IOException;
import java.util.Iterator;

import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.O8u3007oO8u300788;

import unnamed.Repository;
import unnamed.RevFilter;
import unnamed.TreeFilter;

public class oo0u3007OOu3007O8 implements Iterable<RevCommit> {
    private final shaded.org.eclipse.jgit.revwalk.RevWalk walk;

    public oo0u3007OOu3007O8(Repository repo) {
        walk = new shaded.org.eclipse.jgit.revwalk.RevWalk(repo.db);
    }

    /**
     * The commit of that id, not yet read (lookupCommit).
     */
    public RevCommit O〇〇8〇(O8u3007oO8u300788 id) {
        return new RevCommit(walk.lookupCommit(Repository.ObjectIds.toJgit(id)));
    }

    /**
     * Starts the walk at the commit (markStart).
     */
    public void o800(RevCommit c) throws MissingObjectException, IncorrectObjectTypeException, IOException {
        try {
            walk.markStart(c.commit);
        } catch (shaded.org.eclipse.jgit.errors.MissingObjectException e) {
            throw new MissingObjectException(e.getMessage());
        } catch (shaded.org.eclipse.jgit.errors.IncorrectObjectTypeException e) {
            throw new IncorrectObjectTypeException(e.getMessage());
        }
    }

    /**
     * Leaves out the commit and everything it reaches (markUninteresting).
     */
    public void 〇8o00(RevCommit c) throws MissingObjectException, IncorrectObjectTypeException, IOException {
        try {
            walk.markUninteresting(c.commit);
        } catch (shaded.org.eclipse.jgit.errors.MissingObjectException e) {
            throw new MissingObjectException(e.getMessage());
        } catch (shaded.org.eclipse.jgit.errors.IncorrectObjectTypeException e) {
            throw new IncorrectObjectTypeException(e.getMessage());
        }
    }

    /**
     * Reads the commit of that id (parseCommit); an id of another object type (a tree, a blob) is
     * an IncorrectObjectTypeException.
     */
    public RevCommit o〇8〇(O8u3007oO8u300788 id) throws MissingObjectException, IncorrectObjectTypeException, IOException {
        try {
            return new RevCommit(walk.parseCommit(Repository.ObjectIds.toJgit(id)));
        } catch (shaded.org.eclipse.jgit.errors.MissingObjectException e) {
            throw new MissingObjectException(e.getMessage());
        } catch (shaded.org.eclipse.jgit.errors.IncorrectObjectTypeException e) {
            throw new IncorrectObjectTypeException(e.getMessage());
        }
    }

    /**
     * Keeps only commits the filter keeps by their changed paths (setTreeFilter).
     */
    public void o〇0(TreeFilter filter) {
        walk.setTreeFilter(filter.filter);
    }

    /**
     * Keeps only commits the filter includes (setRevFilter); replaces an earlier filter.
     */
    public void o080〇8O0o(RevFilter filter) {
        walk.setRevFilter(new Adapter(filter));
    }

    @Override
    public Iterator<RevCommit> iterator() {
        final Iterator<shaded.org.eclipse.jgit.revwalk.RevCommit> it = walk.iterator();
        return new Iterator<RevCommit>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public RevCommit next() {
                return new RevCommit(it.next());
            }
        };
    }

    private final class Adapter extends shaded.org.eclipse.jgit.revwalk.filter.RevFilter {
        private final RevFilter filter;

        Adapter(RevFilter filter) {
            this.filter = filter;
        }

        @Override
        public boolean include(shaded.org.eclipse.jgit.revwalk.RevWalk w, shaded.org.eclipse.jgit.revwalk.RevCommit c)
                throws IOException {
            return filter.include(oo0u3007OOu3007O8.this, new RevCommit(c));
        }

        @Override
        public boolean requiresCommitBody() {
            return filter.requiresCommitBody();
        }

        @Override
        public shaded.org.eclipse.jgit.revwalk.filter.RevFilter clone() {
            return new Adapter(filter.clone());
        }

        @Override
        public String toString() {
            return filter.toString();
        }
    }
}
