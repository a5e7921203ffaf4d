package unnamed;

/**
 * The host's ad manager that owns the loaders it creates, and the process-wide ad switches.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /**
     * When on, bidding ads in the cache pool expire after RemoteConfig's minutes.
     */
    public volatile boolean biddingCacheEnabled;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isBiddingCacheEnabled() {
        return biddingCacheEnabled;
    }
}
