package unnamed;

/**
 * Callbacks of one ad loader to whoever asked for the ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onVideoFinish();

    void onSkippedVideo();

    void onAdClosed();
}
