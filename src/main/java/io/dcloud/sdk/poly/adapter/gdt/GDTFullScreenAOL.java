/*
 * Loads and shows a GDT unified interstitial for one slot and also acts as its ad and video
 * listener. load creates a new ad object each time, replacing any earlier one. The ad type picks
 * the call pair: type 15 uses loadAD and show, and any other type uses loadFullScreenAD and
 * showFullScreenAD. Load success is reported from onRenderSuccess and failure from onNoAD or
 * onRenderFail, while exposure, click, close, video end and video errors go to the video callback.
 * biddingSuccess stores the winning price that show later passes to the ad.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class GDTFullScreenAOL extends DCBaseAOLLoader implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    public UnifiedInterstitialAD interstitialAD;

    public GDTFullScreenAOL(DCloudAOLSlot aolSlot, Activity ctx) {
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
        return interstitialAD != null && interstitialAD.isValid();
    }

    @Override
    public void load() {
        interstitialAD = new UnifiedInterstitialAD(
                getActivity(),
                getSlotId(),
                this);

        // Video plays with sound when it starts on its own, while the detail page starts muted.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)//静音
                .setDetailPageMuted(true)
                .build();

        interstitialAD.setVideoOption(option);
        // The same object listens for media events, which is how onVideoComplete and onVideoError
        // are reached.
        interstitialAD.setMediaListener(this);
        // Load and show must take the same branch, so getAdType() is expected to stay the same
        // between load and show.
        if (getAdType() == 15) {
            interstitialAD.loadAD();
        } else {
            interstitialAD.loadFullScreenAD();
        }
    }

    @Override
    public void show(Activity act) {
        // Checks run in order: a null activity gives -5014 before validity is checked, and an
        // invalid or unloaded ad gives -5008. Both go only to the video callback.
        if (act != null) {
            if (isValid()) {
                // The price is the one saved by biddingSuccess, or 0 if no win was reported before
                // show.
                if (isSlotSupportBidding()) {
                    interstitialAD.setBidECPM(bidPrice);
                }
                if (getAdType() == 15) {
                    interstitialAD.show();
                } else {
                    interstitialAD.showFullScreenAD(act);
                }
            } else {
                if (getVideoAdCallback() != null) {
                    getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
                }
            }
        } else {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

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

    @Override
    public void onADClosed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {

    }

    /**
     * Winning price kept for show; it is set only when biddingSuccess runs while an ad object
     * exists.
     */
    public int bidPrice = 0;

    @Override
    public void biddingSuccess(int ecpm, int otherMaxBid) {
        super.biddingSuccess(ecpm, otherMaxBid);
        if (interstitialAD != null) {
            bidPrice = ecpm;
            Map<String,Object> biddingResult = new HashMap<>();
            biddingResult.put("expectCostPrice",ecpm);
            biddingResult.put("highestLossPrice",otherMaxBid);
            interstitialAD.sendWinNotification(biddingResult);
        }
    }

    @Override
    public void biddingFail(int winPrice, int code, int expectPrice) {
        super.biddingFail(winPrice, code, expectPrice);
        if (interstitialAD != null) {
            // Code 2 sends loss reason 1 and any other code sends 10001, together with the winning
            // price and adnId 2.
            int lossReason = 10001;
            if (code == 2){
                lossReason = 1;
            }
            Map<String,Object> biddingLoss = new HashMap<>();
            biddingLoss.put("winPrice",winPrice);
            biddingLoss.put("lossReason",lossReason);
            biddingLoss.put("adnId", 2);
            interstitialAD.sendLossNotification(biddingLoss);
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long videoDuration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (getVideoAdCallback() != null) {
            // The message joins the SDK code and text; for example, error code 5 with message x
            // gives type:gdtcode:5;message:x.
            getVideoAdCallback().onShowError(-5100, "type:" + getType() + "code:" + adError.getErrorCode() + ";message:" + adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    /**
     * Rendering comes before load success, so a render failure fails the load with -5100.
     */
    @Override
    public void onRenderFail() {
        loadFail(-5100, AOLErrorUtil.getErrorMsg(-5100));
    }

    @Override
    public void onRenderSuccess() {
        // ECPM is read before loadSuccess so the bidding price is in place when success is
        // reported.
        if (interstitialAD != null) {
            if (isSlotSupportBidding()) {
                setBiddingECPM(interstitialAD.getECPM());
            }
        }
        loadSuccess();
    }
}
