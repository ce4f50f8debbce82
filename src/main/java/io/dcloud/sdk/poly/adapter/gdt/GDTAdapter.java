/*
 * Supplies GDT loaders and passes network-wide settings to the shared GDTInit instance. getAd
 * chooses a loader class from the slot's numeric type, getSDKVersion reads the version from
 * GDTAdSdk, and the personal-ad and privacy setters change GDTInit rather than any loader.
 */
package io.dcloud.sdk.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

/**
 * Maps a slot's numeric type to a GDT loader. Unknown types return null, so callers must handle a
 * null loader.
 */
public class GDTAdapter implements IAdAdapter {

    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {
        // Example: type 9 gives GDTRewardAOL, types 7 and 15 both give GDTFullScreenAOL, and type
        // 2 falls through to null.
        switch (slot.getType()) {
            case 1:
                return new GDTSplashAOL(slot, activity);
            case 4:
                return new GDTFeedAOLLoader(slot, activity);
            case 7:
            // Type 15 (interstitial) shares the full-screen loader, which branches on the type.
            case 15:
                return new GDTFullScreenAOL(slot, activity);
            case 9:
                return new GDTRewardAOL(slot, activity);
        }
        return null;
    }

    @Override
    public String getSDKVersion() {
        return GDTAdSdk.getSDKVersion();
    }

    @Override
    public boolean isSupport() {
        // Always true; no check of the GDT SDK is made here.
        return true;
    }

    @Override
    public void setPersonalAd(boolean personalAd) {
        // The setting goes to the GDTInit singleton, not to loaders already created.
        GDTInit.getInstance().setPersonalAd(personalAd);
    }

    @Override
    public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig privacyConfig) {
        GDTInit.getInstance().setCustomPermission(privacyConfig);
    }
}
