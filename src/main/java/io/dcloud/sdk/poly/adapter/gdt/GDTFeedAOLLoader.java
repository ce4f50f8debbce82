/*
 * Loads express feed ads from the GDT SDK for one slot and turns each returned view into a
 * GDTFeedAOLEntry. load asks for the slot's count of views at the slot's width with automatic
 * height, and onADLoaded wraps them and reports the batch through loadSuccess. Each view's tag
 * holds its entry, which is how the per-view render, exposure, click and close callbacks find that
 * entry's feed callback, so the tag must not be replaced elsewhere.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.AdSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class GDTFeedAOLLoader extends DCBaseAOLLoader implements
        NativeExpressAD.NativeExpressADListener {
    public GDTFeedAOLLoader(DCloudAOLSlot aolSlot, Activity ctx) {
        super(aolSlot, ctx);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return "gdt";
    }

    /**
     * Only the app id is used: GDTInit starts the SDK with it.
     */
    @Override
    public void init(String appId, String adId) {
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void load() {
        // The slot width is converted by AdSizeUtil before the SDK sees it, and ADSize.AUTO_HEIGHT
        // lets the SDK choose the height.
        int width = (int) AdSizeUtil.convertSize(getSlot().getWidth(), getActivity(), true, true);
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        // Load timing starts before the request is built, so the measured time covers the whole
        // SDK request.
        startLoadTime();
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), adSize, getSlotId(), this);
        nativeExpressAD.loadAD(getSlot().getCount());
    }

    @Override
    public void onNoAD(AdError adError) {
        loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list counts as a failure rather than an empty success, so loadSuccess is
        // never called with no entries.
        if (list == null || list.size() == 0) {
            loadFail(-5004, AOLErrorUtil.getErrorMsg(200000));
        } else {
            ArrayList<DCBaseAOL> adEntry = new ArrayList<>();
            for (NativeExpressADView adView : list) {
                GDTFeedAOLEntry dcEntry = new GDTFeedAOLEntry(getSlot(),
                        getActivity());
                dcEntry.setAdEntry(adView);
                // When the slot bids, each entry takes its own view's ECPM as its bidding price.
                if (isSlotSupportBidding()) {
                    dcEntry.setBiddingECPM(adView.getECPM());
                }
                adEntry.add(dcEntry);
                // Setting the tag links the view back to its entry for the listener methods below.
                adView.setTag(dcEntry);
            }
            loadSuccess(adEntry);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        GDTFeedAOLEntry entry = (GDTFeedAOLEntry) adView.getTag();
        if (entry.getFeedAdCallback() != null) {
            entry.getFeedAdCallback().onRenderFail();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        GDTFeedAOLEntry entry = (GDTFeedAOLEntry) adView.getTag();
        if (entry.getFeedAdCallback() != null) {
            entry.getFeedAdCallback().onRenderSuccess();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        GDTFeedAOLEntry entry = (GDTFeedAOLEntry) adView.getTag();
        if (entry.getFeedAdCallback() != null) {
            entry.getFeedAdCallback().onShow();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        GDTFeedAOLEntry entry = (GDTFeedAOLEntry) adView.getTag();
        if (entry.getFeedAdCallback() != null) {
            entry.getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

        GDTFeedAOLEntry entry = (GDTFeedAOLEntry) adView.getTag();
        if (entry.getFeedAdCallback() != null) {
            // No close reason is passed on; the callback gets an empty string.
            entry.getFeedAdCallback().onClosed("");
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }
}
