/*
 * Requests draw ads through AOLLoadFlow and gives the app one DCDrawAOL for each ad the winning
 * provider returned.
 */
package io.dcloud.sdk.core.v3.dw;

import android.app.Activity;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.AOLLoadFlow;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads draw ads (slot type 10) and wraps each entry in a DCDrawAOL.
 */
public class DCDrawAOLLoader {
    private final Activity activity;

    public DCDrawAOLLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAOLSlot slot, DCDrawAOLLoadListener listener) {
        // The caller's slot is changed in place before the flow reads its type.
        slot.setType(10);
        AOLLoadFlow.load(activity, slot, new AOLLoadFlow.Callback() {
            @Override
            public void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
                List<DCDrawAOL> draws = new ArrayList<>();
                // With no list, the loader is its own ad and becomes the only entry; an empty list
                // gives an empty result.
                for (DCBaseAOL ad : ads != null ? ads : List.<DCBaseAOL>of(loader)) {
                    draws.add(new DCDrawAOL(ad));
                }
                listener.onDrawAOLLoad(draws);
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                listener.onError(code, msg, detail);
            }
        });
    }
}
