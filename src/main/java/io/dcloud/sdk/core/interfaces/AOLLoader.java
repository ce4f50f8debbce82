/*
 * Declares the callbacks that carry a provider ad's events up to the app. Full-screen style ads
 * get video events, and rewarded ones add a reward event. Feed entries get feed events, and draw
 * entries add playback events. App ads report download progress. DCBaseAOLLoader and the feed
 * wrappers pass these events on.
 */
package io.dcloud.sdk.core.interfaces;

import org.json.JSONObject;

/**
 * Listener types through which the adapters report what happens to a loaded ad.
 */
public interface AOLLoader {

    /**
     * Events of a full-screen, rewarded, interstitial or splash ad.
     */
    interface VideoAOLInteractionListener {
        void onShow();

        void onShowError(int code, String msg);

        void onClick();

        void onClose();

        void onVideoPlayEnd();

        void onSkip();
    }

    interface RewVAOLInteractionListener extends VideoAOLInteractionListener {
        void onReward(JSONObject reward);
    }

    /**
     * Events of one feed entry.
     */
    interface FeedAOLInteractionListener {
        void onRenderSuccess();

        void onRenderFail();

        void onShow();

        void onShowError();

        void onClicked();

        /**
         * CSJFeedAOLEntry fills code with the dislike reason the user picked.
         */
        void onClosed(String code);
    }

    interface DrawAOLInteractionListener extends FeedAOLInteractionListener {
        void onStart();

        void onPause();

        void onResume();

        void onEnd();
    }

    /**
     * Download status of an app ad: a status word and a progress from 0 to 100.
     */
    interface DownloadListener {
        void onDownloadStatus(String status, int progress);
    }
}
