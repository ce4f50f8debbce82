// Stand-in for the CSJ ad SDK: one loaded full-screen video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Expires 30 minutes after load (elapsedRealtime). showFullScreenVideoAd() plays at once
 * (synchronously): onAdShow, onVideoComplete, onAdClose. Stand-in trigger for tests:
 * clickVideoBar (the user clicks the ad's bar).
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final long expirationTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored in this stub; the real SDK opens its own full-screen activity with
     * it and reports these events while the video plays.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }

    /**
     * Stand-in trigger: the user clicks the ad's bar.
     */
    public void clickVideoBar() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }
}
