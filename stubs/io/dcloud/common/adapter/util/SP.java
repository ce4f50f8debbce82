// Stand-in for the host runtime: SharedPreferences helpers.
package io.dcloud.common.adapter.util;

import android.content.Context;

/**
 * Reads and writes strings in a named SharedPreferences file.
 */
public class SP {
    public static void setsBundleData(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Returns "" when the key was never set. */
    public static String getsBundleData(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
