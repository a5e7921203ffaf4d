package unnamed;

/**
 * Process-wide ad switches.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    /**
     * When on, bidding ads in the cache pool expire after RemoteConfig's minutes.
     */
    public volatile boolean biddingCacheEnabled;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isBiddingCacheEnabled() {
        return biddingCacheEnabled;
    }
}
