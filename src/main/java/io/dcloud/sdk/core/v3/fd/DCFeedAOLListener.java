/*
 * Callbacks a view gets for its feed ad, filled in from the entry by DCFeedAOL.FeedEvents.
 */
package io.dcloud.sdk.core.v3.fd;

/**
 * What a view showing a feed ad is told.
 */
public interface DCFeedAOLListener {
    void onRenderSuccess();

    void onRenderFail();

    void onClick();

    void onShow();

    void onShowError();

    void onClosed(String code);
}
