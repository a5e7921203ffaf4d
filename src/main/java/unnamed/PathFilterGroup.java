package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what any one of several paths keeps.
 */
public final class PathFilterGroup {
    private PathFilterGroup() {}

    public static TreeFilter createFromFilters(List<PathFilter> filters) {
        List<shaded.org.eclipse.jgit.treewalk.filter.PathFilter> paths = new ArrayList<>();
        for (PathFilter filter : filters) {
            paths.add(filter.pathFilter);
        }
        return new TreeFilter(shaded.org.eclipse.jgit.treewalk.filter.PathFilterGroup.create(paths));
    }
}
