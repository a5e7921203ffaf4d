/*
 * Wraps an ad loader as an entry in a cache pool, together with the time it entered the pool on
 * the SystemClock.elapsedRealtime clock. The constructor writes that time back onto the loader, so
 * isCacheExpired can later rebuild an entry from the loader alone. isExpired picks a timeout and
 * compares it with the time spent in the pool. For a level-0 ad whose time has run out, it checks
 * again with the loader's own timeout if a session still holds the ad. compareTo gives the pool
 * order, and getRemainingMillis reports the time left against the loader's own timeout.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 广告缓存项
 *
 *1: 实现缓存有效时间控制
 *2: 维护Bidding广告是否被持有，从而使用不同的过期检查策略
 */
public class AdCacheEntry implements Comparable<AdCacheEntry> {

    public final AdLoader loader; // 广告加载器
    /**
     * Every age calculation subtracts this from SystemClock.elapsedRealtime, so callers of create
     * must pass a time on that same clock, as createNow does.
     */
    public final long timestamp; // 创建时间：入池时间
    public boolean used; // 已使用过
    public final String cacheKey;

    public AdCacheEntry(AdLoader loader, long timestamp) {
        this.loader = loader;
        this.timestamp = timestamp;
        // Storing the pool time on the loader is what lets isCacheExpired and
        // AdLoader.getCacheTime rebuild this entry later without keeping the entry itself.
        loader.setCacheTime(timestamp);
        used = false;
        // Used only as the log tag for every expiry message written by isExpired.
        cacheKey = "ygsdk_AD_CACHE_POOL_" + loader.getAdPosName();
    }

    /**
     * 按广告记录的入池时间检查缓存是否过期
     * @param loader AdLoader
     * @return true：缓存已过期；loader 为空或没有入池时间时为 false
     */
    public static boolean isCacheExpired(AdLoader loader) {
        // A cache time of 0 means the loader was never stamped by the constructor, so it counts as
        // not expired rather than as infinitely old.
        if (loader == null || loader.getCacheTime() == 0) {
            return false;
        }
        // Building a new entry here writes the same cache time back onto the loader, so the stored
        // value does not change.
        AdCacheEntry data = AdCacheEntry.create(loader, loader.getCacheTime());
        return data.isExpired();
    }

    /**
     * 创建当前时刻创建的AdCacheEntry
     * @param loader AdLoader
     * @return 以当前时刻为创建时间创建的AdCacheEntry
     */
    public static AdCacheEntry createNow(AdLoader loader) {
        return create(loader, SystemClock.elapsedRealtime());
    }

    public static AdCacheEntry create(AdLoader loader, long timestamp) {
        return new AdCacheEntry(loader, timestamp);
    }

    /**
     * 检查广告是否过期。Bidding 广告过期后若仍被持有，则按广告自身的缓存有效期重新判定
     * @return true：缓存过期，false：缓存未过期
     */
    public boolean isExpired() {
        boolean isBidding = isBidding(loader); // 是否Bidding广告
        // For a level-0 ad with bidding cache enabled, the remote minutes win when
        // RemoteConfig.getConfig() is non-null and the loader's minutes apply otherwise; any other
        // ad always uses the loader's minutes. Example: remote 30 and loader 60 give 30 for such
        // an ad and 60 for a level-2 ad.
        int cacheExpireTime = isBidding && AdManager.getInstance().isBiddingCacheEnabled() ?
                (RemoteConfig.getConfig() != null ?
                        RemoteConfig.getConfig().cacheExpireMinutes : loader.getCacheExpireMinutes())
                : loader.getCacheExpireMinutes();

        long elapsedTime = SystemClock.elapsedRealtime() - timestamp; // 入池时长

        // The boundary counts as expired: with a 30-minute limit, an age of exactly 1,800,000 ms
        // returns true.
        boolean expired = elapsedTime >= TimeUnit.MINUTES.toMillis(cacheExpireTime);

        AdLog.log(cacheKey, "检查缓存池广告[" + loader.getAdPosName() + ", " + loader.getPositionId()
                + ", @" + Integer.toHexString(hashCode()) + "]"
                + ", 是否Bidding广告：" + isBidding
                + ", 已入池：" + elapsedTime / 1000 + "秒"
                + ", 配置缓存有效期为：" + cacheExpireTime + "分钟"
                , 2
        );
        AdSession adLifecycleAware = loader.getAdSession();

        if (expired && isBidding) {
            boolean holding;
            // If the ad session is present and in none of the six blocked states, holding is
            // decided by the cache session or, if that is null, by the ad session; otherwise only
            // the cache session is asked.
            if (adLifecycleAware != null
                    && !adLifecycleAware.isDisabled()
                    && !adLifecycleAware.isBlocked()
                    && !adLifecycleAware.isPaused()
                    && !adLifecycleAware.isFrozen()
                    && !adLifecycleAware.isLimited()
                    && !adLifecycleAware.isClosed()) {
                AdSession top = loader.getCacheSession() != null
                        ? loader.getCacheSession() : loader.getAdSession();
                holding = top != null && top.isHolding(loader);
                AdLog.log(cacheKey, "实时请求缓存广告判断，缓存是否被持有 " + holding, 2);
            } else {
                holding = loader.getCacheSession() != null && loader.getCacheSession().isHolding(loader);
                AdLog.log(cacheKey, "纯缓存广告判断，缓存是否被持有 " + holding, 2);
            }

            // A held level-0 ad is judged again against the loader's own minutes. Example: remote
            // 30, loader 60 and an age of 45 minutes gives expired, then not expired.
            if (holding) {
                int timeout = loader.getCacheExpireMinutes();
                expired = elapsedTime >= TimeUnit.MINUTES.toMillis(timeout);
                AdLog.warn(cacheKey, "Bidding广告[" + loader.getAdPosName() + ", " + loader.getPositionId()
                        + "], 已过期但被[持有], 重新读取广告缓存有效期, 为："
                        + timeout + "分钟，是否过期：" + expired);
                // Returns early, so the "detected expired" warning below is only logged for ads
                // that no one holds.
                return expired;
            } else {
                AdLog.warn(cacheKey, "Bidding广告[" + loader.getAdPosName() + ", " + loader.getPositionId()
                        + "]检测到过期，Bidding 过期配置：[" + cacheExpireTime + "]分钟"
                );
            }
        } else if (expired) {
            AdLog.warn(cacheKey, "广告[" + loader.getAdPosName() + ", " + loader.getPositionId()
                    + "]检测到过期，广告 过期配置：[" + cacheExpireTime + "]分钟"

            );
        }

        return expired;
    }

    @Override
    public String toString() {
        return "{adPosType=" + loader.getAdPosType() +
                "，level=" + loader.getLevel() +
                "，index=" + loader.getIndex() +
                "，positionId=" + loader.getPositionId()+
                "，adSource=" + loader.getAdSource().getName() +
                "，ecpm=" + loader.getEcpm() +
                ", hasShow=" + loader.hasShow() +
                '}'
                + "「缓存源于："
                + (loader.getAdSession() == null ? "" : loader.getAdSession().getLabel())
                + "」";
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isUsed() {
        return used;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Lower values sort first. The same loader compares as 0, and so do entries that no rule tells
     * apart.
     */
    @Override
    public int compareTo(AdCacheEntry other) {
        AdLoader otherLoader = other.loader;
        // Identity of the loader, not equality of entries, short-circuits to 0.
        if (this.loader == otherLoader) {
            return 0;
        }
        // 同类广告：报价高的优先
        if ((this.loader.isBiddingType() && otherLoader.isBiddingType())
                || (this.loader.isFixedPriceType() && otherLoader.isFixedPriceType())
                || (this.loader.isPreBiddingType() && otherLoader.isPreBiddingType())
        )  {
            if (this.loader.getEcpm() > otherLoader.getEcpm()) {
                return -1;
            } else if (this.loader.getEcpm() < otherLoader.getEcpm()) {
                return 1;
            } else { // 入池早的排在前面
                return Long.compare(this.timestamp, other.getTimestamp());
            }
        }
        // "层级->索引"值小的优先
        if (!isBidding(this.loader) && !isBidding(otherLoader)) { // 都不是Bidding
            if (this.loader.getLevel() < otherLoader.getLevel()) {
                return -1;
            } else if (this.loader.getLevel() > otherLoader.getLevel()) {
                return 1;
            } else if (this.loader.getIndex() < otherLoader.getIndex()) {
                return -1;
            } else if (this.loader.getIndex() > otherLoader.getIndex()) {
                return 1;
            }
            return Integer.compare(this.loader.hashCode(), otherLoader.hashCode());
        }
        // 至少一个是Bidding：报价高的优先
        if (this.loader.getEcpm() > otherLoader.getEcpm()) {
            return -1;
        } else if (this.loader.getEcpm() < otherLoader.getEcpm()) {
            return 1;
        }
        return 0;
    }

    /**
     * 按广告自身的缓存有效期计算剩余有效时间
     * @return 剩余有效时间：毫秒
     */
    public long getRemainingMillis() {
        long elapsedTime = SystemClock.elapsedRealtime() - timestamp; // 入池时长
        // The 60000L literal keeps the product in long arithmetic; for example 30 minutes gives
        // 1,800,000 ms, and an age of 2,000,000 ms then returns 0 because of the Math.max clamp.
        long totalDuration = loader.getCacheExpireMinutes() * 60000L;
        return Math.max(0, totalDuration - elapsedTime);
    }

    /**
     * Level 0 alone marks an ad as bidding here, independent of AdLoader.isBiddingType, which
     * compareTo uses for its first rule.
     */
    public final boolean isBidding(AdLoader loader) {
        return loader != null && loader.getLevel() == 0;
    }
}
