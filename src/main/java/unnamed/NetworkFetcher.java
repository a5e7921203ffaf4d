package unnamed;

import androidx.annotation.Nullable;

/**
 * Fetches animations over the network, through a cache when one is given.
 */
public class NetworkFetcher {
    @Nullable
    public final NetworkCache cache;
    public final NetworkCacheStrategy strategy;

    public NetworkFetcher(@Nullable NetworkCache cache, NetworkCacheStrategy strategy) {
        this.cache = cache;
        this.strategy = strategy;
    }
}
