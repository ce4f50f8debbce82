// Stand-in for the CSJ ad SDK: one loaded rewarded video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Expires 30 minutes after load (elapsedRealtime). showRewardVideoAd() plays at once
 * (synchronously): onAdShow, onVideoComplete, onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME),
 * onAdClose. Stand-in trigger for tests: clickVideoBar (the user clicks the ad's bar).
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public static final long VALID_MILLIS = 30 * 60 * 1000L;
    public static final int REWARD_AMOUNT = 1;
    public static final String REWARD_NAME = "reward";
    private final long expirationTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub the activity is ignored and the reward always verifies with fixed values; the
     * real SDK plays in its own activity and reports the configured reward.
     */
    public void showRewardVideoAd(Activity activity) {
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME);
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
