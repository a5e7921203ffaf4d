package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the loaders for the CSJ SDK: the code id comes from the position config, a bid may be
 * attached, and the splash ad found is what load, getAd and getAdProduct hand on.
 */
public abstract class AbstractAdLoader extends AdLoader {
    public final String codeId;
    /**
     * The bidding response to load with; empty for a normal load.
     */
    public String bid;
    public Map<String, Object> mediaExtra = Collections.emptyMap();
    public String loadError;
    public String showError;

    public AbstractAdLoader(Context context, AdManager adManager, PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener listener, AdViewHolder adView, String positionId) {
        super(context, adManager, positionConfig, listener, adView, positionId);
        this.codeId = positionConfig != null ? positionConfig.adId : null;
    }

    public abstract String getBiddingToken();

    public abstract Object getSplashAd();

    public abstract void loadAd();

    public abstract JSONObject getExtraInfo() throws Throwable;

    @Override
    public abstract void show(Activity activity);

    @Override
    public void load() {
        loadAd();
    }

    @Override
    public Object getAd() {
        return getSplashAd();
    }

    @Override
    public Object getAdProduct() throws Throwable {
        return getExtraInfo();
    }

    /**
     * Hook for subclasses to set more slot options; the base adds none.
     */
    public void configureBuilder(AdSlot.Builder builder) {
    }

    public AdSlot createDefaultSlot() {
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(1080, 1920);
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        configureBuilder(builder);
        return builder.build();
    }

    public TTAdNative getAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public void releaseOnLoadFail() {
        release();
    }

    public void reportLoadError(String message) {
        loadError = message;
        reportFailure(message);
    }

    public void setMediaExtra(Map<String, Object> extra) {
        mediaExtra = extra != null ? extra : Collections.<String, Object>emptyMap();
    }

    /**
     * The media extras of the ad and its class, or an empty object when there is no ad.
     */
    public JSONObject buildExtraInfo(Object ad) throws JSONException {
        JSONObject info = new JSONObject();
        if (ad == null) {
            return info;
        }
        info.put("adClass", ad.getClass().getName());
        for (Map.Entry<String, Object> entry : mediaExtra.entrySet()) {
            info.put(entry.getKey(), entry.getValue());
        }
        return info;
    }

    public void notifyShowError(String message) {
        showError = message;
        AdLog.error(tag, "show failed: " + message);
    }
}
