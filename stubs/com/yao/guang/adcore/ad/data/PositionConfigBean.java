/*
 * Stand-in for the position config bean of the com.yao.guang ad SDK (not served by any
 * registry): the ad entries of an ad position, with the field names of the SDK's JSON.
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class PositionConfigBean {
    public List<PositionConfigItem> configs;

    /** One ad source entry of a position. */
    public static class PositionConfigItem {
        public String adId;
        public String adName;
        public String adPlatform;
        public int adType;
        public String adTypeName;
        public String adStyle;
        public int ecpm;
        public String appId;
        public int property;
        public int outSort;
        public Integer inSort;
        public boolean useIcon;
        public boolean openShare;
        public Double revealEcpm;
        public boolean shakeStatus;

        public boolean isUseIcon() {
            return useIcon;
        }
    }
}
