/*
 * Turns a fixed, embedded JSON description of ad pools into a BottomAdPoolConfig object and hands
 * that object to a callback the caller supplies. The JSON text lives in one constant field, and
 * the parsing method reads it with fastjson on every call, so each call builds a fresh object from
 * the same text. No state changes between calls and no setup call is needed, so a new instance can
 * be used at once. The result reaches the caller only through the callback's onSuccess, never as a
 * return value, and a parse failure surfaces as a thrown exception rather than through the
 * callback.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

/**
 * Holds no mutable state, because its only field is a final string constant. Instances can
 * therefore be shared freely, and parsePoolConfig gives the same configuration however many times
 * it is called or whichever instance it is called on.
 */
public class AdPoolConfigParser {

    /**
     * The top-level object holds a poolConfigs array of three pools, plus resultCode and errorMsg.
     * The first pool has one configs item and an empty bidConfigs array, the second has two
     * configs items and one bid item, and the third has three configs items and four bid items.
     * Keys must match property names of BottomAdPoolConfig and its nested types to be mapped. Some
     * values change form between entries: inSort is numeric in configs but null in bid items, and
     * revealEcpm appears as 0, 60.55 and null. Any edit must keep each value parseable into its
     * property's type.
     */
    public final String poolConfigJson = "{" +
            "\"poolConfigs\":[" +
            "{" +
            "\"cpAdPosId\":\"C1810620242\"," +
            "\"adPosId\":\"20242\"," +
            "\"adPositionType\":1," +
            "\"adPositionTypeName\":\"信息流\"," +
            "\"audienceId\":\"PE00002\"," +
            "\"stgId\":\"STG0020125\"," +
            "\"stgName\":\"STG0017186\"," +
            "\"crowdId\":\"PE00002\"," +
            "\"adPosName\":\"反射-穿山甲-个性化模板信息流广告（勿删）\"," +
            "\"intervalTime\":null," +
            "\"supportCacheStatus\":true," +
            "\"priceRatioStatus\":false," +
            "\"preLoadStatus\":false," +
            "\"cacheAfterShow\":true," +
            "\"moduleName\":null," +
            "\"moduleId\":null," +
            "\"highStatus\":true," +
            "\"showLimit\":0," +
            "\"ecpmLimit\":0," +
            "\"muted\":0," +
            "\"adPoolId\":\"20242\"," +
            "\"baseAdCount\":2," +
            "\"configs\":[{" +
            "\"adId\":\"949953569\"," +
            "\"adName\":\"示例应用（旧）_信息流_0_摇一摇样式\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":16," +
            "\"adTypeName\":\"信息流\"," +
            "\"adStyle\":null," +
            "\"ecpm\":1," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":1," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}]," +
            "\"bidConfigs\":[]," +
            "\"usePreStg\":false," +
            "\"limitStg\":null," +
            "\"limitPlatform\":null," +
            "\"limitAdId\":null," +
            "\"algStrategy\":false," +
            "\"predictEcpmMap\":null," +
            "\"predictId\":null," +
            "\"vadPosId\":null," +
            "\"vadPosName\":null" +
            "}," +
            "{" +
            "\"cpAdPosId\":\"C1810620250\"," +
            "\"adPosId\":\"20250\"," +
            "\"adPositionType\":4," +
            "\"adPositionTypeName\":\"全屏视频\"," +
            "\"audienceId\":\"PE00002\"," +
            "\"stgId\":\"STG0017225\"," +
            "\"stgName\":\"STG0014534\"," +
            "\"crowdId\":\"PE00002\"," +
            "\"adPosName\":\"反射-穿山甲-全屏视频（勿删）\"," +
            "\"intervalTime\":null," +
            "\"supportCacheStatus\":true," +
            "\"priceRatioStatus\":false," +
            "\"preLoadStatus\":false," +
            "\"cacheAfterShow\":false," +
            "\"moduleName\":null," +
            "\"moduleId\":null," +
            "\"highStatus\":true," +
            "\"showLimit\":0," +
            "\"ecpmLimit\":0," +
            "\"muted\":0," +
            "\"adPoolId\":\"20250\"," +
            "\"baseAdCount\":2," +
            "\"configs\":[" +
            "{" +
            "\"adId\":\"946297560\"," +
            "\"adName\":\"示例应用_全屏视频_非M聚合_0_3\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":5," +
            "\"adTypeName\":\"全屏视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":1," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"947877793\"," +
            "\"adName\":\"示例应用（旧）_全屏视频_1_M聚合\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":5," +
            "\"adTypeName\":\"全屏视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":1," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":2," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"bidConfigs\":[" +
            "{" +
            "\"adId\":\"947885347\"," +
            "\"adName\":\"新插屏全屏\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":25," +
            "\"adTypeName\":\"新全屏视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"usePreStg\":false," +
            "\"limitStg\":null," +
            "\"limitPlatform\":null," +
            "\"limitAdId\":null," +
            "\"algStrategy\":false," +
            "\"predictEcpmMap\":null," +
            "\"predictId\":null," +
            "\"vadPosId\":\"\"," +
            "\"vadPosName\":null" +
            "}," +
            "{" +
            "\"cpAdPosId\":\"C1810620244\"," +
            "\"adPosId\":\"20244\"," +
            "\"adPositionType\":6," +
            "\"adPositionTypeName\":\"激励视频\"," +
            "\"audienceId\":\"PE00002\"," +
            "\"stgId\":\"STG0019996\"," +
            "\"stgName\":\"CsjLoader2-勿动\"," +
            "\"crowdId\":\"PE00002\"," +
            "\"adPosName\":\"反射-穿山甲-激励视频广告（勿删）\"," +
            "\"intervalTime\":null," +
            "\"supportCacheStatus\":true," +
            "\"priceRatioStatus\":false," +
            "\"preLoadStatus\":false," +
            "\"cacheAfterShow\":false," +
            "\"moduleName\":null," +
            "\"moduleId\":null," +
            "\"highStatus\":true," +
            "\"showLimit\":0," +
            "\"ecpmLimit\":0," +
            "\"muted\":0," +
            "\"adPoolId\":\"20244\"," +
            "\"baseAdCount\":2," +
            "\"configs\":[" +
            "{" +
            "\"adId\":\"946397419\"," +
            "\"adName\":\"示例应用（旧）_激励视频\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":101," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":1," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":60.55," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"1033091\"," +
            "\"adName\":\"示例应用_激励视频6_0\"," +
            "\"adPlatform\":\"bingomobi\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":10," +
            "\"appId\":\"YOUR_BINGOMOBI_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":2," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":200.28," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"946318388\"," +
            "\"adName\":\"旧的csj测试1\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":3," +
            "\"inSort\":3," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"bidConfigs\":[" +
            "{" +
            "\"adId\":\"7647610\"," +
            "\"adName\":\"激励视频bid\"," +
            "\"adPlatform\":\"baidu\"," +
            "\"adType\":6," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_BAIDU_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":null," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"329663#1543762\"," +
            "\"adName\":\"mtg(勿删）激励视频1竞价\"," +
            "\"adPlatform\":\"mobvista\"," +
            "\"adType\":1," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_MOBVISTA_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":null," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"7021372221590003\"," +
            "\"adName\":\"示例应用_激励视频__多阶\"," +
            "\"adPlatform\":\"GDT\"," +
            "\"adType\":6," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_GDT_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":237.78," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"947148676\"," +
            "\"adName\":\"示例应用_android_激励视频_s2s bidding\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":200.28," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"usePreStg\":false," +
            "\"limitStg\":null," +
            "\"limitPlatform\":null," +
            "\"limitAdId\":null," +
            "\"algStrategy\":false," +
            "\"predictEcpmMap\":null," +
            "\"predictId\":null," +
            "\"vadPosId\":\"\"," +
            "\"vadPosName\":null" +
            "}" +
            "]," +
            "\"resultCode\":0," +
            "\"errorMsg\":\"\"" +
            "}";

    /**
     * Parses the embedded JSON and passes the result to the callback's onSuccess; the method
     * returns nothing. The work runs synchronously on the calling thread, so onSuccess has already
     * finished by the time this method returns. There is no failure path to the callback: if the
     * text cannot be parsed or mapped, the exception from fastjson propagates out of this method
     * and onSuccess is never called, so callers that need to react to a bad configuration must
     * catch it themselves.
     */
    public void parsePoolConfig(ConfigCallback<BottomAdPoolConfig> callback) {
        // The text is parsed again on every call instead of being parsed once and kept. As a
        // result, each call produces its own BottomAdPoolConfig instance, and changes one caller
        // makes to its object are not visible to another caller. JSON keys whose value is null,
        // such as intervalTime, moduleName or limitStg, carry no value into the object. For
        // example, the third pool's three configs items and four bidConfigs items each become
        // separate nested entries on that pool.
        BottomAdPoolConfig bottomAdPoolConfig = JSON.parseObject(poolConfigJson, BottomAdPoolConfig.class);
        // When the callback is null, the text is still parsed and the result is then discarded.
        // Passing null therefore costs a full parse but cannot cause a NullPointerException here.
        if (callback != null) {
            // onSuccess receives the whole configuration in one call; with the embedded text it
            // should hold three pool entries. Any exception thrown by onSuccess propagates out of
            // parsePoolConfig to its caller.
            callback.onSuccess(bottomAdPoolConfig);
        }
    }

}
