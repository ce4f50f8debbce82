/*
 * Loads a content page through AOLLoadFlow and keeps the winning loader, which is the page itself,
 * so show and showIn can put it on screen later.
 */
package io.dcloud.sdk.core.v3.cp;

import android.app.Activity;
import android.view.ViewGroup;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.AOLLoadFlow;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.List;

import org.json.JSONArray;

/**
 * A content page (slot type 14): loads it, then shows it full-screen or inside a container.
 */
public class DCContentPage {
    private final Activity activity;
    private DCBaseAOLLoader page;

    public DCContentPage(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAOLSlot slot, DCContentPageLoadListener listener) {
        // The caller's slot is changed in place before the flow reads its type.
        slot.setType(14);
        AOLLoadFlow.load(activity, slot, new AOLLoadFlow.Callback() {
            @Override
            public void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
                // ads is ignored because for this type the loader is the page.
                page = loader;
                listener.onContentPageLoad();
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                listener.onError(code, msg, detail);
            }
        });
    }

    public void show(Activity activity) {
        // Before a successful load, or after a failed one, this does nothing.
        if (page != null) {
            page.show(activity);
        }
    }

    public void showIn(ViewGroup container) {
        if (page != null) {
            page.showIn(container);
        }
    }
}
