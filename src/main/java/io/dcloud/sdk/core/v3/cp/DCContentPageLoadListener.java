/*
 * Told once per load: either success, or the flow's error with its per-provider detail.
 */
package io.dcloud.sdk.core.v3.cp;

import org.json.JSONArray;

public interface DCContentPageLoadListener {
    void onContentPageLoad();

    void onError(int code, String msg, JSONArray detail);
}
