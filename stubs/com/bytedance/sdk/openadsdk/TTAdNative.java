// Stand-in for the CSJ ad SDK: the ad loader, one method per kind of ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load answers on the main looper: an empty code id gets onError(ERROR_NO_CODE_ID, ...);
 * otherwise feed and draw loads return AdSlot.getAdCount() ads and the others one ad. The name of
 * the last load method and its AdSlot are kept in public static fields, so a test can tell an
 * express request ("loadNativeExpressAd", "loadExpressDrawFeedAd") from a plain one.
 */
public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40001;
    public static String lastLoadMethod;
    public static AdSlot lastAdSlot;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer("loadNativeExpressAd", slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        answer("loadExpressDrawFeedAd", slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer("loadFeedAd", slot, listener, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTFeedAd(context, slot));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        answer("loadDrawFeedAd", slot, listener, () -> {
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTDrawFeedAd(context, slot));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer("loadFullScreenVideoAd", slot, listener, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer("loadRewardVideoAd", slot, listener, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer("loadSplashAd", slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        return ads;
    }

    private void answer(String method, AdSlot slot, ErrorListener listener, Runnable fill) {
        lastLoadMethod = method;
        lastAdSlot = slot;
        // No request leaves the device in this stub: the ads are built locally and an empty code
        // id is the only failure, while the real SDK fetches ads from its server and can fail for
        // other reasons.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            } else {
                fill.run();
            }
        });
    }
}
