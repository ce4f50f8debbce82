// Stand-in for the host runtime: its logger.
package io.dcloud.common.adapter.util;

import android.util.Log;

/**
 * Logs through android.util.Log.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
