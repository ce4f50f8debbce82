/*
 * The contract for an ad network adapter. DCloudAOLManager creates each adapter through a public
 * no-arg constructor and forwards the personal-ad and privacy settings through it.
 */
package io.dcloud.sdk.core.adapter;

import android.app.Activity;

import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

/**
 * One ad network. The core finds it by class name and asks it for a loader per slot.
 */
public interface IAdAdapter {
    /**
     * Returns null for an ad type the network does not serve.
     */
    DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot);

    String getSDKVersion();

    boolean isSupport();

    void setPersonalAd(boolean personalAd);

    void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig privacyConfig);
}
