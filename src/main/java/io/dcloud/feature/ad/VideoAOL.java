/*
 * Wraps one load-then-show cycle. load builds a slot from the adpid and the urlCallback fields and
 * asks AOLLoadFlow for a filler. On success it keeps the loader and hooks the loader's video
 * events to the AdLoadListener passed to that load. show, getProvider and destroy all act on the
 * kept loader; before a successful load, show reports -5008 to the listener and destroy does
 * nothing.
 */
package io.dcloud.feature.ad;

import android.app.Activity;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.AOLLoadFlow;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One rewarded-video, full-screen video or interstitial request of JS, kept by AdFlowMgr under
 * its uuid. "RewardedVideoAd" loads slot type 9, "fullScreenVideo" 7 and "InterstitialAd" 15.
 */
public class VideoAOL {
    private final String type;
    private final String adpid;
    private final JSONObject urlCallback;
    private final Activity activity;
    private final String callbackId;
    private DCBaseAOLLoader loader;
    private AdLoadListener listener;
    private boolean loading;
    private boolean videoEnded;

    public VideoAOL(String type, String adpid, JSONObject urlCallback, Activity activity, String callbackId) {
        this.type = type;
        this.adpid = adpid;
        // A null urlCallback becomes an empty object, so the optString reads in load give "" for
        // userId, extra and "_ext_" instead of failing.
        this.urlCallback = urlCallback != null ? urlCallback : new JSONObject();
        this.activity = activity;
        this.callbackId = callbackId;
    }

    public String getDcloudId() {
        return adpid;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getType() {
        return type;
    }

    /**
     * False only while a load runs.
     */
    public boolean isLoadFinish() {
        return !loading;
    }

    /**
     * The anonymous callbacks use the listener parameter, not the field, so each load reports to
     * its own listener. The field serves only show's -5008 report.
     */
    public void load(final AdLoadListener listener) {
        loading = true;
        this.listener = listener;
        // The slot takes the Activity's orientation at the moment load is called.
        DCloudAOLSlot slot = new DCloudAOLSlot.Builder()
                .adpid(adpid)
                .userId(urlCallback.optString("userId"))
                .extra(urlCallback.optString("extra"))
                .orientation(activity.getResources().getConfiguration().orientation)
                .setEI(urlCallback.optString("_ext_"))
                .build();
        slot.setType("fullScreenVideo".equals(type) ? 7 : "InterstitialAd".equals(type) ? 15 : 9);
        AOLLoadFlow.load(activity, slot, new AOLLoadFlow.Callback() {
            @Override
            public void onLoaded(DCBaseAOLLoader filled, List<DCBaseAOL> ads) {
                // loading is cleared on both outcomes, so isLoadFinish returns true again whether
                // the load filled or failed.
                loading = false;
                loader = filled;
                // The interaction listener is on the loader before onLoadSuccess runs, so a show
                // started from that callback already reports its events.
                loader.setVideoAdCallback(new AOLLoader.RewVAOLInteractionListener() {
                    @Override
                    public void onReward(JSONObject reward) {
                        // The reward object is passed on as its JSON text.
                        listener.verify(reward.toString());
                    }

                    @Override
                    public void onShow() {
                        // videoEnded is reset on every show and set on play end, so close reports
                        // true only when the latest showing played to the end. For example, show,
                        // play end, close gives close(true), while show, close gives close(false).
                        videoEnded = false;
                    }

                    @Override
                    public void onShowError(int code, String msg) {
                        // A failure to show reaches the listener through onLoadFail with a null
                        // detail, the same path as a failed load.
                        listener.onLoadFail(code, msg, null);
                    }

                    @Override
                    public void onClick() {
                        listener.adClicked();
                    }

                    @Override
                    public void onClose() {
                        listener.close(videoEnded);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        videoEnded = true;
                    }

                    @Override
                    public void onSkip() {
                    }
                });
                listener.onLoadSuccess();
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                loading = false;
                listener.onLoadFail(code, msg, detail);
            }
        });
    }

    /**
     * Shows the loaded ad; an ad that is missing or no longer valid is reported as -5008.
     */
    public void show(Activity activity) {
        if (loader != null && loader.isValid()) {
            loader.show(activity);
        } else if (listener != null) {
            listener.onLoadFail(-5008, AOLErrorUtil.getErrorMsg(-5008), null);
        }
    }

    /**
     * The type of the provider that filled the ad, "" before.
     */
    public String getProvider() {
        return loader != null ? loader.getType() : "";
    }

    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }

    public interface AdLoadListener {
        void onLoadFail(int code, String msg, JSONArray detailArray);

        void onLoadSuccess();

        void close(boolean isEnded);

        void verify(String json);

        void adClicked();
    }
}
