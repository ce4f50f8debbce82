/*
 * Checks that the Weex ad tags are registered and that u-ad, u-ad-draw and ad-content-page render
 * ads and fire their events. Each test creates components through host.weex, feeds them ad ids
 * from getAds, idles the main looper so rendering runs, and reads the heights from
 * WXBridgeManager.styleHeights and the events from host.weex.firedEvents.
 */
package io.dcloud.feature.weex_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.AdTestBase;
import io.dcloud.feature.ad.content.AdContentPageComponent;
import io.dcloud.feature.ad.draw.DCAdDraw;
import io.dcloud.feature.weex.WeexInstanceMgr;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WeexComponentsTest extends AdTestBase {

    /** initPlugin registers the three tags with Weex and their names with the host. */
    @Test
    public void registersComponents() {
        assertSame(DCWXAd.class, WXSDKEngine.getComponentClass("u-ad"));
        assertSame(DCAdDraw.class, WXSDKEngine.getComponentClass("u-ad-draw"));
        assertSame(AdContentPageComponent.class, WXSDKEngine.getComponentClass("ad-content-page"));
        assertSame(DCWXAd.class, WeexInstanceMgr.self().getComponentByName("ad"));
        assertSame(DCAdDraw.class, WeexInstanceMgr.self().getComponentByName("ad-draw"));
        assertSame(AdContentPageComponent.class, WeexInstanceMgr.self().getComponentByName("ad-content-page"));
    }

    /** u-ad shows a feed ad, sets its height, and fires adclicked and dislike (height 0). */
    @Test
    public void feedAdShowsClicksAndDislikes() throws Exception {
        String id = getAds("adpid-csj", "").get(0);
        FrameLayout root = new FrameLayout(host.activity);
        host.activity.setContentView(root);
        // The component is created with no attributes and attached to an on-screen root before its
        // data is set.
        WXComponent<?> ad = host.weex.createComponent("u-ad", "a", null);
        root.addView(ad.getHostView());
        ad.updateProperties(Map.of("data", "{\"__id\":\"" + id + "\"}"));
        // Idling one second lets the posted render and height report run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The nesting is host view, then its container, then the ad view itself.
        View adView = ((ViewGroup) ((ViewGroup) ad.getHostView()).getChildAt(0)).getChildAt(0);
        assertTrue(adView.isShown() && adView.getHeight() >= 20);
        List<String> heights = WXBridgeManager.getInstance().styleHeights;
        String prefix = host.weex.getInstanceId() + " a ";
        // Each height entry is "instanceId ref height" with the height as a float, e.g. 150
        // becomes "... a 150.0".
        assertEquals(List.of(prefix + (float) adView.getHeight()), heights);
        ContentBoxMeasurement m = ad.getContentBoxMeasurement();
        m.measureInternal(320, 0, 0, 0);
        assertTrue(m.mMeasureExactly);
        assertEquals(adView.getHeight(), m.mMeasureHeight, 0);
        adView.performClick();
        // dislike is added as an event before it is triggered, while adclicked fires without one.
        ad.addEvent("dislike");
        ((TTNativeExpressAd) adView.getTag()).selectDislike(0, "x");
        assertEquals(List.of("a adclicked {}", "a dislike {\"detail\":{\"value\":\"x\"}}"), host.weex.firedEvents);
        // After the dislike the height is reported again, as 0.0.
        assertEquals(prefix + "0.0", heights.get(1));
    }

    /** u-ad reports the ad's height when the ad renders before its view is on screen. */
    @Test
    public void feedAdHeightBeforeViewIsAttached() throws Exception {
        String id = getAds("adpid-csj", "").get(0);
        // Here the data is given at creation and the view is never attached, yet one height is
        // still reported.
        host.weex.createComponent("u-ad", "a", Map.of("data", "{\"__id\":\"" + id + "\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, WXBridgeManager.getInstance().styleHeights.size());
    }

    /** u-ad measures exactly only with an unspecified height mode once the ad has a height. */
    @Test
    public void feedAdMeasuresReportedHeight() {
        DCWXAd ad = (DCWXAd) host.weex.createComponent("u-ad", "a", null);
        ContentBoxMeasurement m = ad.getContentBoxMeasurement();
        m.measureInternal(320, 0, 0, 0);
        // With no height reported yet the measure is not exact.
        assertFalse(m.mMeasureExactly);
        ad.fireHeight(123f);
        m.measureInternal(320, 0, 0, 0);
        assertTrue(m.mMeasureExactly);
        assertEquals(123f, m.mMeasureHeight, 0);
        // A fourth argument of 1 turns exact measuring off even though a height was reported.
        m.measureInternal(320, 50, 0, 1);
        assertFalse(m.mMeasureExactly);
    }

    /** u-ad-draw shows the draw ad and fires its video, click and dislike events. */
    @Test
    public void drawAdShowsAndFiresEvents() throws Exception {
        String id = getAds("adpid-csj", "draw_flow").get(0);
        // The id is unquoted in this data, unlike the quoted ids given to u-ad.
        WXComponent<?> draw = host.weex.createComponent("u-ad-draw", "d", Map.of("data", "{\"__id\":" + id + "}"));
        View adView = ((ViewGroup) draw.getHostView()).getChildAt(0);
        TTNativeExpressAd ad = (TTNativeExpressAd) adView.getTag();
        ad.pauseVideo();
        ad.resumeVideo();
        ad.completeVideo();
        adView.performClick();
        ad.selectDislike(1, "y");
        // start is fired when the ad shows, before the pause, resume, end, click and dislike
        // triggered above.
        assertEquals(List.of("d start {}", "d pause {}", "d resume {}", "d end {}", "d adclicked {}",
                "d dislike {\"detail\":{\"value\":\"y\"}}"), host.weex.firedEvents);
    }

    /** ad-content-page shows the loaded page in its view; an unfilled adpid fires error -5005. */
    @Test
    public void contentPageShowsOrFiresError() {
        host.call("getProviders", "p");
        WXComponent<?> page = host.weex.createComponent("ad-content-page", "c", Map.of("adpid", "adpid-content"));
        host.weex.createComponent("ad-content-page", "u", Map.of("adpid", "adpid-unfilled"));
        host.idle();
        assertEquals(1, ((ViewGroup) page.getHostView()).getChildCount());
        // Only the unfilled page fires an event; the filled one just adds its view.
        assertEquals(1, host.weex.firedEvents.size());
        assertTrue(host.weex.firedEvents.get(0).matches("u error \\{\"detail\":\\{.*\"code\":-5005.*"));
    }
}
