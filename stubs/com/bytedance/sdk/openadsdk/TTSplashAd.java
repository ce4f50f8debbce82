// Stand-in for the CSJ ad SDK: one loaded splash ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Its view is a plain View filling its parent. showSplashView() adds the view to the container and
 * plays at once (synchronously): onSplashAdShow, onSplashAdClose. A click on the view reports
 * onSplashAdClick.
 */
public class TTSplashAd {
    public interface SplashInteractionListener {
        void onSplashAdShow(View view);

        void onSplashAdClick(View view);

        void onSplashAdClose();
    }

    private final View view;
    private SplashInteractionListener listener;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(v);
            }
        });
    }

    public void setSplashInteractionListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub close follows show at once; the real splash ad closes only when its countdown
     * ends or the user skips it.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(view);
        if (listener != null) {
            listener.onSplashAdShow(view);
            listener.onSplashAdClose();
        }
    }
}
