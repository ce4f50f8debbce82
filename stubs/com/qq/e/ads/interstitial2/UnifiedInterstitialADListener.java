// Stand-in for the GDT ad SDK: the ad events of an interstitial or full-screen ad.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Load and show events of a {@link UnifiedInterstitialAD}.
 */
public interface UnifiedInterstitialADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onVideoCached();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onADLeftApplication();

    void onADOpened();

    void onRenderFail();

    void onRenderSuccess();
}
