/*
 * Loads and shows a splash ad through the bytedance openadsdk SDK and turns its callbacks into
 * AdListener events. loadAd builds an AdSlot, either the hand-built icon-style slot or the
 * inherited default, and then waits for the render callback. Only a successful render stores
 * splashAd, fires onAdLoaded and attaches the show, click and close listeners, while a load or
 * render failure releases resources and reports a code-message string. show needs that render
 * success and a non-null container view; without them it reports error 507 through both failure
 * paths. handleSplashClose maps close types to listener events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲开屏广告
 */
public class CsjSplashLoader extends AbstractAdLoader {
    /**
     * Null until onSplashRenderSuccess assigns it; show and getExtraInfo both read it.
     */
    public CSJSplashAd splashAd;
    // 点睛样式
    public final boolean useIcon;

    public CsjSplashLoader(
      Context context,
      AdManager adManager,
      PositionConfigBean.PositionConfigItem configItem,
      AdListener listener,
      AdViewHolder adViewHolder,
      String uuid) {
        super(context, adManager, configItem, listener, adViewHolder, uuid);
        // 启用 点睛样式
        useIcon = configItem.isUseIcon();
    }

    /**
     * 构建广告位
     *
     * @return {@link AdSlot}
     */
    private AdSlot buildAdSlot() {
        // Only the icon style gets a hand-built slot; otherwise the inherited default slot is
        // returned unchanged.
        if (useIcon) {
            // 1080×1920 is the fallback size, and it stays in effect when adView or its view is
            // null.
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(1080, 1920);
            // 尝试引用广告容器的宽高，取不到有效尺寸时使用屏幕尺寸
            if (adView != null) {
                View adContainer = adView.getView();
                if (adContainer != null) {
                    int adContainerWidth = adContainer.getWidth();
                    int adContainerHeight = adContainer.getHeight();
                    // A container not yet laid out reports a width or height of 0, so a 0×0
                    // container falls back to the app screen size.
                    if (adContainerWidth > 0 && adContainerHeight > 0) {
                        builder.setImageAcceptedSize(
                          adContainerWidth,
                          adContainerHeight);
                    } else {
                        builder.setImageAcceptedSize(
                          ScreenUtils.getAppScreenWidth(),
                          ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The bid is attached only when non-empty, so a request without a bid string carries
            // none.
            if (!TextUtils.isEmpty(bid)) {
                builder.withBid(bid);
            }
            // Inherited builder settings are applied last, after the size and the bid.
            configureBuilder(builder);
            return builder.build();
        } else {
            return createDefaultSlot();
        }
    }

    /**
     * 获取广告加载 bidding 的 token
     *
     * @return token
     */
    @Override
    public String getBiddingToken() {
        // Builds the slot the same way loadAd does, so the token is requested for the same code
        // id, size and bid.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);
    }

    @Override
    public Object getSplashAd() {
        return splashAd;
    }

    /**
     * 加载请求广告
     */
    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot();
        // The final argument, 5000, is the time limit handed to the SDK for this load.
        getAdNative()
          .loadSplashAd(
            adSlot,
            new TTAdNative.CSJSplashAdListener() {
                /**
                 * 广告加载失败
                 */
                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    // Cleanup runs before the error is reported. The reported text joins code and
                    // message, so code 7 with message "err" gives "7-err".
                    releaseOnLoadFail();
                    reportLoadError(error.getCode() + "-" + error.getMsg());
                    AdLog.d(tag, "CSJLoader onError");
                }

                /**
                 * 广告加载成功，此处不做处理
                 */
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                }

                /**
                 * 广告渲染失败
                 */
                @Override
                public void onSplashRenderFail(final CSJSplashAd ad, CSJAdError error) {
                    // Render failure follows the same path as load failure, so listeners see one
                    // error route for both.
                    releaseOnLoadFail();
                    reportLoadError(error.getCode() + "-" + error.getMsg());
                    AdLog.d(tag, "CSJLoader Timeout or render fail");
                }

                /**
                 * 广告渲染成功
                 */
                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    AdLog.d(tag, "CSJLoader onSplashAdLoad");
                    // Stored before onAdLoaded fires, so a listener that calls show from
                    // onAdLoaded finds the ad.
                    splashAd = ad;
                    setMediaExtra(ad.getMediaExtraInfo());
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    // A download listener is attached only for interaction type 4; every other
                    // type gets none.
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new AdDownloadListener(CsjSplashLoader.this));
                    }
                    // Show, click and close listeners are registered only here, after a successful
                    // render.
                    ad.setSplashAdListener(
                      new CSJSplashAd.SplashAdListener() {
                          @Override
                          public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                              AdLog.d(tag, "CSJLoader onAdShow");
                              if (listener != null) {
                                  listener.onAdShowed();
                              }
                          }

                          @Override
                          public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                              AdLog.d(tag, "CSJLoader onAdClicked");
                              if (listener != null) {
                                  listener.onAdClicked();
                              }
                          }

                          /**
                           * 广告关闭
                           *
                           * @param csjSplashAd 开屏广告
                           * @param i           关闭类型
                           */
                          @Override
                          public void onSplashAdClose(final CSJSplashAd csjSplashAd, int i) {
                              handleSplashClose(csjSplashAd, i);
                          }
                      });
                }
            },
            5000);
    }

    /**
     * Every close type ends in onAdClosed when a listener exists, and only types 2 and 4 call
     * onVideoFinish first. A value not listed takes the default branch, so it still closes the ad.
     */
    public void handleSplashClose(CSJSplashAd csjSplashAd, int i) {
        AdLog.d(tag, "CSJLoader onSplashAdClose " + i);
        // Writes the icon-style warning on every close while useIcon is set.
        logVersionNotice();
        switch (i) {
            case 1:
                AdLog.d(tag, "CSJLoader onSplashAdClose 开屏广告点击跳过");
                if (listener != null) listener.onAdClosed();
                break;
            case 2:
            case 4:
                AdLog.d(tag, "CSJLoader onSplashAdClose 开屏广告点击倒计时结束");
                if (listener != null) {
                    listener.onVideoFinish();
                    listener.onAdClosed();
                }
                break;
            case 3:
                AdLog.d(tag, "CSJLoader onSplashAdClose 点击跳转");
                if (listener != null) {
                    listener.onAdClosed();
                }
                break;
            default:
                if (listener != null) {
                    listener.onAdClosed();
                }
                break;
        }
    }

    public final void logVersionNotice() {
        if (useIcon) {
            AdLog.w(tag, "CSJ 聚合[6.9.2.4]版本开始，不再支持点睛样式");
        }
    }

    public final void reportShowFailure(int code, String msg) {
        // ExtendedAdListener receives the code and message as an AdError, a plain listener gets
        // the no-argument callback, and a null listener gets nothing because instanceof is false
        // for null.
        if (listener instanceof ExtendedAdListener) {
            ExtendedAdListener extendedAdListener = (ExtendedAdListener) listener;
            extendedAdListener.onAdShowFailed(new AdError(code, msg));
        } else if (listener != null) {
            listener.onAdShowFailed();
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // splashAd is still null if this is called before a successful render.
        return buildExtraInfo(splashAd);
    }

    /**
     * 展示广告
     *
     * @param activity {@link Activity}
     */
    @Override
    public void show(Activity activity) {
        // All three must be present: splashAd from a successful render, plus adView and the
        // container view the ad draws into.
        if (splashAd != null && adView != null && adView.getView() != null) {
            splashAd.showSplashView(adView.getView());
            if (useIcon) {
                AdLog.w(tag, "CSJ 聚合[6.9.2.4]版本开始，不再支持点睛样式");
            }
            return;
        }
        // Reached when any precondition fails. The same code and message go to the listener
        // through reportShowFailure and, joined as "507-" plus the message, to notifyShowError.
        int code = 507;
        String msg = "csjSplashAd 引用为空 || 广告容器为空";
        reportShowFailure(code, msg);
        notifyShowError(code + "-" + msg);
    }
}
