// Stand-in for the host runtime: the splash-ad switch.
package io.dcloud.feature.gg.dcloud;

import android.content.Context;

import io.dcloud.common.adapter.util.SP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the splash-ad flag ("1" or "0") in SharedPreferences.
 */
public class ADHandler {
    private static final String FILE = "AdConfig";
    private static final String KEY = "pap";

    /** Answers {"pap": 1} when enable, else {"pap": 0}. */
    public static void setSplashAd(Context context, boolean enable, IAolReceiver receiver) {
        JSONObject json = new JSONObject();
        try {
            json.put("pap", enable ? 1 : 0);
        } catch (JSONException e) {
        }
        receiver.onReceiver(json);
    }

    public static void handleSplashAdEnable(Context context, boolean enable) {
        SP.setsBundleData(context, FILE, KEY, enable ? "1" : "0");
    }

    /** The stored flag, "" when never set. */
    public static String papEnable(Context context) {
        return SP.getsBundleData(context, FILE, KEY);
    }
}
