// Stand-in for the host runtime: error reports, recorded instead of sent.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Error reports of the host.
 */
public class TestUtil {
    /** Records each report in {@link #reports}. */
    public static class PointTime {
        /** Each report as "adpid code adType msg detail". */
        public static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

        public static void pre(IApp app, String adpid, String code, String msg, String adType, JSONArray detail) {
            reports.add(adpid + " " + code + " " + adType + " " + msg + " " + detail);
        }
    }
}
