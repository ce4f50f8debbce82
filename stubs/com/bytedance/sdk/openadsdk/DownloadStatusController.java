// Stand-in for the CSJ ad SDK: the download of an app ad, started, paused and resumed by the app.
package com.bytedance.sdk.openadsdk;

/**
 * Synchronous, no network. changeDownloadStatus() steps: idle or paused -> downloading another
 * half of TOTAL_BYTES (finished once all is there), downloading -> paused, finished -> installed.
 * Each step and setting the listener report the state to the listener. The file is
 * "<code id>.apk" and the app is named after the code id.
 */
public class DownloadStatusController {
    public static final long TOTAL_BYTES = 4 * 1024 * 1024;
    private static final int IDLE = 0;
    private static final int DOWNLOADING = 1;
    private static final int PAUSED = 2;
    private static final int FINISHED = 3;
    private static final int INSTALLED = 4;
    private final String fileName;
    private final String appName;
    private TTAppDownloadListener listener;
    private int state = IDLE;
    private long currentBytes;

    DownloadStatusController(String codeId) {
        fileName = codeId + ".apk";
        appName = codeId;
    }

    void setListener(TTAppDownloadListener listener) {
        this.listener = listener;
        report();
    }

    public void changeDownloadStatus() {
        if (state == DOWNLOADING) {
            state = PAUSED;
        } else if (state == FINISHED) {
            state = INSTALLED;
        } else if (state != INSTALLED) {
            // Each call adds half the size at once with no network, so two calls finish a
            // download; the real controller pauses or resumes an actual download.
            currentBytes = Math.min(TOTAL_BYTES, currentBytes + TOTAL_BYTES / 2);
            state = currentBytes < TOTAL_BYTES ? DOWNLOADING : FINISHED;
        }
        report();
    }

    private void report() {
        if (listener == null) {
            return;
        }
        switch (state) {
            case DOWNLOADING:
                listener.onDownloadActive(TOTAL_BYTES, currentBytes, fileName, appName);
                break;
            case PAUSED:
                listener.onDownloadPaused(TOTAL_BYTES, currentBytes, fileName, appName);
                break;
            case FINISHED:
                listener.onDownloadFinished(TOTAL_BYTES, fileName, appName);
                break;
            case INSTALLED:
                listener.onInstalled(fileName, appName);
                break;
            default:
                listener.onIdle();
        }
    }
}
