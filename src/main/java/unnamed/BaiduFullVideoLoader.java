/*
 * Wraps one Baidu full-screen video ad: load() builds the SDK ad with a callback object, applies
 * request parameters and the app SID, then starts loading. The callbacks log and forward show,
 * click, close, skip and completion to the optional listener, and the listener hears onAdLoaded
 * only after the video has downloaded and the eCPM has been reported. Download or load failures
 * report the error and release the loader. show() and getAdProduct() use the ad built in load(),
 * so they must be called after it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * Loads and shows Baidu full-screen video ads.
 */
public class BaiduFullVideoLoader extends AdLoader {

    /**
     * Null until load() runs; each later load() replaces it with a new ad.
     */
    public FullScreenVideoAd fullScreenAd;

    public BaiduFullVideoLoader(Context context, AdManager adManager, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdViewHolder viewHolder, String positionId) {
        super(context, adManager, positionConfig, listener, viewHolder, positionId);
    }

    @Override
    public void load() {
        fullScreenAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void onAdShow() {
                AdLog.info(tag, "BaiduLoader14 onAdShowed");
                if (listener != null) {
                    listener.onAdShowed();
                }
            }


            @Override
            public void onAdClose(float v) {
                AdLog.info(tag, "BaiduLoader14 onAdClosed");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadFailed() {//fullScreenAd 广告素材加载失败（比如视频下载失败），可在此时进行AD的释放
                AdLog.error(tag, "BaiduLoader14 onVideoDownloadFailed");
                reportFailure("BaiduLoader14 onVideoDownloadFailed");
                // Failures are not passed to listener here; they go through reportFailure, and
                // then the loader is released.
                release();
            }

            @Override
            public void playCompletion() {//视频播放完毕的回调
                AdLog.info(tag, "BaiduLoader14 playCompletion");
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onAdClick() {
                AdLog.info(tag, "BaiduLoader14 onAdClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLog.info(tag, "BaiduLoader14 onVideoDownloadSuccess");
                // Price and level are read only after the video has downloaded, so the eCPM is
                // reported before the listener learns the ad is ready.
                reportEcpm(fullScreenAd.getPECPM(), fullScreenAd.getECPMLevel());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(String s) {
                AdLog.error(tag, "BaiduLoader14 onAdFailed " + s);
                reportFailure(s);
                release();
            }

            @Override
            public void onAdLoaded() {
                // The SDK's own loaded callback only logs; readiness is signalled from
                // onVideoDownloadSuccess, so the listener is not told before the video can play.
                AdLog.info(tag, "BaiduLoader14 onAdLoaded");
            }

            @Override
            public void onAdSkip(float v) {
                AdLog.info(tag, "BaiduLoader14 onAdClosed");
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

        }, false);

        // Parameters and app SID are set before load() so that the request carries them.
        fullScreenAd.setRequestParameters(getRequestParamsBuilder().build());
        fullScreenAd.setAppSid(AppConfig.getInstance().getAppSid());

        //load the ad
        fullScreenAd.load();
    }

    @Override
    public Object getAdProduct() throws Throwable {
        // Reads the private field mAdProd of the SDK ad by reflection, then the field B of that
        // object; a missing field surfaces as the declared Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenAd).field("mAdProd").get()).field("B").get();
    }

    @Override
    public Object getAd() {
        return fullScreenAd;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void show(Activity activity) {
        fullScreenAd.show();
    }
}
