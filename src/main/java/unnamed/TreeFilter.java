package unnamed;

/**
 * Which commits a walk keeps by the paths they change, as a jgit tree filter.
 */
public class TreeFilter {
    /**
     * Keeps commits that change anything against their parent.
     */
    public static final TreeFilter ANY_DIFF = new TreeFilter(shaded.org.eclipse.jgit.treewalk.filter.TreeFilter.ANY_DIFF);

    public final shaded.org.eclipse.jgit.treewalk.filter.TreeFilter filter;

    public TreeFilter(shaded.org.eclipse.jgit.treewalk.filter.TreeFilter filter) {
        this.filter = filter;
    }

    public TreeFilter negate() {
        return new TreeFilter(filter.negate());
    }

    @Override
    public String toString() {
        return filter.toString();
    }
}
