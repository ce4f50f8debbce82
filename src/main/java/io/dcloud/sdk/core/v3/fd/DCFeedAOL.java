/*
 * Wraps one ad entry for the app. Calls on the wrapper go straight to the entry.
 * setFeedAOLListener installs FeedEvents as the entry's feed callback so the entry's events reach
 * the app's listener. The listener is read at each event, and while it is null events are dropped.
 * DCDrawAOL builds on this through the protected entry, listener and FeedEvents.
 */
package io.dcloud.sdk.core.v3.fd;

import android.app.Activity;
import android.view.View;

import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.DCBaseAOL;

/**
 * One loaded feed ad as the views see it. It passes the entry's events on to the listener.
 */
public class DCFeedAOL {
    protected final DCBaseAOL entry;
    protected DCFeedAOLListener listener;

    public DCFeedAOL(DCBaseAOL entry) {
        this.entry = entry;
    }

    public void setFeedAOLListener(DCFeedAOLListener listener) {
        this.listener = listener;
        // A new FeedEvents replaces any callback set earlier on the entry.
        entry.setFeedAdCallback(new FeedEvents());
    }

    public void render() {
        // Results arrive through the listener's onRenderSuccess or onRenderFail. Set the listener
        // first, since an entry may report at once and only to a callback already present.
        entry.render();
    }

    /**
     * The entry's express view, or null when it has none to give.
     */
    public View getFeedAOLView(Activity activity) {
        return entry.getExpressAdView(activity);
    }

    public void setDownloadListener(AOLLoader.DownloadListener downloadListener) {
        entry.setDownloadListener(downloadListener);
    }

    public void changeDownloadStatus() {
        entry.changeDownloadStatus();
    }

    public void destroy() {
        entry.destroy();
    }

    protected class FeedEvents implements AOLLoader.FeedAOLInteractionListener {
        @Override
        public void onRenderSuccess() {
            if (listener != null) {
                listener.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail() {
            if (listener != null) {
                listener.onRenderFail();
            }
        }

        @Override
        public void onShow() {
            if (listener != null) {
                listener.onShow();
            }
        }

        @Override
        public void onShowError() {
            if (listener != null) {
                listener.onShowError();
            }
        }

        @Override
        public void onClicked() {
            // The entry's onClicked is delivered as onClick, the name DCFeedAOLListener uses.
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onClosed(String code) {
            if (listener != null) {
                listener.onClosed(code);
            }
        }
    }
}
