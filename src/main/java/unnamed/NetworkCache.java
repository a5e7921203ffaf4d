package unnamed;

/**
 * Files of animations fetched over the network, in the provider's folder.
 */
public class NetworkCache {
    public final FileProvider fileProvider;

    public NetworkCache(FileProvider fileProvider) {
        this.fileProvider = fileProvider;
    }
}
