/*
 * Runs the ad load flow end to end against the SDK classes and checks its errors, waterfall,
 * bidding and splash display. load() builds a slot for an adpid and ad type, starts
 * AOLLoadFlow.load and idles the host. Its callback then leaves either the winning loader and its
 * ads, or an error string of code and detail JSON, in fields the tests read. recorder() logs
 * listener calls so they can be compared with expected lists.
 */
package io.dcloud.sdk.core;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

import io.dcloud.AdTestBase;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.AOLLoadFlow;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class CoreFlowTest extends AdTestBase {
    private DCBaseAOLLoader loader;
    private List<DCBaseAOL> ads;
    private String error;

    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> c, List<String> events) {
        // Each call appends the method name plus its first argument, so onShowError(-5014, ...)
        // logs "onShowError-5014" and a call without arguments logs the name alone. The handler
        // always returns null, so it only suits interfaces whose methods return void or objects.
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c},
                (p, m, a) -> events.add(m.getName() + (a == null ? "" : a[0])) ? null : null);
    }

    private void load(String adpid, int type) {
        host.call("getProviders", "p");
        DCloudAOLSlot slot = new DCloudAOLSlot.Builder().adpid(adpid).build();
        slot.setType(type);
        AOLLoadFlow.load(host.activity, slot, new AOLLoadFlow.Callback() {
            @Override
            public void onLoaded(DCBaseAOLLoader l, List<DCBaseAOL> a) {
                loader = l;
                ads = a;
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                error = code + " " + detail;
            }
        });
        // SDK answers are posted to the main looper (TTAdNative does so), so the callback fields
        // are set only after this has let them run.
        host.idle();
    }

    /** No provider fails at once with -5002; all failing gives -5005 with one detail per provider. */
    @Test
    public void errors() {
        load("adpid-none", 4);
        assertEquals("-5002 []", error);
        load("adpid-unfilled", 4);
        // The csj entry carries TTAdNative's own empty-code-id error 40001 and its message, and
        // the details keep the order in which the providers were tried.
        assertEquals("-5005 [{\"provider\":\"gdt\",\"code\":4001,\"message\":\"slot id is empty\"},"
                + "{\"provider\":\"csj\",\"code\":40001,\"message\":\"code id is empty\"}]", error);
    }

    /** The next provider fills after the first fails. */
    @Test
    public void waterfall() {
        load("adpid-waterfall", 4);
        assertEquals("csj", loader.getType());
        assertEquals(1, ads.size());
    }

    /** The highest ECPM wins and both bidders hear the prices. */
    @Test
    public void bidding() {
        GDTAdSdk.setECPM("gdt-bid-a", 100);
        // b bids 300 against a's 100, so b wins; a's loss notification reports winPrice 300 and
        // b's win reports highestLossPrice 100.
        GDTAdSdk.setECPM("gdt-bid-b", 300);
        load("adpid-bidding", 4);
        assertEquals("gdt-bid-b", loader.getSlotId());
        assertEquals(List.of("gdt-bid-a loss {adnId=2, lossReason=1, winPrice=300}",
                "gdt-bid-b win {highestLossPrice=100, expectCostPrice=300}"), GDTAdSdk.NOTIFICATIONS);
    }

    /** A splash of either network shows in its container, or reports -5014 without one. */
    @Test
    public void splash() {
        for (String adpid : new String[] {"adpid-csj", "adpid-gdt"}) {
            load(adpid, 1);
            List<String> events = new ArrayList<>();
            loader.setVideoAdCallback(recorder(AOLLoader.VideoAOLInteractionListener.class, events));
            FrameLayout container = new FrameLayout(host.activity);
            loader.showIn(null);
            loader.showIn(container);
            assertEquals(1, loader.getAdType());
            assertEquals(1, container.getChildCount());
            assertEquals(List.of("onShowError-5014", "onShow", "onClose"), events);
        }
    }
}
