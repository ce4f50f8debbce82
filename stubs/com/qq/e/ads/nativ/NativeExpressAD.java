// Stand-in for the GDT ad SDK: loads feed ad views for a slot id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * loadAD(count) answers on the main looper: onNoAD for an empty slot id, else onADLoaded with
 * count views of the requested size.
 */
public class NativeExpressAD {
    private final Context context;
    private final ADSize adSize;
    private final String slotId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String slotId,
            NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.slotId = slotId;
        this.listener = listener;
    }

    /**
     * In this stub no request is sent and exactly count views come back; the real SDK fetches ads
     * over the network and may return fewer.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onNoAD(new AdError(4001, "slot id is empty"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, adSize, slotId, listener));
            }
            listener.onADLoaded(views);
        });
    }

    /**
     * Load and per-view events of a feed load.
     */
    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
