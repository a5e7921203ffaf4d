package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * Base of one ad source's loader for one ad position: the position and listener it was made for,
 * and what it reports about the load (failure message, eCPM), until it is released.
 */
public abstract class AdLoader {
    public Context context;
    public final AdManager adManager;
    public final PositionConfigBean.PositionConfigItem positionConfig;
    public AdListener listener;
    public AdViewHolder adView;
    public final String positionId;
    public final String tag;

    public String failureMessage;
    public String ecpm;
    public String ecpmLevel;
    public boolean released;

    public AdLoader(Context context, AdManager adManager, PositionConfigBean.PositionConfigItem positionConfig,
                    AdListener listener, AdViewHolder adView, String positionId) {
        this.context = context;
        this.adManager = adManager;
        this.positionConfig = positionConfig;
        this.listener = listener;
        this.adView = adView;
        this.positionId = positionId;
        this.tag = "ygsdk_" + getClass().getSimpleName() + "_" + positionId;
    }

    public abstract void load();

    public abstract Object getAdProduct() throws Throwable;

    public abstract Object getAd();

    public abstract AdSourceType getAdSourceType();

    public abstract void show(Activity activity);

    /**
     * Remembers why the load failed. The listener is not called from here.
     */
    public void reportFailure(String message) {
        failureMessage = message;
        AdLog.error(tag, "load failed: " + message);
    }

    public void reportEcpm(String ecpm, String level) {
        this.ecpm = ecpm;
        this.ecpmLevel = level;
        AdLog.info(tag, "ecpm " + ecpm + ", level " + level);
    }

    /**
     * Request parameters of this position for SDKs that take them.
     */
    public RequestParameters.Builder getRequestParamsBuilder() {
        return new RequestParameters.Builder().setPositionId(positionId);
    }

    /**
     * Drops the listener and the views; the loader reports nothing after this.
     */
    public void release() {
        released = true;
        listener = null;
        adView = null;
    }
}
