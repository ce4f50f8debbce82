// Stand-in for the host runtime: its JS error text.
package io.dcloud.common.constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS error text.
 */
public class DOMException {
    /** {"code":code,"message":message} */
    public static String toJSON(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
