// Stand-in for the host runtime: JS callbacks, recorded instead of sent to a web view.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Records each JS callback in {@link #calls} and turns values into JS source text.
 */
public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 9;

    /** Every callback in the order it was made. */
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    /** One JS callback. */
    public static class Call {
        public final String id;
        public final int status;
        public final String payload;
        public final boolean keep;

        Call(String id, int status, String payload, boolean keep) {
            this.id = id;
            this.status = status;
            this.payload = payload;
            this.keep = keep;
        }

        @Override
        public String toString() {
            return id + " " + (status == OK ? "OK" : "ERROR") + (keep ? " keep " : " ") + payload;
        }
    }

    public static void execCallback(IWebview webview, String callbackId, JSONObject msg, int status, boolean keep) {
        // The webview argument is ignored and no script runs; the host's JSUtil evaluates the
        // callback in that web view instead.
        calls.add(new Call(callbackId, status, String.valueOf(msg), keep));
    }

    public static void execCallback(IWebview webview, String callbackId, String msg, int status, boolean isJson, boolean keep) {
        calls.add(new Call(callbackId, status, msg, keep));
    }

    public static String wrapJsVar(JSONArray value) {
        return String.valueOf(value);
    }

    public static String wrapJsVar(boolean value) {
        return String.valueOf(value);
    }

    /** A quoted JS string when isString, else the text itself. */
    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }
}
