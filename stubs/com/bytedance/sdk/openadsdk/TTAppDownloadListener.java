/*
 * Stand-in for the CSJ ad SDK's app-download listener (the SDK is not served by any registry).
 * The stand-in ads download nothing, so it is never called.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onDownloadFinished(long totalBytes, String fileName, String appName);
}
