/*
 * Stand-in for the CSJ ad SDK's ad loading interface (the SDK is not served by any registry).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);

        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);
    }

    void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs);
}
