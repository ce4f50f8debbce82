// Stand-in for the GDT ad SDK: loads and plays one rewarded video for a slot id.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * loadAD() answers on the main looper (error for an empty slot id); showAD() plays at once. Valid
 * from load until shown. Bidding calls are recorded in public fields.
 */
public class RewardVideoAD {
    private final String slotId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    public ServerSideVerificationOptions options;
    public int bidECPM = -1;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;

    public RewardVideoAD(Context context, String slotId, RewardVideoADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    /**
     * In this stub no request is sent, so only an empty slot id fails; the real SDK loads over the
     * network.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(new AdError(4001, "slot id is empty"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * Plays the whole video synchronously: show, exposure, complete, reward, close. An ad that is
     * not valid reports onError instead.
     */
    public void showAD(Activity activity) {
        // The activity is ignored in this stub; the real SDK plays the video in its own activity
        // and reports these events over time.
        if (!isValid()) {
            listener.onError(new AdError(4014, "ad not loaded or already shown"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString());
        listener.onReward(reward);
        listener.onADClose();
    }

    public int getECPM() {
        return GDTAdSdk.getECPM(slotId);
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void sendWinNotification(Map<String, Object> result) {
        winNotification = result;
    }

    public void sendLossNotification(Map<String, Object> result) {
        lossNotification = result;
    }
}
