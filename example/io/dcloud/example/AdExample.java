/*
 * Drives the ad feature end to end under Robolectric. Host plays the app, the web view, the frame
 * view and the window manager at once, so every lookup that the feature and the Weex components
 * make comes back to one object. The test walks through privacy and personal-ad settings, batch
 * feed and draw loads, a bound ad view, a rewarded video, splash and content-page calls, a splash
 * loaded straight from the core, and three Weex ad components. After each step it idles the main
 * looper and calls flush, which prints only what was recorded since the previous flush.
 */
package io.dcloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.ad.AdFlowMgr;
import io.dcloud.feature.weex.WeexInstanceMgr;
import io.dcloud.feature.weex_ad.DCWXAdPlugin;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.AOLLoadFlow;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host runtime's part (an Activity, the channel, the Weex plug-in, the "ad"
 * feature behind a small host) and makes the calls that JS makes, printing every JS callback,
 * Weex event and Weex style height. Run it with `mvn test -Dtest=AdExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * The host: a web view on the Activity whose window manager routes event 10 to the "ad"
     * feature's doForFeature, as DCWXAd's lookup expects. It is also the Weex instance's web view.
     */
    public static class Host extends AbsMgr implements IWebview, IFrameView, IApp {
        public final Activity activity;
        public final AdFlowMgr ad;
        public final WXSDKInstance weex;

        /**
         * Registers the Weex instance with WeexInstanceMgr under this host, so a component's
         * findWebview(getInstance()) lookup, as DCAdDraw does it, returns this object and reaches
         * its processEvent.
         */
        public Host(Activity activity) {
            this.activity = activity;
            this.ad = new AdFlowMgr(this, "ad");
            this.weex = new WXSDKInstance(activity);
            WeexInstanceMgr.self().setWebview(weex, this);
        }

        /** Builds a visible Activity, sets the channel (ad id "example-ad-id") and starts the plug-in. */
        public static Host start() {
            // setup() drives the Activity through create, start and resume, so views added to it
            // later sit in a shown window.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Both static fields are written before initPlugin runs and before the Host exists, so
            // nothing built afterwards sees them unset.
            BaseInfo.sChannel = "example|store|example-ad-id";
            BaseInfo.sDefaultBootApp = "__EXAMPLE__";
            DCWXAdPlugin.initPlugin(activity.getApplication());
            return new Host(activity);
        }

        /** One JS call of the "ad" feature. */
        public String call(String action, String... args) {
            // Goes through AdFlowMgr.execute as a JS bridge call would, with this host as the
            // calling web view. The returned string is the synchronous result; asynchronous
            // answers are read back later from JSUtil.calls by flush and firstAdId.
            return ad.execute(this, action, args);
        }

        /** Runs what was posted to the main thread, as the SDKs answer there. */
        public void idle() {
            // idle() runs every task already due on the main looper but none that is posted with a
            // delay; run uses idleFor where later tasks matter.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Unpacks args as {webview, feature name, action, action args}, the layout that DCAdDraw
         * builds. Any other manager type, event or feature gets null, which DCAdDraw's lookup
         * turns into no ad.
         */
        @Override
        public Object processEvent(MgrType type, int event, Object args) {
            Object[] a = (Object[]) args;
            if (type == MgrType.FeatureMgr && event == 10 && "ad".equals(a[1])) {
                return ad.doForFeature((String) a[2], a[3]);
            }
            return null;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        /**
         * One object is app, frame view and window manager, so the chain
         * obtainFrameView().obtainWindowMgr() used by the components always ends at processEvent
         * above.
         */
        @Override
        public IApp obtainApp() {
            return this;
        }

        @Override
        public IFrameView obtainFrameView() {
            return this;
        }

        @Override
        public AbsMgr obtainWindowMgr() {
            return this;
        }
    }

    /**
     * These are indices of the next unprinted entry in JSUtil.calls, in the Weex instance's fired
     * events and in the bridge's style heights. flush advances them, so each entry is printed
     * once.
     */
    private int callbacks;
    private int events;
    private int heights;

    @Test
    public void run() throws Exception {
        Host host = Host.start();
        // Only two keys are given; if this reaches the core's PrivacyConfig, every key left out
        // counts as allowed.
        host.call("setPrivacyConfig", "{\"canUseLocation\":false,\"canGetMacAddress\":false}");
        // Sets false and then true, and reads the value back after each, so both states are
        // printed.
        host.call("setPersonalizedAd", "false");
        print("getPersonalizedAd -> " + host.call("getPersonalizedAd"));
        host.call("setPersonalizedAd", "true");
        print("getPersonalizedAd -> " + host.call("getPersonalizedAd"));

        // Six batch loads of count 2 each. The JS callback id is "feed-" plus the adpid, which is
        // how firstAdId finds each result later.
        for (String adpid : new String[] {"adpid-csj", "adpid-gm", "adpid-gdt", "adpid-waterfall", "adpid-unfilled", "adpid-none"}) {
            host.call("getAds", "feed-" + adpid, "{\"adpid\":\"" + adpid + "\",\"count\":2}");
        }
        host.call("getAds", "draw", "{\"adpid\":\"adpid-csj\",\"count\":1,\"_t_\":\"draw_flow\"}");
        // The SDKs answer on the main thread, so idle must run before flush and firstAdId, or the
        // answers are not yet recorded.
        host.idle();
        flush(host);
        // firstAdId gives "" when no OK callback carries this id.
        String feedId = firstAdId("feed-adpid-csj");
        String drawId = firstAdId("draw");

        // The view is kept under "view1". All four listener calls come before bind, so their
        // callback ids are in place before rendering can report.
        host.call("createAdView", "[\"feed\"]", "view1", "{}", "UniAdView");
        host.call("setRenderingListener", "rendering", "view1");
        host.call("setDislikeListener", "dislike", "view1");
        host.call("setAdClickedListener", "clicked", "view1");
        host.call("setDownloadListener", "download", "view1");
        // If bind reaches AOLFlowView.renderingBind, a successful render makes the ad view the
        // only child of view1. getChildAt(0) below is null without that, and the click would
        // throw.
        host.call("bind", "", "view1", "{\"__id\":\"" + feedId + "\"}");
        host.idle();
        host.call("changeDownloadStatus", "", "view1");
        FrameLayout view1 = (FrameLayout) host.ad.mNativeViews.get("view1");
        view1.getChildAt(0).performClick();
        flush(host);

        // The arguments are uuid "video1", options with the type, the adpid and the urlCallback
        // from which VideoAOL reads userId and extra, and then the JS callback id.
        host.call("RewardedVideoAd", "video1", "{\"__type\":\"RewardedVideoAd\",\"adpid\":\"adpid-gdt\",\"urlCallback\":{\"userId\":\"u1\",\"extra\":\"e1\"}}", "rewarded");
        // load runs twice before idle, so the second call starts while the first has not yet
        // answered.
        host.call("load", "video1");
        host.call("load", "video1");
        host.idle();
        print("getProvider -> " + host.call("getProvider", "video1"));
        host.call("show", "video1");
        host.call("destroy", "video1");
        flush(host);

        host.call("setSplashAd", "false", "splash-set");
        print("getSplashAd -> " + host.call("getSplashAd"));
        // Splash is turned off, then showSplash is called directly through doForFeature, not
        // through the JS path, to print what it returns in that state. After that, splash is
        // turned on again.
        print("showSplash -> " + host.ad.doForFeature("showSplash", null));
        host.call("setSplashAd", "true", "splash-set");
        print("getSplashAd -> " + host.call("getSplashAd"));
        host.call("showContentPage", "{\"adpid\":\"adpid-content\"}", "content");
        host.idle();
        flush(host);

        // The container becomes the Activity's content view so the splash and the u-ad host view
        // below have an attached parent to show in.
        FrameLayout container = new FrameLayout(host.activity);
        host.activity.setContentView(container);
        DCloudAOLSlot splash = new DCloudAOLSlot.Builder().adpid("adpid-gdt").build();
        // The builder has no type setter, so the splash type is set on the built slot.
        splash.setType(1);
        AOLLoadFlow.load(host.activity, splash, new AOLLoadFlow.Callback() {
            @Override
            public void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
                print("splash loaded from " + loader.getType());
                // The print listener goes on before showIn, so show, click and close events of
                // this splash are printed.
                loader.setVideoAdCallback(new Printer("splash"));
                loader.showIn(container);
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                print("splash error " + code + " " + msg + " " + detail);
            }
        });
        host.idle();

        // Weex puts a component's view on screen before it applies the props.
        WXComponent<?> uAd = host.weex.createComponent("u-ad", "ad1", null);
        // Adding the host view first and setting "data" only afterwards mirrors that order: u-ad
        // has to bind an ad to a view that is already on screen.
        container.addView(uAd.getHostView());
        uAd.updateProperties(Map.of("data", "{\"__id\":\"" + firstAdId("feed-adpid-gdt") + "\"}"));
        host.weex.createComponent("u-ad-draw", "draw1", Map.of("data", "{\"__id\":" + drawId + "}"));
        // These components get their props at creation. A content-page load error surfaces as an
        // "error" Weex event, which flush prints.
        host.weex.createComponent("ad-content-page", "page1", Map.of("adpid", "adpid-content"));
        host.weex.createComponent("ad-content-page", "page2", Map.of("adpid", "adpid-unfilled"));
        host.idle();
        // Advances the clock one second, so tasks posted with a delay up to that time also run
        // before the final flush.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        flush(host);
    }

    /**
     * Scans the recorded calls in order and takes the first OK one with this id. Its payload is
     * read as {"ads":[{"__id":…},…]}, and the first ad's __id is returned. Returns "" when no call
     * matches; a matching payload without that shape throws.
     */
    private String firstAdId(String callbackId) throws Exception {
        for (JSUtil.Call call : JSUtil.calls) {
            if (call.id.equals(callbackId) && call.status == JSUtil.OK) {
                return new JSONObject(call.payload).getJSONArray("ads").getJSONObject(0).getString("__id");
            }
        }
        return "";
    }

    /**
     * Each loop starts at the saved index, so repeated flushes never print an entry twice.
     * Callbacks, events and heights are printed in three separate groups, not interleaved by time.
     */
    private void flush(Host host) {
        for (; callbacks < JSUtil.calls.size(); callbacks++) {
            print("callback " + JSUtil.calls.get(callbacks));
        }
        for (; events < host.weex.firedEvents.size(); events++) {
            print("weex event " + host.weex.firedEvents.get(events));
        }
        List<String> styleHeights = WXBridgeManager.getInstance().styleHeights;
        for (; heights < styleHeights.size(); heights++) {
            print("weex height " + styleHeights.get(heights));
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Prints the events of a splash shown through the core. */
    private static class Printer implements AOLLoader.VideoAOLInteractionListener {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void onShow() {
            print(name + " show");
        }

        @Override
        public void onShowError(int code, String msg) {
            print(name + " show error " + code + " " + msg);
        }

        @Override
        public void onClick() {
            print(name + " click");
        }

        @Override
        public void onClose() {
            print(name + " close");
        }

        @Override
        public void onVideoPlayEnd() {
            print(name + " video end");
        }

        @Override
        public void onSkip() {
            print(name + " skip");
        }
    }
}
