/*
 * Keeps all core state in static fields. init loads the adpid-to-providers JSON and the
 * InitConfig, and getProviders and getAdapter answer lookups against them. The privacy and
 * personal-ad setters store each value in SharedPreferences before passing it to every adapter.
 * Adapters are created by reflection from a fixed type-to-class table and cached by class name, so
 * types that share a class share one instance.
 */
package io.dcloud.sdk.core;

import android.content.Context;

import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.util.AdUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry of the ad core: it reads the provider config once, keeps the privacy and personal-ad
 * settings, and hands both on to every ad network adapter.
 */
public class DCloudAOLManager {
    /**
     * This table's order is the order in which allAdapters visits the adapters.
     */
    private static final String[][] ADAPTERS = {
            {"csj", "io.dcloud.sdk.poly.adapter.csj.CSJAdapter"},
            {"gm", "io.dcloud.sdk.poly.adapter.csj.CSJAdapter"},
            {"gdt", "io.dcloud.sdk.poly.adapter.gdt.GDTAdapter"}
    };
    /**
     * Keyed by class name. A null value records a class that could not be created, so it is not
     * tried again.
     */
    private static final Map<String, IAdAdapter> adapters = new HashMap<>();
    private static boolean init;
    private static InitConfig initConfig = new InitConfig();
    private static JSONObject providerConfig = new JSONObject();

    public static boolean isInit() {
        return init;
    }

    /**
     * Reads the provider config from the assets file aol_config.json: an object keyed by adpid,
     * each value a list of providers.
     */
    public static void init(Context context, InitConfig config) {
        initConfig = config;
        try (InputStream in = context.getAssets().open("aol_config.json")) {
            // The whole asset is read as UTF-8 and parsed as one object. A missing file or invalid
            // JSON leaves an empty object, and getProviders then returns null for every adpid.
            providerConfig = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            providerConfig = new JSONObject();
        }
        // Set whatever the outcome of the read, so isInit means init ran, not that a config was
        // found.
        init = true;
    }

    /**
     * The providers of an adpid, or null when the config has none.
     */
    public static JSONArray getProviders(String adpid) {
        // A null adpid returns null without touching the config. optJSONArray also gives null when
        // the value under the key is not an array.
        return adpid == null ? null : providerConfig.optJSONArray(adpid);
    }

    public static String getAdId() {
        return initConfig.adId;
    }

    /**
     * The adapter of a provider type, or null when the type is unknown or its adapter class is
     * not in the build.
     */
    public static IAdAdapter getAdapter(String type) {
        // A linear match on the type. "csj" and "gm" resolve to the same class name, so they get
        // the same cached adapter.
        for (String[] adapter : ADAPTERS) {
            if (adapter[0].equals(type)) {
                return adapterOf(adapter[1]);
            }
        }
        return null;
    }

    /**
     * Synchronized so two threads cannot both create and store an adapter for one class name. A
     * class missing from the build, or one whose no-arg constructor throws, is stored as null, and
     * every later call returns that null.
     */
    private static synchronized IAdAdapter adapterOf(String className) {
        if (!adapters.containsKey(className)) {
            IAdAdapter adapter = null;
            try {
                adapter = (IAdAdapter) Class.forName(className).getConstructor().newInstance();
            } catch (Exception ignored) {
            }
            adapters.put(className, adapter);
        }
        return adapters.get(className);
    }

    /**
     * Every adapter in the build, once each ("csj" and "gm" share one).
     */
    private static Set<IAdAdapter> allAdapters() {
        // A LinkedHashSet keeps table order and drops a repeated shared adapter, so the setters
        // reach each adapter once and skip the ones that could not be created.
        Set<IAdAdapter> all = new LinkedHashSet<>();
        for (String[] adapter : ADAPTERS) {
            IAdAdapter a = adapterOf(adapter[1]);
            if (a != null) {
                all.add(a);
            }
        }
        return all;
    }

    public static void updatePrivacyConfig(Context context, JSONObject config) {
        // The value is saved with apply, which writes asynchronously, and then the same settings
        // go to each adapter.
        context.getSharedPreferences(AdUtil.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdUtil.KEY_PRIVACY, config.toString()).apply();
        PrivacyConfig privacyConfig = new PrivacyConfig(config);
        for (IAdAdapter adapter : allAdapters()) {
            adapter.updatePrivacyConfig(privacyConfig);
        }
    }

    public static void setPersonalAd(Context context, boolean personalAd) {
        context.getSharedPreferences(AdUtil.SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AdUtil.KEY_PERSONAL, personalAd).apply();
        for (IAdAdapter adapter : allAdapters()) {
            adapter.setPersonalAd(personalAd);
        }
    }

    public static boolean getPersonalAd(Context context) {
        // Reads through AdUtil rather than asking any adapter.
        return AdUtil.getPersonalAd(context);
    }

    /**
     * Both ids default to empty strings, so getAdId returns "" until init supplies a config.
     */
    public static class InitConfig {
        private String adId = "";
        private String appId = "";

        public InitConfig setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public InitConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }

    /**
     * What the ad networks may use on the device. A key missing from the JSON means allowed.
     */
    public static class PrivacyConfig {
        private final JSONObject config;

        /**
         * The JSON object itself is kept, and each getter reads its key again on every call.
         */
        public PrivacyConfig(JSONObject config) {
            this.config = config;
        }

        public boolean isCanUseLocation() {
            return config.optBoolean("canUseLocation", true);
        }

        public boolean isCanUsePhoneState() {
            return config.optBoolean("canUsePhoneState", true);
        }

        public boolean isCanGetAndroidId() {
            return config.optBoolean("canGetAndroidId", true);
        }

        public boolean isCanUseWifiState() {
            return config.optBoolean("canUseWifiState", true);
        }

        public boolean isCanUseStorage() {
            return config.optBoolean("canUseStorage", true);
        }

        public boolean isCanGetInstallAppList() {
            return config.optBoolean("canGetInstallAppList", true);
        }

        public boolean isCanGetMacAddress() {
            return config.optBoolean("canGetMacAddress", true);
        }
    }
}
