/*
 * Stand-in for the ad loader of the com.yao.guang ad SDK (not served by any registry): a plain
 * holder of what package `unnamed` reads from a loaded ad. The host (or a test) fills the fields.
 */
package com.yao.guang.adcore.ad.loader;

import unnamed.AdSession;

public class AdLoader {
    public long cacheTime;
    public String adPosName;
    public String positionId;
    public int cacheExpireMinutes;
    public AdSession adSession;
    public AdSession cacheSession;
    public boolean biddingType;
    public boolean fixedPriceType;
    public boolean preBiddingType;
    public double ecpm;
    public int level;
    public int index;
    public int adPosType;
    public AdSource adSource = new AdSource("");
    public boolean shown;

    /** The ad network an ad came from. */
    public static class AdSource {
        public final String name;

        public AdSource(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public void setCacheTime(long cacheTime) { this.cacheTime = cacheTime; }
    public long getCacheTime() { return cacheTime; }
    public String getAdPosName() { return adPosName; }
    public String getPositionId() { return positionId; }
    public int getCacheExpireMinutes() { return cacheExpireMinutes; }
    public AdSession getAdSession() { return adSession; }
    public AdSession getCacheSession() { return cacheSession; }
    public boolean isBiddingType() { return biddingType; }
    public boolean isFixedPriceType() { return fixedPriceType; }
    public boolean isPreBiddingType() { return preBiddingType; }
    public double getEcpm() { return ecpm; }
    public int getLevel() { return level; }
    public int getIndex() { return index; }
    public int getAdPosType() { return adPosType; }
    public AdSource getAdSource() { return adSource; }
    public boolean hasShow() { return shown; }
}
