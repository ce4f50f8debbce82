/*
 * Loads and shows a CSJ rewarded video through the platform's loader base. load() first has
 * CSJInit set up the CSJ SDK, then requests one ad with this object as listener; the SDK answers
 * in onError or the load and cached callbacks, and only the cached one stores the ad and reports
 * loadSuccess. show() plays the stored ad on the main thread, and the interaction callbacks
 * forward each event to the video callback. init() must run before load(), since load passes the
 * appId that init stored.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded video loader. The slot's user id and extra go with the request; the ad is kept once its
 * video is cached. Interaction events reach the video callback only when one is set.
 */
public class CSJRewardAOL extends DCBaseAOLLoader implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Stored by init and handed to CSJInit on every load; stays null if init was never called.
     */
    public String appId;
    /**
     * Assigned only in onRewardVideoCached and never cleared here, so isValid and show depend on
     * it alone.
     */
    public TTRewardVideoAd rewardVideoAd;

    public CSJRewardAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init(String appId, String adId) {
        // adId is not used; the request's code id comes from getSlotId() in load.
        this.appId = appId;
    }

    /**
     * Same rule as the full-screen loader: for "csj" the ad must not expire within the next
     * second; other types stay valid once cached.
     */
    @Override
    public boolean isValid() {
        if (rewardVideoAd != null) {
            if ("csj".equals(getType())) {
                // Example: expiration 60000 with elapsedRealtime 58500 gives 59000 > 58500, so the
                // ad is valid; at 59500 it is not. Both values are read at call time, so the same
                // ad turns invalid as time passes.
                return (rewardVideoAd.getExpirationTimestamp() - 1000L) > SystemClock.elapsedRealtime();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void load() {
        // The ad request is built only after CSJInit reports success; an init failure goes
        // straight to loadFail with the SDK's code and message.
        CSJInit.getInstance().init(getActivity(), appId, getType(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
                // Any slot orientation other than 1, for example 0 or 2, is sent as 2.
                AdSlot adSlot = new AdSlot.Builder()
                        .setAdCount(1)
                        .setCodeId(getSlotId())
                        .setOrientation(getSlot().getOrientation() == 1 ? 1 : 2)
                        .setUserID(getSlot().getUserId())
                        .setMediaExtra(getSlot().getExtra())
                        .build();
                // Timing starts just before the request, so the measured load time excludes SDK
                // init.
                startLoadTime();
                adNative.loadRewardVideoAd(adSlot, CSJRewardAOL.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }

    @Override
    public void show(final Activity activity) {
        if (rewardVideoAd != null) {
            // The field is read when the posted task runs on the main thread, not when show is
            // called.
            MainHandlerUtil.getMainHandler().post(() -> rewardVideoAd.showRewardVideoAd(activity));
        } else if (getVideoAdCallback() != null) {
            // With no ad and no video callback, show does nothing at all.
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    @Override
    public void onError(int code, String msg) {
        loadFail(code, msg);
    }

    /**
     * Nothing is stored here; rewardVideoAd stays null until the video is cached, so isValid and
     * show treat the ad as absent until then.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        if (ad != null) {
            rewardVideoAd = ad;
            // The listener is attached before loadSuccess, so a show started in response to the
            // success already reports its events.
            rewardVideoAd.setRewardAdInteractionListener(this);
            loadSuccess();
        } else {
            loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
        }
    }

    @Override
    public void onAdShow() {
        // This and the handlers below drop an event when no video callback is set; nothing is
        // queued for later.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onVideoComplete() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onVideoError() {
        // A playback failure reaches the caller as a show error with code -5100.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5100, AOLErrorUtil.getErrorMsg(-5100));
        }
    }

    @Override
    public void onSkippedVideo() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
        }
    }

    /**
     * The SDK's reward values go to listeners that take rewards, with "provider":"csj".
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // instanceof is false for a null callback too, so a missing callback or one without
        // onReward gets no reward.
        if (getVideoAdCallback() instanceof AOLLoader.RewVAOLInteractionListener) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rewardVerify", rewardVerify);
                jsonObject.put("rewardAmount", rewardAmount);
                jsonObject.put("rewardName", rewardName);
                jsonObject.put("provider", "csj");
            } catch (JSONException e) {
            }
            ((AOLLoader.RewVAOLInteractionListener) getVideoAdCallback()).onReward(jsonObject);
        }
    }
}
