// Stand-in for the GDT ad SDK: fetches one splash ad for a slot id and shows it in a container.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * fetchAdOnly() answers on the main looper (error for an empty slot id); showAd() adds a plain
 * View to the container and reports present, exposure and dismissed at once (no ticks). Valid from
 * load until shown. Bidding calls are recorded in public fields.
 */
public class SplashAD {
    /** How long a fetched ad stays usable; onADLoaded gets now plus this. */
    public static final long EXPIRE_MILLIS = 30 * 60 * 1000L;
    private final String slotId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean shown;
    public View adView;
    public int bidECPM = -1;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;

    public SplashAD(Context context, String slotId, SplashADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        // In this stub nothing is fetched over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onNoAD(new AdError(4001, "slot id is empty"));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * An ad that is not valid reports onNoAD instead of showing.
     */
    public void showAd(ViewGroup container) {
        if (!isValid()) {
            listener.onNoAD(new AdError(4014, "ad not loaded or already shown"));
            return;
        }
        shown = true;
        adView = new View(container.getContext());
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // In this stub dismissal follows at once with no onADTick calls; the real splash ad counts
        // down, reporting ticks, and dismisses when the countdown ends or the user skips.
        listener.onADPresent();
        listener.onADExposure();
        listener.onADDismissed();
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
