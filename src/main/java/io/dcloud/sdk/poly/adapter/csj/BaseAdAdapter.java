/*
 * Maps a slot's numeric type to the matching CSJ loader, and passes ad-wide settings on to the
 * CSJInit singleton. getAd reads slot.getType() and builds a new loader for the current activity.
 * Type 14 is the only one built through reflection, so its loader exists only when that class can
 * be found. Unknown types, and a failed reflective build, both give null. setPersonalAd and
 * updatePrivacyConfig do no work here and go straight to CSJInit.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.lang.reflect.Constructor;

public abstract class BaseAdAdapter implements IAdAdapter {

    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {
        int adType = slot.getType();
        // Types 7 and 15 share the full-screen video loader; any type not listed here falls out of
        // the switch and returns null.
        switch (adType) {
            case 1:// 聚合开屏
                return new CSJSplashAOL2(slot, activity);
            case 4:// 聚合信息流
                return new CSJFlowAOLLoader(slot, activity);
            case 10://聚合沉浸式
                return new CSJDrawAOLLoader(slot, activity);
            case 9://聚合激励视频
                return new CSJRewardAOL(slot, activity);
            case 7: // 聚合全屏视频
            case 15:
                return new CSJFullScreenVideoAOL(slot, activity);
            case 14:
                // 内容页类按名称反射加载，缺失时返回 null
                try {
                    // A missing class, a missing (DCloudAOLSlot, Activity) constructor or a
                    // throwing constructor is caught here, and the case ends in the null return
                    // below.
                    Class<?> contentPageClass =
                            Class.forName("io.dcloud.sdk.poly.adapter.csj.CSJContentPage");
                    Constructor<?> contentPageConstructor =
                            contentPageClass.getConstructor(DCloudAOLSlot.class, Activity.class);
                    return (DCBaseAOLLoader) contentPageConstructor.newInstance(slot, activity);
                } catch (Exception e) {
                }
                break;
        }
        return null;
    }

    @Override
    public String getSDKVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public boolean isSupport() {
        // Only an exact case-insensitive match counts, so "X86" is unsupported while "x86_64" or
        // "arm64-v8a" return true.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return false;
        }
        return true;
    }

    @Override
    public void setPersonalAd(boolean personalAd) {
        CSJInit.getInstance().setPersonalAd(personalAd);
    }

    @Override
    public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig privacyConfig) {
        CSJInit.getInstance().updatePrivacyConfig(privacyConfig);
    }
}
