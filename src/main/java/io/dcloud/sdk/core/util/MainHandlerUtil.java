/*
 * Lazily creates one shared Handler on the main looper for posting work to the UI thread.
 */
package io.dcloud.sdk.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerUtil {
    private static Handler mainHandler;

    /**
     * synchronized so that two threads calling it first cannot create two handlers.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
