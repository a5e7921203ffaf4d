package unnamed;

/**
 * Keeps one path and everything below it.
 */
public class PathFilter extends TreeFilter {
    public final shaded.org.eclipse.jgit.treewalk.filter.PathFilter pathFilter;

    private PathFilter(shaded.org.eclipse.jgit.treewalk.filter.PathFilter filter) {
        super(filter);
        this.pathFilter = filter;
    }

    public static PathFilter create(String path) {
        return new PathFilter(shaded.org.eclipse.jgit.treewalk.filter.PathFilter.create(path));
    }
}
