// Stand-in for the GDT ad SDK: init, SDK version and the per-slot ECPM that every ad reports.
package com.qq.e.comm.managers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the app id given to init and the price of each slot id (0 unless set). Tests read and
 * reset the public static fields.
 */
public class GDTAdSdk {
    public static final String SDK_VERSION = "stand-in-1.0";
    public static String appId;
    public static final Map<String, Integer> ECPM = new HashMap<>();
    /** Each bidding notification of a feed ad, as "slotId win|loss {map}". */
    public static final List<String> NOTIFICATIONS = new ArrayList<>();

    /**
     * In this stub init only records the app id; the real SDK starts its initialisation with it.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static void setECPM(String slotId, int price) {
        ECPM.put(slotId, price);
    }

    public static int getECPM(String slotId) {
        Integer price = ECPM.get(slotId);
        return price == null ? 0 : price;
    }
}
