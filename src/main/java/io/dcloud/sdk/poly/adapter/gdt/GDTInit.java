/*
 * Starts the GDT SDK once per process and applies the privacy and personalization settings from
 * the host's config. Ad loaders call init on the shared instance before loading. The initialized
 * flag makes later calls return an empty string without touching the SDK.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.util.AdUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GDTInit {
    public static GDTInit instance;

    public static GDTInit getInstance() {
        if (instance == null) {
            synchronized (GDTInit.class) {
                if (instance == null) {
                    instance = new GDTInit();
                }
            }
        }
        return instance;
    }

    public AtomicBoolean initialized = new AtomicBoolean(false);

    public String init(Context context, String appId) {
        // Once initialized, settings are not applied again, so changes to privacy or personal ad
        // config only take effect on calls made before the first successful start.
        if (initialized.get()) {
            return "";
        }
        // An empty app id skips the SDK start and leaves the flag false, so a later call with a
        // real id can still start it.
        if (!TextUtils.isEmpty(appId)) {
            DCloudAOLManager.PrivacyConfig privacyConfig = AdUtil.getDCloudPrivacyConfig(context);
            setCustomPermission(privacyConfig);
            GDTAdSdk.init(context, appId);
            initialized.set(true);
        }
        boolean isPersonalizedAd = AdUtil.getPersonalAd(context);
        setPersonalAd(isPersonalizedAd);
        return appId;
    }

    public void setCustomPermission(DCloudAOLManager.PrivacyConfig privacyConfig) {
        if (privacyConfig == null) {
            return;
        }
        GlobalSetting.setEnableCollectAppInstallStatus(privacyConfig.isCanGetInstallAppList());
        HashMap<String, Boolean> privateKeys = new HashMap<>();
        privateKeys.put("mac_address", privacyConfig.isCanGetMacAddress());
        privateKeys.put("android_id", privacyConfig.isCanGetAndroidId());
        privateKeys.put("device_id", privacyConfig.isCanUsePhoneState());
        GlobalSetting.setAgreeReadPrivacyInfo(privateKeys);
        GlobalSetting.setEnableCollectAppInstallStatus(privacyConfig.isCanGetInstallAppList());
    }

    public void setPersonalAd(boolean personalAd) {
        // Personal ads on maps to state 0, and personal ads off maps to state 1.
        int pAd = 0;
        if (!personalAd) {
            pAd = 1;
        }
        GlobalSetting.setPersonalizedState(pAd);
    }
}
