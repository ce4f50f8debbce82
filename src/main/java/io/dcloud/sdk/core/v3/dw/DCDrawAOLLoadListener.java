/*
 * Receives the wrapped draw ads of one load, or the flow's error and detail.
 */
package io.dcloud.sdk.core.v3.dw;

import java.util.List;

import org.json.JSONArray;

public interface DCDrawAOLLoadListener {
    void onDrawAOLLoad(List<DCDrawAOL> ads);

    void onError(int code, String msg, JSONArray detail);
}
