// Stand-in for the CSJ ad SDK: init with a config, start, and the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * init() keeps the config in public static fields; start() answers success at once
 * (synchronously) and marks the SDK as started. updateAdConfig() replaces the data entry. Tests
 * read and reset the public static fields.
 */
public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static String appId;
    public static boolean useMediation;
    public static String data;
    public static TTCustomController customController;
    public static boolean initSuccess;
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        appId = config.appId;
        useMediation = config.useMediation;
        data = config.data;
        customController = config.customController;
    }

    public static void start(Callback callback) {
        // Always succeeds at once here; the real start() can report fail through the callback.
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static void updateAdConfig(TTAdConfig config) {
        data = config.data;
    }
}
