// Stand-in for the GDT ad SDK: records the privacy and personalisation settings.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Each setter keeps its last value in a public static field (null until called).
 */
public class GlobalSetting {
    public static Boolean enableCollectAppInstallStatus;
    public static Map<String, Boolean> agreeReadPrivacyInfo;
    public static Integer personalizedState;

    /**
     * In this stub the setters only store values; the real ones change SDK data collection.
     */
    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo = info;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
