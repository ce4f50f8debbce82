// Stand-in for the GDT ad SDK: one feed ad, a plain view of the requested size.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

/**
 * Sized from the ADSize (AUTO_HEIGHT gives width * 9 / 16). render() answers at once
 * (synchronously): success while valid, failure after destroy(). A click reports onADClicked; the
 * first attach to a window reports onADExposure. Bidding calls are recorded in public fields.
 */
public class NativeExpressADView extends FrameLayout {
    private final String slotId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;
    private boolean exposed;
    public int bidECPM = -1;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;

    NativeExpressADView(Context context, ADSize size, String slotId,
            NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.slotId = slotId;
        this.listener = listener;
        // This stub fixes the 9:16 ratio; the real ad sizes its height from its own content.
        int height = size.getHeight() == ADSize.AUTO_HEIGHT ? size.getWidth() * 9 / 16
                : size.getHeight();
        setLayoutParams(new ViewGroup.LayoutParams(size.getWidth(), height));
        // Keeps its height when a parent lays it out with WRAP_CONTENT.
        setMinimumHeight(height);
        setClickable(true);
    }

    public boolean isValid() {
        return !destroyed;
    }

    /**
     * In this stub the result arrives before render() returns; the real SDK renders
     * asynchronously.
     */
    public void render() {
        if (destroyed) {
            listener.onRenderFail(this);
        } else {
            listener.onRenderSuccess(this);
        }
    }

    @Override
    public boolean performClick() {
        listener.onADClicked(this);
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && !destroyed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public int getECPM() {
        return GDTAdSdk.getECPM(slotId);
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void sendWinNotification(Map<String, Object> result) {
        winNotification = result;
        GDTAdSdk.NOTIFICATIONS.add(slotId + " win " + result);
    }

    public void sendLossNotification(Map<String, Object> result) {
        lossNotification = result;
        GDTAdSdk.NOTIFICATIONS.add(slotId + " loss " + result);
    }

    public void destroy() {
        destroyed = true;
    }
}
