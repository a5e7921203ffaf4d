package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps what all of its filters keep.
 */
public final class AndTreeFilter {
    private AndTreeFilter() {}

    public static TreeFilter create(TreeFilter a, TreeFilter b) {
        return new TreeFilter(shaded.org.eclipse.jgit.treewalk.filter.AndTreeFilter.create(a.filter, b.filter));
    }

    /**
     * @param filters at least two filters
     */
    public static TreeFilter create(Collection<TreeFilter> filters) {
        List<shaded.org.eclipse.jgit.treewalk.filter.TreeFilter> list = new ArrayList<>();
        for (TreeFilter filter : filters) {
            list.add(filter.filter);
        }
        return new TreeFilter(shaded.org.eclipse.jgit.treewalk.filter.AndTreeFilter.create(list));
    }
}
