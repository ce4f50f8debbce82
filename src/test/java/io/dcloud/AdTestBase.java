/*
 * Gives each Robolectric test a newly started AdExample.Host plus helpers that read what the host
 * sent. startHost resets static records and singletons, then starts the host. payloads filters
 * recorded JSUtil calls by callback id, getAds issues one getAds request and returns the ad ids,
 * and reports waits on the ThreadPool before returning the recorded reports.
 */
package io.dcloud;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.taobao.weex.bridge.WXBridgeManager;

import io.dcloud.common.util.JSUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.example.AdExample;
import io.dcloud.sdk.poly.adapter.csj.CSJInit;
import io.dcloud.sdk.poly.adapter.gdt.GDTInit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example's host for each test, with the stand-ins' records and the SDK singletons
 * cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected AdExample.Host host;

    @Before
    public void startHost() {
        // These lists, flags and instances are static, so without resetting them a test would see
        // calls, reports and SDK state left by earlier tests.
        JSUtil.calls.clear();
        TestUtil.PointTime.reports.clear();
        WXBridgeManager.getInstance().styleHeights.clear();
        TTAdSdk.initSuccess = false;
        CSJInit.instance = null;
        GDTInit.instance = null;
        GDTAdSdk.ECPM.clear();
        GDTAdSdk.NOTIFICATIONS.clear();
        // Started after the resets, so anything the host records while starting is kept.
        host = AdExample.Host.start();
    }

    /** The payloads sent to a callback id, in order. */
    protected static List<String> payloads(String callbackId) {
        List<String> result = new ArrayList<>();
        // Iterates over a copy so the loop is not disturbed if calls changes while it runs.
        for (JSUtil.Call call : new ArrayList<>(JSUtil.calls)) {
            if (call.id.equals(callbackId)) {
                // Example: an OK call with payload {} becomes "OK {}"; any other status is
                // prefixed "ERROR ".
                result.add((call.status == JSUtil.OK ? "OK " : "ERROR ") + call.payload);
            }
        }
        return result;
    }

    /** Calls getAds and returns the ad ids of its answer. */
    protected List<String> getAds(String adpid, String type) throws Exception {
        // count is always 2 here; type fills the _t_ field, "" for feed ads.
        host.call("getAds", "ads", "{\"adpid\":\"" + adpid + "\",\"count\":2,\"_t_\":\"" + type + "\"}");
        // idle lets the posted load work finish, so an answer has been recorded before it is read.
        host.idle();
        List<String> ids = new ArrayList<>();
        String answer = payloads("ads").get(0);
        // Drops the "OK " prefix, e.g. "OK {\"ads\":[...]}" parses from index 3; an error answer
        // without "ads" throws.
        JSONArray ads = new JSONObject(answer.substring(answer.indexOf(' ') + 1)).getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            ids.add(ads.getJSONObject(i).getString("__id"));
        }
        // Clearing here means later payloads checks see only calls made after the ads were
        // fetched.
        JSUtil.calls.clear();
        return ids;
    }

    /** Waits for the reports that AdFlowMgr sends off the main thread. */
    protected static List<String> reports() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        io.dcloud.common.util.ThreadPool.self().addThreadTask(done::countDown);
        done.await();
        // Returns the live static list, not a copy.
        return TestUtil.PointTime.reports;
    }
}
