/*
 * Reads the privacy config and the personal-ad switch from the private dcloud_aol preferences,
 * with defaults when nothing is stored.
 */
package io.dcloud.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import io.dcloud.sdk.core.DCloudAOLManager;

import org.json.JSONObject;

/**
 * Reads back the settings that DCloudAOLManager keeps in SharedPreferences.
 */
public class AdUtil {
    public static final String SP_NAME = "dcloud_aol";
    public static final String KEY_PRIVACY = "privacy_config";
    public static final String KEY_PERSONAL = "personal_ad";

    /**
     * Null until a privacy config was set.
     */
    public static DCloudAOLManager.PrivacyConfig getDCloudPrivacyConfig(Context context) {
        String config = prefs(context).getString(KEY_PRIVACY, null);
        // A stored value that fails to parse, or that the PrivacyConfig constructor rejects by
        // throwing, is treated as unset.
        try {
            return config == null ? null : new DCloudAOLManager.PrivacyConfig(new JSONObject(config));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Personal ads are on until they are turned off.
     */
    public static boolean getPersonalAd(Context context) {
        return prefs(context).getBoolean(KEY_PERSONAL, true);
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
