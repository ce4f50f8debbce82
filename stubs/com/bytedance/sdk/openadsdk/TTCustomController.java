// Stand-in for the CSJ ad SDK: the app's privacy switches, all allowed unless overridden.
package com.bytedance.sdk.openadsdk;

/**
 * Every switch answers true by default; the app overrides the ones it restricts.
 */
public class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean alist() {
        return true;
    }
}
