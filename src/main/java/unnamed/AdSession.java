package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The page or request an ad loader belongs to, handed in by the host. A session in any of the
 * disabled, blocked, paused, frozen, limited or closed states is not active.
 */
public interface AdSession {
    boolean isDisabled();

    boolean isBlocked();

    boolean isPaused();

    boolean isFrozen();

    boolean isLimited();

    boolean isClosed();

    /**
     * Whether this session still holds the loader's ad for later use.
     */
    boolean isHolding(AdLoader loader);

    String getLabel();
}
