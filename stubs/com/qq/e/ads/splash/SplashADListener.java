// Stand-in for the GDT ad SDK: the events of a splash ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Load and show events of a {@link SplashAD}.
 */
public interface SplashADListener {
    void onNoAD(AdError adError);

    void onADLoaded(long expireTimestamp);

    void onADExposure();

    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onADTick(long millisUntilFinished);
}
