// Stand-in for the CSJ ad SDK: creates the ad loader and tells the SDK version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * One per process, from TTAdSdk.getAdManager().
 */
public class TTAdManager {
    public static final String SDK_VERSION = "stand-in-1.0";

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        // Fixed here; the real manager reports its own SDK version.
        return SDK_VERSION;
    }
}
