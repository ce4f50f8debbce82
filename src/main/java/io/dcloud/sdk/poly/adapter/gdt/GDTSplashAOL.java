/*
 * Fetches a GDT splash ad without showing it, then shows it in a container given by the host. load
 * creates a new SplashAD and only fetches it, and onADLoaded reports success, with the ECPM when
 * the slot bids. showIn later draws the ad on the main thread. Errors from onNoAD are split by ad
 * status, and dismissal or the countdown reaching zero report a close to the video callback.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

import java.util.HashMap;
import java.util.Map;

public class GDTSplashAOL extends DCBaseAOLLoader implements SplashADListener {
    public GDTSplashAOL(DCloudAOLSlot aolSlot, Activity ctx) {
        super(aolSlot, ctx);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return "gdt";
    }

    @Override
    public void init(String appId, String adId) {
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public boolean isValid() {
        return splashAD != null && splashAD.isValid();
    }

    @Override
    public void load() {
        splashAD = new SplashAD(getActivity(), getSlotId(), this);
        // fetchAdOnly loads without drawing, so nothing appears until showIn supplies a container.
        splashAD.fetchAdOnly();
    }

    public SplashAD splashAD;

    /**
     * Callers are on the main thread. The price is the one saved by biddingSuccess, or 0 if no win
     * was reported first.
     */
    private void showSplash(ViewGroup viewGroup) {
        if (isSlotSupportBidding()) {
            splashAD.setBidECPM(bidPrice);
        }
        splashAD.showAd(viewGroup);
    }

    @Override
    public void showIn(ViewGroup viewGroup) {
        // A missing ad gives -5008 and a missing container gives -5014, both reported only through
        // the video callback.
        if (splashAD != null) {
            if (viewGroup != null) {
                // showAd runs on the main thread through showSplash. Calls from other threads are
                // posted to the main handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showSplash(viewGroup);
                } else {
                    MainHandlerUtil.getMainHandler().post(() -> showSplash(viewGroup));
                }
            } else {
                if (getVideoAdCallback() != null) {
                    getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
                }
            }
        } else {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Any status other than 0 or 1 fails the load. Status 0 or 1 instead sends the SDK's code
        // and text to the video callback as a show error.
        if (getAdStatus() != 0 && getAdStatus() != 1) {
            loadFail(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            if (getVideoAdCallback()!=null){
                getVideoAdCallback().onShowError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // ECPM is read before loadSuccess(), so the bidding price is set by the time success is
        // reported. The expiry argument is not used.
        if (splashAD != null) {
            if (isSlotSupportBidding()) {
                setBiddingECPM(splashAD.getECPM());
            }
        }
        loadSuccess();
    }

    @Override
    public void onADExposure() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onADClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }


    /**
     * Winning price kept for showSplash; it is set only when biddingSuccess runs while a splash ad
     * exists.
     */
    public int bidPrice = 0;

    @Override
    public void biddingSuccess(int ecpm, int otherMaxBid) {
        super.biddingSuccess(ecpm, otherMaxBid);
        if (splashAD != null) {
            bidPrice = ecpm;
            Map<String,Object> biddingResult = new HashMap<>();
            biddingResult.put("expectCostPrice",ecpm);
            biddingResult.put("highestLossPrice",otherMaxBid);
            splashAD.sendWinNotification(biddingResult);
        }
    }

    @Override
    public void biddingFail(int winPrice, int code, int expectPrice) {
        super.biddingFail(winPrice, code, expectPrice);
        if (splashAD != null) {
            // Code 2 maps to loss reason 1 and any other code maps to 10001, sent with the winning
            // price and adnId 2. For example, code 3 with price 500 gives lossReason 10001 and
            // winPrice 500.
            int lossReason = 10001;
            if (code == 2){
                lossReason = 1;
            }
            Map<String,Object> biddingLoss = new HashMap<>();
            biddingLoss.put("winPrice",winPrice);
            biddingLoss.put("lossReason",lossReason);
            biddingLoss.put("adnId", 2);

            splashAD.sendLossNotification(biddingLoss);
        }
    }

    @Override
    public void onADDismissed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Only the final tick, with zero milliseconds left, reports a close; earlier ticks are
        // ignored.
        if (millisUntilFinished == 0 && getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }
}
