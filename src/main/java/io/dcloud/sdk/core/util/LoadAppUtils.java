/*
 * Gets the app's display label as a String, even when the label is styled text.
 */
package io.dcloud.sdk.core.util;

import android.content.Context;

public class LoadAppUtils {
    /**
     * The application's label.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
