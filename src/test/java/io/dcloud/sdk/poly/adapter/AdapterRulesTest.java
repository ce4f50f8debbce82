/*
 * Checks the CSJ and GDT adapter rules one at a time against the SDK classes, without the load
 * flow. slot() makes a per-provider slot of a given type. loaded() inits and loads an adapter,
 * idles the host so posted answers arrive, then points the video callback at the shared events
 * list, so every recorded call in a test lands in one ordered log. Tests then read the SDK
 * classes' public static fields, or fields of the ad objects, to see which SDK calls were made.
 */
package io.dcloud.sdk.poly.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import io.dcloud.AdTestBase;
import io.dcloud.sdk.core.CoreFlowTest;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.poly.adapter.csj.CSJAdapter;
import io.dcloud.sdk.poly.adapter.csj.CSJFullScreenVideoAOL;
import io.dcloud.sdk.poly.adapter.csj.CSJInit;
import io.dcloud.sdk.poly.adapter.gdt.GDTFeedAOLLoader;
import io.dcloud.sdk.poly.adapter.gdt.GDTFullScreenAOL;
import io.dcloud.sdk.poly.adapter.gdt.GDTInit;
import io.dcloud.sdk.poly.adapter.gdt.GDTRewardAOL;
import io.dcloud.sdk.poly.adapter.gdt.GDTSplashAOL;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdapterRulesTest extends AdTestBase {
    private final List<String> events = new ArrayList<>();
    /**
     * Its code 5 shows up as "onShowError5" when a GDT callback passes it through unchanged.
     */
    private final AdError error = new AdError(5, "x");

    private static DCloudAOLSlot slot(String provider, int type) {
        DCloudAOLSlot slot = new DCloudAOLSlot.Builder().build();
        slot.setType(type);
        // Slot id "s" for every provider; the bidding splash in gdtSdkCalls uses the same call
        // with true.
        return slot.forProvider(provider, "s", false);
    }

    private <T extends DCBaseAOLLoader> T loaded(T loader) {
        loader.init("app", "");
        loader.load();
        host.idle();
        loader.setVideoAdCallback(CoreFlowTest.recorder(AOLLoader.VideoAOLInteractionListener.class, events));
        return loader;
    }

    /** "csj" requests express feed and draw ads, "gm" plain ones. */
    @Test
    public void csjExpressOnlyForCsj() {
        List<String> methods = new ArrayList<>();
        for (String provider : new String[] {"csj", "gm"}) {
            for (int type : new int[] {4, 10}) {
                // Types 4 and 10 for each provider; TTAdNative.lastLoadMethod names the load
                // method each request reached.
                loaded(new CSJAdapter().getAd(host.activity, slot(provider, type)));
                methods.add(TTAdNative.lastLoadMethod);
            }
        }
        assertEquals(List.of("loadNativeExpressAd", "loadExpressDrawFeedAd", "loadFeedAd", "loadDrawFeedAd"), methods);
    }

    /** An empty app id fails with -9999; only "gm" turns mediation on. */
    @Test
    public void csjInit() {
        CSJInit.getInstance().init(host.activity, "", "csj", CoreFlowTest.recorder(TTAdSdk.InitCallback.class, events));
        // The recorder logs fail with its code, so fail(-9999, ...) gives "fail-9999".
        assertEquals(List.of("fail-9999"), events);
        CSJInit.getInstance().init(host.activity, "app", "gm", null);
        assertEquals(true, TTAdSdk.useMediation);
        // TTAdSdk.start() set this to true during the gm init, so it is cleared before the next
        // init.
        TTAdSdk.initSuccess = false;
        CSJInit.getInstance().init(host.activity, "app", "csj", null);
        assertEquals(false, TTAdSdk.useMediation);
    }

    /** GDT errors are show errors once loaded or shown and load failures before. */
    @Test
    public void gdtErrorsFollowAdStatus() {
        Activity a = host.activity;
        GDTFeedAOLLoader feed = new GDTFeedAOLLoader(slot("gdt", 4), a);
        // None of these four ads is loaded, so an empty onADLoaded list, an error, no ad and a
        // render failure must each leave ad status 2.
        feed.onADLoaded(new ArrayList<>());
        GDTRewardAOL reward = new GDTRewardAOL(slot("gdt", 9), a);
        reward.onError(error);
        GDTSplashAOL splash = new GDTSplashAOL(slot("gdt", 1), a);
        splash.onNoAD(error);
        GDTFullScreenAOL full = new GDTFullScreenAOL(slot("gdt", 15), a);
        full.onRenderFail();
        assertEquals(List.of(2, 2, 2, 2), List.of(feed.getAdStatus(), reward.getAdStatus(), splash.getAdStatus(), full.getAdStatus()));
        // Once loaded, the reward's error logs onShowError-5100, and the splash's onNoAD passes
        // GDT code 5 through. The first show logs onShow and onClose, and showing the same splash
        // again gives 4014.
        loaded(new GDTRewardAOL(slot("gdt", 9), a)).onError(error);
        splash = loaded(new GDTSplashAOL(slot("gdt", 1), a));
        splash.onNoAD(error);
        splash.showIn(new FrameLayout(a));
        splash.showIn(new FrameLayout(a));
        assertEquals(List.of("onShowError-5100", "onShowError5", "onShow", "onClose", "onShowError4014"), events);
    }

    /** Interstitial and full-screen use their own SDK calls; personal ads, loss reasons and bid prices map. */
    @Test
    public void gdtSdkCalls() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        for (int type : new int[] {15, 7}) {
            GDTFullScreenAOL ad = loaded(new GDTFullScreenAOL(slot("gdt", type), host.activity));
            ad.show(host.activity);
            // Type 15 must use loadAD and show, and type 7 must use loadFullScreenAD and
            // showFullScreenAD.
            calls.add(ad.interstitialAD.loadMethod + " " + ad.interstitialAD.showMethod);
        }
        GDTInit.getInstance().setPersonalAd(true);
        // true maps to personalizedState 0 and false to 1.
        calls.add("" + GlobalSetting.personalizedState);
        GDTInit.getInstance().setPersonalAd(false);
        calls.add("" + GlobalSetting.personalizedState);
        GDTRewardAOL reward = loaded(new GDTRewardAOL(slot("gdt", 9), host.activity));
        // biddingFail(300, 2, 100) must give lossReason 1, and biddingFail(300, 3, 2) must give
        // 10001.
        reward.biddingFail(300, 2, 100);
        calls.add("" + reward.rewardVideoAD.lossNotification.get("lossReason"));
        reward.biddingFail(300, 3, 2);
        calls.add("" + reward.rewardVideoAD.lossNotification.get("lossReason"));
        DCloudAOLSlot bidSlot = new DCloudAOLSlot.Builder().build();
        bidSlot.setType(1);
        GDTSplashAOL splash = loaded(new GDTSplashAOL(bidSlot.forProvider("gdt", "s", true), host.activity));
        splash.biddingSuccess(300, 100);
        FrameLayout container = new FrameLayout(host.activity);
        // showIn runs off the main thread. Joining and then idling lets anything it posted to the
        // main looper run before bidECPM is read; it must equal the winning price 300.
        Thread showing = new Thread(() -> splash.showIn(container));
        showing.start();
        showing.join();
        host.idle();
        calls.add("" + splash.splashAD.bidECPM);
        assertEquals(List.of("loadAD show", "loadFullScreenAD showFullScreenAD", "0", "1", "1", "10001", "300"), calls);
    }

    /** A "csj" full-screen video expires 1 s before its timestamp; a "gm" one does not. */
    @Test
    public void csjFullScreenExpiry() {
        CSJFullScreenVideoAOL csj = loaded(new CSJFullScreenVideoAOL(slot("csj", 7), host.activity));
        CSJFullScreenVideoAOL gm = loaded(new CSJFullScreenVideoAOL(slot("gm", 7), host.activity));
        List<Boolean> valid = new ArrayList<>(List.of(csj.isValid(), gm.isValid()));
        // At 30 minutes less 1001 ms the csj ad is still valid. 1 ms later, 1000 ms short of 30
        // minutes, it is not, while the gm ad stays valid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusMillis(1001));
        valid.add(csj.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        valid.addAll(List.of(csj.isValid(), gm.isValid()));
        assertEquals(List.of(true, true, true, false, true), valid);
    }
}
