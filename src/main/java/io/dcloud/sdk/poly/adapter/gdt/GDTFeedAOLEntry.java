/*
 * Wraps one loaded express feed view as an ad entry that the loader fills through setAdEntry.
 * Bidding results are sent to the view, and render or getExpressAdView hand the view to the host.
 * The price kept by biddingSuccess is applied in render, so a win must be reported before
 * rendering for that price to reach the SDK; otherwise 0 is sent. Failures are reported to the
 * feed callback when one is set.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;

import java.util.HashMap;
import java.util.Map;

public class GDTFeedAOLEntry extends DCBaseAOL {
    public NativeExpressADView nativeExpressADView;

    public GDTFeedAOLEntry(DCloudAOLSlot dCloudAdSlot, Activity act) {
        super(dCloudAdSlot, act);
    }

    @Override
    public void destroy() {
       // Clears the view after destroying it, so isValid, render and getExpressAdView treat the
       // entry as empty afterwards.
       if(nativeExpressADView!=null){
           nativeExpressADView.destroy();
           nativeExpressADView=null;
       }
    }


    @Override
    public boolean isValid() {
        return nativeExpressADView != null && nativeExpressADView.isValid();
    }

    @Override
    public String getType() {
        return "gdt";
    }

    @Override
    public void render() {
        if (nativeExpressADView != null){
            // An Android view can have only one parent. A view already attached elsewhere is
            // therefore reported as a render failure and a show error instead of being rendered
            // again.
            if (nativeExpressADView.getParent() != null){
                if (getFeedAdCallback()!=null) {
                    getFeedAdCallback().onRenderFail();
                    getFeedAdCallback().onShowError();
                }
                return;
            }
            nativeExpressADView.setBidECPM(bidPrice);
            nativeExpressADView.render();
        }else {
            if (getFeedAdCallback()!=null)
                getFeedAdCallback().onRenderFail();
        }
    }

    @Override
    public View getExpressAdView(Activity act) {
        if (nativeExpressADView != null && nativeExpressADView.getParent() != null){
            if (getFeedAdCallback()!=null){
                getFeedAdCallback().onRenderFail();
                getFeedAdCallback().onShowError();
            }
            return null;
        }
        return nativeExpressADView;
    }

    @Override
    public void biddingSuccess(int ecpm, int otherMaxBid) {
        super.biddingSuccess(ecpm, otherMaxBid);
        if (nativeExpressADView != null) {
            bidPrice = ecpm;
            Map<String,Object> biddingResult = new HashMap<>();
            biddingResult.put("expectCostPrice",ecpm);
            biddingResult.put("highestLossPrice",otherMaxBid);
            nativeExpressADView.sendWinNotification(biddingResult);
        }
    }

    @Override
    public void biddingFail(int winPrice, int code, int expectPrice) {
        super.biddingFail(winPrice, code, expectPrice);
        if (nativeExpressADView != null) {
            // Code 2 maps to loss reason 1 and any other code maps to 10001. For example,
            // biddingFail(300, 2, 0) sends winPrice 300, lossReason 1 and adnId 2.
            int lossReason = 10001;
            if (code == 2){
                lossReason = 1;
            }
            Map<String,Object> biddingLoss = new HashMap<>();
            biddingLoss.put("winPrice",winPrice);
            biddingLoss.put("lossReason",lossReason);
            biddingLoss.put("adnId", 2);
            nativeExpressADView.sendLossNotification(biddingLoss);
        }
    }
    public int bidPrice = 0;
    public void setAdEntry(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }
}
