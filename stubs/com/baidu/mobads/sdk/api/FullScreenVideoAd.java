/*
 * Stand-in for the Baidu ad SDK's full-screen video ad (the SDK is not served by any registry): a
 * plain ad that shows nothing. load answers at once through the listener: an empty ad place id
 * fails, any other loads and "downloads" its video; show reports a show. No price is bid, so the
 * eCPM is "0". mAdProd.B is the loaded ad's data, as the loader reads it.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class FullScreenVideoAd {
    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClose(float playScale);

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdClick();

        void onVideoDownloadSuccess();

        void onAdFailed(String message);

        void onAdLoaded();

        void onAdSkip(float playScale);
    }

    static final class AdProd {
        Object B;
    }

    private final Context context;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private final AdProd mAdProd = new AdProd();
    private RequestParameters requestParameters;
    private String appSid;
    private boolean loaded;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onAdFailed("ad place id is empty");
            return;
        }
        loaded = true;
        mAdProd.B = "baidu:" + appSid + ":" + adPlaceId;
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        if (loaded) {
            listener.onAdShow();
        }
    }

    public String getPECPM() {
        return "0";
    }

    public String getECPMLevel() {
        return "0";
    }
}
