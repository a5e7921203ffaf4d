package unnamed;

import java.util.List;

import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

/**
 * Keeps what any one of several paths keeps.
 */
public final class PathFilterGroup {
    private PathFilterGroup() {}

    public static TreeFilter createFromFilters(List<PathFilter> filters) {
        return org.eclipse.jgit.treewalk.filter.PathFilterGroup.create(filters);
    }
}
