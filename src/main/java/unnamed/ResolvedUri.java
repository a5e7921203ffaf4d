package unnamed;

/**
 * The address of one segment.
 */
public final class ResolvedUri {
    public final String uri;

    public ResolvedUri(String uri) {
        this.uri = uri;
    }
}
