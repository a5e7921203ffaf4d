/*
 * Stand-in for the CSJ ad SDK entry point (the SDK is not served by any registry). A load answers
 * at once through the listener: a slot without a code id fails (40006), any other loads and
 * renders a plain CSJSplashAd. The bidding token is made from the slot, no server is asked.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {}

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static final class TTAdManager {
        public TTAdNative createAdNative(Context context) {
            return (slot, listener, timeoutMs) -> {
                if (TextUtils.isEmpty(slot.codeId)) {
                    listener.onSplashLoadFail(new CSJAdError(40006, "code id is empty"));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(slot);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            };
        }

        public String getBiddingToken(AdSlot slot, boolean isSplash, int adType) {
            return slot.codeId + ":" + adType + ":" + slot.imgAcceptedWidth + "x" + slot.imgAcceptedHeight
                    + (slot.bidAdm != null ? ":" + slot.bidAdm : "");
        }
    }
}
