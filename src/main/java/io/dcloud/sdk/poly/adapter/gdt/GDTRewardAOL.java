/*
 * Loads and shows a GDT rewarded video for one slot and relays its events to the video callback.
 * load builds a new ad object each time, adding server-side verification options only when the
 * slot has a user id or extra data. Load success is reported when the video is cached rather than
 * when the ad loads, and the ECPM is read at that point for bidding. Errors are split by ad status
 * into show errors and load failures, and biddingSuccess keeps the price that show passes to the
 * SDK.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTRewardAOL extends DCBaseAOLLoader implements RewardVideoADListener {

    public GDTRewardAOL(DCloudAOLSlot aolSlot, Activity ctx) {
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
        return rewardVideoAD != null && rewardVideoAD.isValid();
    }

    @Override
    public void load() {
        // The builder stays null unless needed: a slot with user id u1 and no extra gets options
        // with only the user id, and a slot with neither gets no options at all.
        ServerSideVerificationOptions.Builder builder = null;
        if (!TextUtils.isEmpty(getSlot().getUserId())) {
            builder = new ServerSideVerificationOptions.Builder();
            builder.setUserId(getSlot().getUserId());
        }

        if (!TextUtils.isEmpty(getSlot().getExtra())) {
            if (builder == null) {
                builder = new ServerSideVerificationOptions.Builder();
            }
            builder.setCustomData(getSlot().getExtra());
        }
        // 初始化激励视频广告
        rewardVideoAD = new RewardVideoAD(getActivity(), getSlotId(), this);
        if (builder != null) {
            rewardVideoAD.setServerSideVerificationOptions(builder.build());
        }
        rewardVideoAD.loadAD();
    }

    public RewardVideoAD rewardVideoAD;

    @Override
    public void show(Activity act) {
        // A null activity gives -5014 before validity is checked, and an invalid or unloaded ad
        // gives -5008.
        if (act != null) {
            if (isValid()) {
                if (isSlotSupportBidding()){
                    rewardVideoAD.setBidECPM(bidPrice);
                }
                rewardVideoAD.showAD(act);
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

    /**
     * Nothing is reported here; onVideoCached reports success once the video can play.
     */
    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        if (rewardVideoAD != null) {
            if (isSlotSupportBidding()) {
                setBiddingECPM(rewardVideoAD.getECPM());
            }
        }
        loadSuccess();
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Only a rewarding listener is told. The SDK's reward map is not forwarded, and the
        // payload is always the single key provider set to china.
        if (getVideoAdCallback() instanceof AOLLoader.RewVAOLInteractionListener) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("provider", "china");
            } catch (JSONException e) {
            }
            ((AOLLoader.RewVAOLInteractionListener) getVideoAdCallback()).onReward(jsonObject);
        }
    }

    @Override
    public void onADClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    /**
     * Price saved by biddingSuccess and sent by show; it stays 0 until a win is reported while an
     * ad object exists.
     */
    public int bidPrice = 0;

    @Override
    public void biddingSuccess(int ecpm, int otherMaxBid) {
        super.biddingSuccess(ecpm, otherMaxBid);
        if (rewardVideoAD != null) {
            bidPrice = ecpm;
            Map<String,Object> biddingResult = new HashMap<>();
            biddingResult.put("expectCostPrice",ecpm);
            biddingResult.put("highestLossPrice",otherMaxBid);
            rewardVideoAD.sendWinNotification(biddingResult);
        }
    }

    @Override
    public void biddingFail(int winPrice, int code, int expectPrice) {
        super.biddingFail(winPrice, code, expectPrice);
        if (rewardVideoAD != null) {
            // Code 2 gives loss reason 1 and any other code gives 10001, and the winning price and
            // adnId 2 are sent with it.
            int lossReason = 10001;
            if (code == 2){
                lossReason = 1;
            }
            Map<String,Object> biddingLoss = new HashMap<>();
            biddingLoss.put("winPrice",winPrice);
            biddingLoss.put("lossReason",lossReason);
            biddingLoss.put("adnId", 2);

            rewardVideoAD.sendLossNotification(biddingLoss);
        }
    }

    @Override
    public void onVideoComplete() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onADClose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        // Status 1 sends the error as a show error with a combined message such as
        // type:gdtcode:5;message:x. Any other status fails the load with the SDK's own code and
        // text.
        if (getAdStatus() == 1) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5100, "type:" + getType() + "code:" + adError.getErrorCode() + ";message:" + adError.getErrorMsg());
            }
        } else {
            loadFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
