/*
 * Holds what every ad shares: the slot it was loaded for, the activity, the bidding price and the
 * listeners the core attaches. AOLLoadFlow reads isSlotSupportBidding and getBiddingECPM to run a
 * bidding round, then calls biddingSuccess or biddingFail. The feed wrappers set the feed callback
 * and download listener, which the adapter subclass fires from its network's events. Subclasses
 * override render, getExpressAdView and changeDownloadStatus where their ad type supports them.
 */
package io.dcloud.sdk.core.module;

import android.app.Activity;
import android.view.View;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;

/**
 * One ad of one provider. Feed and draw entries extend it directly; loaders extend it through
 * DCBaseAOLLoader, since a full-screen, rewarded or splash loader is its own ad.
 */
public abstract class DCBaseAOL {
    private final DCloudAOLSlot slot;
    private final Activity activity;
    /**
     * Compared as is by AOLLoadFlow in the bidding round; it stays 0 until the adapter sets it.
     */
    private int biddingECPM;
    /**
     * Package-private so that DCBaseAOLLoader, in the same package, can update it from its load
     * and show events.
     */
    int adStatus = -1;
    private AOLLoader.FeedAOLInteractionListener feedAdCallback;
    private AOLLoader.DownloadListener downloadListener;

    public DCBaseAOL(DCloudAOLSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public DCloudAOLSlot getSlot() {
        return slot;
    }

    /**
     * The provider's own slot id, from the provider config.
     */
    public String getSlotId() {
        return slot.getSlotId();
    }

    /**
     * The provider type of the config: "csj", "gm" or "gdt".
     */
    public String getType() {
        return slot.getProvider();
    }

    /**
     * The slot's numeric ad type as the front-end loaders set it: 4 feed, 10 draw, 14 content
     * page. getType returns the provider instead.
     */
    public int getAdType() {
        return slot.getType();
    }

    public boolean isSlotSupportBidding() {
        return slot.isBidding();
    }

    public void setBiddingECPM(int ecpm) {
        biddingECPM = ecpm;
    }

    public int getBiddingECPM() {
        return biddingECPM;
    }

    /**
     * Called on the bidder that won. Networks that take part in bidding override it and tell their
     * SDK.
     */
    public void biddingSuccess(int ecpm, int otherMaxBid) {
    }

    /**
     * Called on each bidder that filled and lost; code 2 means it lost on price, expectPrice is
     * its own ECPM.
     */
    public void biddingFail(int winPrice, int code, int expectPrice) {
    }

    /**
     * -1 until the load ends, 1 after it succeeded, 2 after it failed, 0 once the ad was shown.
     */
    public int getAdStatus() {
        return adStatus;
    }

    public abstract void destroy();

    public abstract boolean isValid();

    public void render() {
    }

    /**
     * Null by default; an entry that has a view to show overrides it.
     */
    public View getExpressAdView(Activity activity) {
        return null;
    }

    public AOLLoader.FeedAOLInteractionListener getFeedAdCallback() {
        return feedAdCallback;
    }

    public void setFeedAdCallback(AOLLoader.FeedAOLInteractionListener feedAdCallback) {
        this.feedAdCallback = feedAdCallback;
    }

    public AOLLoader.DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(AOLLoader.DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Starts, pauses or resumes the download of an app ad. Only networks with app downloads do
     * anything here.
     */
    public void changeDownloadStatus() {
    }
}
