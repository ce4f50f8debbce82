// Stand-in for the host runtime: the answer to a splash-ad setting.
package io.dcloud.feature.gg.dcloud;

import org.json.JSONObject;

/**
 * Gets the answer to a splash-ad setting.
 */
public interface IAolReceiver {
    void onReceiver(JSONObject json);

    void onError(String errType, String errorMsg);
}
