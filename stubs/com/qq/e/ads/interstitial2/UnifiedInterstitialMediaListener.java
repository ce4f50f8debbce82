// Stand-in for the GDT ad SDK: the video events of an interstitial or full-screen ad.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Video play events of a {@link UnifiedInterstitialAD}.
 */
public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError adError);

    void onVideoPageOpen();

    void onVideoPageClose();
}
