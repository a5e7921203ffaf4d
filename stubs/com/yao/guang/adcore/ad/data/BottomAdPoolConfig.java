/*
 * Stand-in for the bottom ad pool config bean of the com.yao.guang ad SDK (not served by any
 * registry): public fields named as in the SDK's JSON, so fastjson fills them.
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;
import java.util.Map;

public class BottomAdPoolConfig {
    public List<PoolConfig> poolConfigs;
    public int resultCode;
    public String errorMsg;

    /** One ad pool. */
    public static class PoolConfig {
        public String cpAdPosId;
        public String adPosId;
        public int adPositionType;
        public String adPositionTypeName;
        public String audienceId;
        public String stgId;
        public String stgName;
        public String crowdId;
        public String adPosName;
        public String intervalTime;
        public boolean supportCacheStatus;
        public boolean priceRatioStatus;
        public boolean preLoadStatus;
        public boolean cacheAfterShow;
        public String moduleName;
        public String moduleId;
        public boolean highStatus;
        public int showLimit;
        public int ecpmLimit;
        public int muted;
        public String adPoolId;
        public int baseAdCount;
        public List<PositionConfigBean.PositionConfigItem> configs;
        public List<PositionConfigBean.PositionConfigItem> bidConfigs;
        public boolean usePreStg;
        public String limitStg;
        public String limitPlatform;
        public String limitAdId;
        public boolean algStrategy;
        public Map<String, Object> predictEcpmMap;
        public String predictId;
        public String vadPosId;
        public String vadPosName;
    }
}
