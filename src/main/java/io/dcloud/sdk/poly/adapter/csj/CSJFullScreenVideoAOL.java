/*
 * Loads one full-screen video ad, shows it on demand and relays its interaction events to the
 * video callback. load makes the SDK ready through CSJInit and then requests a single ad with this
 * object as the load listener. The ad is kept only when the cached callback delivers it. At that
 * point this object becomes the ad's interaction listener and reports loadSuccess. show and
 * isValid both depend on that stored ad, so neither has anything to work with before caching
 * completes.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

public class CSJFullScreenVideoAOL extends DCBaseAOLLoader implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public String appId;
    /**
     * Null until onFullScreenVideoCached(TTFullScreenVideoAd) hands over a non-null ad.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;


    public CSJFullScreenVideoAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init(String appId, String adId) {
        this.appId = appId;
    }

    @Override
    public boolean isValid() {
        if (fullScreenVideoAd != null) {
            if ("csj".equals(getType())) {
                // Valid while the expiration timestamp minus a 1000 ms margin is later than
                // elapsedRealtime; with expiration 60000, now 58500 gives 59000 > 58500 and is
                // valid, while now 59000 is not.
                return (fullScreenVideoAd.getExpirationTimestamp() - 1000L) > SystemClock.elapsedRealtime();
            } else {
                // For any type other than "csj", holding an ad is enough to count as valid.
                return true;
            }
        }
        return false;
    }

    @Override
    public void load() {
        CSJInit.getInstance().init(getActivity(), appId, getType(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
                //创建全屏广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setAdCount(1)
                        .setCodeId(getSlotId())
                        .setOrientation(getSlot().getOrientation() == 1 ? 1 : 2)
                        .setExpressViewAcceptedSize(500, 500)
                        .setSupportDeepLink(true)
                        .build();
                startLoadTime();
                //请求广告
                adNative.loadFullScreenVideoAd(adSlot, CSJFullScreenVideoAOL.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }

    @Override
    public void show(final Activity activity) {
        if (fullScreenVideoAd != null) {
            // The play call is posted to the main handler, so show may be called from any thread.
            MainHandlerUtil.getMainHandler().post(() -> showFullScreenVideo(activity));
        } else if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    private void showFullScreenVideo(Activity activity) {
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void onError(int code, String msg) {
        loadFail(code, msg);
    }

    /**
     * Load alone does not count as success; loadSuccess waits for the cached callback, so the
     * video is cached before the loader reports it.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
    }

    /**
     * The no-argument overload does nothing; only the overload carrying the ad stores it.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        if (ad != null) {
            fullScreenVideoAd = ad;
            // Registering this object here lets the interaction methods below reach the video
            // callback.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            loadSuccess();
        } else {
            // A cached callback with a null ad reports -20001 with the message AOLErrorUtil gives
            // for 200000.
            loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
        }
    }

    /**
     * Each interaction event is dropped when no video callback is set; otherwise it maps
     * one-to-one: bar click to onClick, close to onClose, show to onShow, complete to
     * onVideoPlayEnd and skip to onSkip.
     */
    @Override
    public final void onAdVideoBarClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public final void onAdClose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onAdShow() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public final void onVideoComplete() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public final void onSkippedVideo() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
        }
    }

}
