// Stand-in for the GDT ad SDK: loads and plays one interstitial or full-screen ad for a slot id.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * loadAD()/loadFullScreenAD() answer on the main looper (error for an empty slot id);
 * show()/showFullScreenAD() play at once. {@link #loadMethod} and {@link #showMethod} name the
 * methods used, so interstitial and full-screen can be told apart. Valid from load until shown.
 */
public class UnifiedInterstitialAD {
    private final String slotId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;
    public UnifiedInterstitialMediaListener mediaListener;
    public VideoOption videoOption;
    public String loadMethod;
    public String showMethod;
    public int bidECPM = -1;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;

    public UnifiedInterstitialAD(Activity activity, String slotId,
            UnifiedInterstitialADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load("loadAD");
    }

    public void loadFullScreenAD() {
        load("loadFullScreenAD");
    }

    /**
     * In this stub no server is contacted, so only an empty slot id fails; the real SDK fetches
     * the ad over the network and can report onNoAD for other reasons.
     */
    private void load(String method) {
        loadMethod = method;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onNoAD(new AdError(4001, "slot id is empty"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show() {
        play("show");
    }

    public void showFullScreenAD(Activity activity) {
        play("showFullScreenAD");
    }

    /**
     * Opened, exposure, video complete, closed. An ad that is not valid reports onVideoError to
     * the media listener instead.
     */
    private void play(String method) {
        if (!isValid()) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(4014, "ad not loaded or already shown"));
            }
            return;
        }
        showMethod = method;
        shown = true;
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoComplete();
        }
        listener.onADClosed();
    }

    /**
     * In this stub the price comes from GDTAdSdk.ECPM, set by tests; the real SDK returns the
     * loaded ad's price.
     */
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
