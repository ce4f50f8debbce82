/*
 * Base of every provider loader, which AOLLoadFlow drives through init, load and the
 * package-private LoadListener. A subclass calls startLoadTime when it begins, then one of
 * loadSuccess or loadFail; these set adStatus and hand the result to the flow. The loader also
 * keeps the app's video listener and gives out a wrapper of it. A subclass fires show, click and
 * reward events through getVideoAdCallback, and the wrapper marks the ad as shown on the way.
 */
package io.dcloud.sdk.core.module;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads one provider's ads. The core calls init and load, and the loader answers once with
 * loadSuccess or loadFail.
 */
public abstract class DCBaseAOLLoader extends DCBaseAOL {
    /**
     * Told when the load ends: ads is null when the loader itself is the ad.
     */
    interface LoadListener {
        void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads);

        void onFailed(DCBaseAOLLoader loader, int code, String msg);
    }

    /**
     * Set by AOLLoadFlow before load; without it a load result only changes adStatus.
     */
    private LoadListener loadListener;
    private AOLLoader.VideoAOLInteractionListener videoAdCallback;
    /**
     * Uptime in ms from SystemClock.elapsedRealtime, which keeps counting through wall-clock
     * changes and deep sleep.
     */
    long loadStartTime;

    /**
     * Passes every event on to the caller's listener and marks the ad as shown on onShow. It
     * forwards onReward only when the caller's listener takes rewards.
     */
    private final AOLLoader.RewVAOLInteractionListener videoEvents = new AOLLoader.RewVAOLInteractionListener() {
        @Override
        public void onReward(JSONObject reward) {
            if (videoAdCallback instanceof AOLLoader.RewVAOLInteractionListener) {
                ((AOLLoader.RewVAOLInteractionListener) videoAdCallback).onReward(reward);
            }
        }

        @Override
        public void onShow() {
            // The ad is marked shown before the app's listener runs, so a status check made inside
            // onShow already sees 0.
            adStatus = 0;
            videoAdCallback.onShow();
        }

        @Override
        public void onShowError(int code, String msg) {
            videoAdCallback.onShowError(code, msg);
        }

        @Override
        public void onClick() {
            videoAdCallback.onClick();
        }

        @Override
        public void onClose() {
            videoAdCallback.onClose();
        }

        @Override
        public void onVideoPlayEnd() {
            videoAdCallback.onVideoPlayEnd();
        }

        @Override
        public void onSkip() {
            videoAdCallback.onSkip();
        }
    };

    public DCBaseAOLLoader(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    /**
     * appId is the provider's app id from the config, adId the ad id of the init config.
     */
    public abstract void init(String appId, String adId);

    public abstract void load();

    void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    protected void startLoadTime() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    protected void loadSuccess() {
        adStatus = 1;
        if (loadListener != null) {
            loadListener.onLoaded(this, null);
        }
    }

    protected void loadSuccess(List<? extends DCBaseAOL> ads) {
        adStatus = 1;
        if (loadListener != null) {
            // The list is copied into a new List of DCBaseAOL, so the adapter's wildcard-typed
            // list fits the listener and the flow holds its own list.
            loadListener.onLoaded(this, new ArrayList<>(ads));
        }
    }

    protected void loadFail(int code, String msg) {
        adStatus = 2;
        if (loadListener != null) {
            loadListener.onFailed(this, code, msg);
        }
    }

    public AOLLoader.VideoAOLInteractionListener getVideoAdCallback() {
        // Returns the wrapper rather than the app's listener so events pass through videoEvents.
        // It returns null when no listener was set, which lets a subclass skip reporting.
        return videoAdCallback == null ? null : videoEvents;
    }

    public void setVideoAdCallback(AOLLoader.VideoAOLInteractionListener videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    public void show(Activity activity) {
    }

    public void showIn(ViewGroup container) {
    }
}
