/*
 * Receives the wrapped feed ads of one load, or the flow's error and detail.
 */
package io.dcloud.sdk.core.v3.fd;

import java.util.List;

import org.json.JSONArray;

public interface DCFeedAOLLoadListener {
    void onFeedAOLLoad(List<DCFeedAOL> ads);

    void onError(int code, String msg, JSONArray detail);
}
