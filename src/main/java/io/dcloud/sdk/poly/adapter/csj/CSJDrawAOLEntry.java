/*
 * Relays video playback events from draw ads to the slot's feed callback, on top of the feed entry
 * it extends. Each relay fires only when getFeedAdCallback() is a DrawAOLInteractionListener; any
 * other callback, or none, drops the event. The no-argument overloads and the overloads taking a
 * TTFeedAd map onto the same four listener calls: onStart, onPause, onResume and onEnd. The two
 * sets pick different events for onStart.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;

public class CSJDrawAOLEntry extends CSJFeedAOLEntry
		implements TTNativeExpressAd.ExpressVideoAdListener, TTFeedAd.VideoAdListener {
	public CSJDrawAOLEntry(DCloudAOLSlot dcloudAOLSlot, Activity activity) {
		super(dcloudAOLSlot, activity);
	}

	@Override
	public void onClickRetry() {

	}

	/**
	 * A no-argument continue-play event maps to onResume, just as the TTFeedAd overload further
	 * down does.
	 */
	@Override
	public void onVideoAdContinuePlay() {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onResume();
		}
	}

	@Override
	public void onVideoAdPaused() {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onPause();
		}
	}

	@Override
	public void onVideoAdStartPlay() {

	}

	@Override
	public void onVideoError(int errorCode, int extraCode) {

	}

	/**
	 * In the no-argument set, onStart comes from the load event, and onVideoAdStartPlay() above
	 * stays empty.
	 */
	@Override
	public void onVideoLoad() {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onStart();
		}
	}

	@Override
	public void onVideoAdComplete(TTFeedAd ttFeedAd) {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onEnd();
		}
	}

	/**
	 * In the TTFeedAd set, onStart comes from the start-play event, and onVideoLoad(TTFeedAd)
	 * below stays empty, so each set sends onStart from a single event.
	 */
	@Override
	public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onStart();
		}
	}

	@Override
	public void onVideoLoad(TTFeedAd ttFeedAd) {

	}

	@Override
	public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onResume();
		}
	}

	@Override
	public void onVideoAdPaused(TTFeedAd ttFeedAd) {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onPause();
		}
	}

	@Override
	public void onVideoAdComplete() {
		if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
			((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onEnd();
		}
	}

	/**
	 * Progress, error, retry-click and no-argument start-play events are not passed on to any
	 * callback.
	 */
	@Override
	public void onProgressUpdate(long current, long duration) {

	}


}
