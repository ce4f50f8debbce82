/*
 * Fetches a CSJ splash ad once the CSJ SDK is set up and shows it a single time in a container the
 * caller gives. load() goes through CSJInit and ends in onSplashAdLoad or onError, which report
 * loadSuccess or loadFail. The stored splashAd and the shown flag together decide isValid, which
 * showIn checks first. Interaction callbacks forward show, click and close to the video callback
 * when one is set.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

/**
 * Splash loader. load() only fetches the ad, and showIn() later shows it in the given container.
 */
public class CSJSplashAOL2 extends DCBaseAOLLoader implements TTAdNative.SplashAdListener, TTSplashAd.SplashInteractionListener {
    public String appId;
    /**
     * Set only when onSplashAdLoad gets a non-null ad.
     */
    public TTSplashAd splashAd;
    /**
     * Set on the first successful showIn and never reset, so one loaded splash is shown at most
     * once per loader.
     */
    private boolean shown;

    public CSJSplashAOL2(DCloudAOLSlot slot, Activity activity) {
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
        // Example: after a load and one showIn, splashAd is non-null but shown is true, so this is
        // false and a second showIn reports -5008.
        return splashAd != null && !shown;
    }

    @Override
    public void load() {
        CSJInit.getInstance().init(getActivity(), appId, getType(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // Unlike the rewarded request, only the code id is set; no count, orientation or
                // user data are sent.
                AdSlot adSlot = new AdSlot.Builder().setCodeId(getSlotId()).build();
                startLoadTime();
                TTAdSdk.getAdManager().createAdNative(getActivity()).loadSplashAd(adSlot, CSJSplashAOL2.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }

    /**
     * An ad that is missing or already shown reports -5008, a null container -5014. Calls from
     * other threads are posted to the main handler.
     */
    @Override
    public void showIn(ViewGroup viewGroup) {
        if (!isValid()) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
            }
        } else if (viewGroup == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
        } else {
            // Set before showing or posting, so a second call made before the posted task runs is
            // already refused.
            shown = true;
            // On the main thread the view is shown at once; from any other thread the call is
            // posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                splashAd.showSplashView(viewGroup);
            } else {
                MainHandlerUtil.getMainHandler().post(() -> splashAd.showSplashView(viewGroup));
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        loadFail(code, msg);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad != null) {
            splashAd = ad;
            // The listener is attached before loadSuccess, so a showIn triggered by the success
            // reports its events.
            splashAd.setSplashInteractionListener(this);
            loadSuccess();
        } else {
            loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
        }
    }

    @Override
    public void onSplashAdShow(View view) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onSplashAdClick(View view) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onSplashAdClose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }
}
