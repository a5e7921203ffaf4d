/*
 * Stand-in for the CSJ ad SDK's splash ad (the SDK is not served by any registry): a plain ad
 * that shows nothing. showSplashView adds no view and reports the show to the listener.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public final AdSlot slot;
    public SplashAdListener splashAdListener;
    public TTAppDownloadListener downloadListener;

    public CSJSplashAd(AdSlot slot) {
        this.slot = slot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("codeId", slot.codeId);
        return extra;
    }

    /**
     * 4 would be an app-download ad; the plain ad is not one.
     */
    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        if (splashAdListener != null) {
            splashAdListener.onSplashAdShow(this);
        }
    }
}
