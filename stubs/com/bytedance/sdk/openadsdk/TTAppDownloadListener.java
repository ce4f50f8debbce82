// Stand-in for the CSJ ad SDK: hears the download state of an app ad.
package com.bytedance.sdk.openadsdk;

/**
 * Sizes are in bytes. The stand-in never fails a download, so onDownloadFailed is not reported.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
