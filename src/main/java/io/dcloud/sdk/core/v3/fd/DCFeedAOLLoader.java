/*
 * Requests feed ads through AOLLoadFlow and gives the app one DCFeedAOL for each ad the winning
 * provider returned.
 */
package io.dcloud.sdk.core.v3.fd;

import android.app.Activity;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.AOLLoadFlow;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads feed ads (slot type 4) and wraps each entry in a DCFeedAOL.
 */
public class DCFeedAOLLoader {
    private final Activity activity;

    public DCFeedAOLLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAOLSlot slot, DCFeedAOLLoadListener listener) {
        // The caller's slot is changed in place before the flow reads its type.
        slot.setType(4);
        AOLLoadFlow.load(activity, slot, new AOLLoadFlow.Callback() {
            @Override
            public void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
                List<DCFeedAOL> feeds = new ArrayList<>();
                // A loader that filled without a list is wrapped as the only entry; an empty list
                // gives an empty result.
                for (DCBaseAOL ad : ads != null ? ads : List.<DCBaseAOL>of(loader)) {
                    feeds.add(new DCFeedAOL(ad));
                }
                listener.onFeedAOLLoad(feeds);
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                listener.onError(code, msg, detail);
            }
        });
    }
}
