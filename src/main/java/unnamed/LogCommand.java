/*
 * Sets up a single commit walk. Callers mark start and excluded commits, include and exclude
 * paths, and set skip, count and rev filters; call then puts these on the walk as tree and rev
 * filters and returns the walk itself. Every setter goes through checkCallable, and call turns
 * callable off. If no start was marked, call starts from HEAD.
 */
package unnamed;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.JGitInternalException;
import org.eclipse.jgit.api.errors.NoHeadException;
import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

public class LogCommand extends GitCommand<Iterable<RevCommit>> {
    public final List<PathFilter> includes;

    public final List<TreeFilter> excludes;

    /**
     * Optional caller filter; call puts it ahead of the skip and count limits.
     */
    public RevFilter revFilter;

    /**
     * Set once a commit is marked as a start; call falls back to HEAD only while this is false.
     */
    public boolean hasStart = false;

    /**
     * -1 means unset; call adds a skip or count limit only for values of zero or more.
     */
    public int skip = -1;

    public int maxCount = -1;

    public RevWalk revWalk;

    public LogCommand(Repository repo) {
        super(repo);
        this.includes = new ArrayList<>();
        this.excludes = new ArrayList<>();
        // One walk serves the whole command: marks go on it at once, and call returns it.
        this.revWalk = new RevWalk(repo.db);
    }

    public LogCommand setSkip(int skip) {
        this.checkCallable();
        this.skip = skip;
        return this;
    }

    public LogCommand addPath(String path) {
        this.checkCallable();
        includes.add(PathFilter.create(path));
        return this;
    }

    public LogCommand setMaxCount(int maxCount) {
        this.checkCallable();
        this.maxCount = maxCount;
        return this;
    }

    public LogCommand setRevFilter(RevFilter revFilter) {
        this.checkCallable();
        this.revFilter = revFilter;
        return this;
    }

    public LogCommand not(AnyObjectId start) throws MissingObjectException,
            IncorrectObjectTypeException {
        return addOrExclude(false, start);
    }

    public LogCommand range(AnyObjectId since, AnyObjectId until)
            throws MissingObjectException, IncorrectObjectTypeException {
        // The walk then yields commits reachable from until but not from since.
        return not(since).add(until);
    }

    public LogCommand add(AnyObjectId start) throws MissingObjectException,
            IncorrectObjectTypeException {
        return addOrExclude(true, start);
    }

    public final LogCommand addOrExclude(boolean include, AnyObjectId start)
            throws MissingObjectException, IncorrectObjectTypeException,
            JGitInternalException {
        try {
            checkCallable();
            try {
                if (include) {
                    // Only the include branch sets hasStart; an exclusion alone still leaves call
                    // to start from HEAD.
                    revWalk.markStart(revWalk.lookupCommit(start));
                    hasStart = true;
                } else {
                    revWalk.markUninteresting(revWalk.lookupCommit(start));
                }
                return this;
            } catch (MissingObjectException e) {
                throw e;
            } catch (IncorrectObjectTypeException e) {
                throw e;
            } catch (IOException e) {
                // Other read errors are wrapped in a message that names the object.
                throw new JGitInternalException(MessageFormat.format(Messages.get().invalidObject, start), e);
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    public LogCommand addAll() throws IOException {
        // Peeling lets an annotated tag lead to its target; when there is no peeled id, the ref's
        // own id is used.
        for (Ref ref : repository().getRefDatabase().getRefs()) {
            if (!ref.isPeeled()) {
                ref = repository().getRefDatabase().peel(ref);
            }

            ObjectId id = ref.getPeeledObjectId();
            if (id == null) {
                id = ref.getObjectId();
            }

            RevCommit commit = null;

            try {
                commit = this.revWalk.parseCommit(id);
            } catch (MissingObjectException | IncorrectObjectTypeException e) {
                // refs that do not point at a readable commit are skipped
            }

            if (commit != null) {
                // Going through add also sets hasStart, so call skips its HEAD fallback if any
                // commit was added.
                this.add(commit);
            }
        }
        return this;
    }

    public LogCommand excludePath(String path) {
        this.checkCallable();
        // The negated filter passes paths other than this one; call ANDs it with ANY_DIFF.
        this.excludes.add(PathFilter.create(path).negate());
        return this;
    }

    @Override
    public Iterable<RevCommit> call() throws GitAPIException,
            NoHeadException {
        checkCallable();
        List<TreeFilter> filters = new ArrayList<TreeFilter>();
        // All include paths share one group, so touching any one of them is enough, while each
        // exclude gets its own filter.
        if (!includes.isEmpty())
            filters.add(AndTreeFilter.create(
                    PathFilterGroup.createFromFilters(includes),
                    TreeFilter.ANY_DIFF));
        if (!excludes.isEmpty())
            for (TreeFilter filter : excludes)
                filters.add(AndTreeFilter.create(filter, TreeFilter.ANY_DIFF));
        if (!filters.isEmpty()) {
            // AndTreeFilter.create needs at least two filters, so a lone filter is paired with
            // ANY_DIFF, which it already contains.
            if (filters.size() == 1)
                filters.add(TreeFilter.ANY_DIFF);
            revWalk.setTreeFilter(AndTreeFilter.create(filters));
        }

        // When both limits are set, they are joined into one AndRevFilter; a rev filter goes
        // before them, so they count only the commits it keeps, and all are set in a single call.
        RevFilter limit = null;
        if (maxCount > -1 && skip > -1) {
            limit = AndRevFilter.create(MaxCountRevFilter.create(maxCount),
                    SkipRevFilter.create(skip));
        } else if (maxCount > -1) {
            limit = MaxCountRevFilter.create(maxCount);
        } else if (skip > -1) {
            limit = SkipRevFilter.create(skip);
        }

        if (!hasStart)
            try {
                // HEAD is resolved only at call time; an unborn HEAD resolves to null and raises
                // NoHeadException.
                ObjectId headId = repo.resolve("HEAD");
                if (headId == null)
                    throw new NoHeadException(Messages.get().noHead);
                add(headId);
            } catch (IOException e) {
                throw new JGitInternalException(Messages.get().readHeadFailed, e);
            }
        if (revFilter != null)
            limit = limit == null ? revFilter : AndRevFilter.create(revFilter, limit);
        if (limit != null)
            revWalk.setRevFilter(limit);
        // Callable state is cleared before the walk is handed back, and that walk is the same
        // object the command built.
        setCallable(false);
        return revWalk;
    }

}
