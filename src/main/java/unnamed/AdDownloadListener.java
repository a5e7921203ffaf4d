package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of an app-download splash ad, logged under its loader's tag.
 */
public class AdDownloadListener implements TTAppDownloadListener {
    public final AbstractAdLoader loader;

    public AdDownloadListener(AbstractAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        AdLog.d(loader.tag, "download finished: " + appName + " (" + totalBytes + " bytes)");
    }
}
