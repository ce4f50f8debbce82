/*
 * Drives the host's ad calls end to end and checks what reaches the JS side, the SDK settings and
 * the view tree. Each test starts from the clean host that AdTestBase sets up, reads answers by
 * callback id through payloads, and uses host.idle() to let posted load work finish before
 * asserting.
 */
package io.dcloud.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.comm.managers.setting.GlobalSetting;

import io.dcloud.AdTestBase;
import io.dcloud.sdk.core.util.AdUtil;
import io.dcloud.sdk.core.v3.dw.DCDrawAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;
import io.dcloud.sdk.poly.adapter.csj.CSJInit;

import java.util.List;

import org.junit.Test;

public class AdFlowMgrTest extends AdTestBase {

    @Test
    public void privacyConfigIsKeptAndReachesBothNetworks() {
        // Only two keys are given; the storage check below shows that keys left out keep the value
        // true.
        host.call("setPrivacyConfig", "{\"canUseLocation\":false,\"canGetMacAddress\":false}");
        assertFalse(AdUtil.getDCloudPrivacyConfig(host.activity).isCanUseLocation());
        assertTrue(AdUtil.getDCloudPrivacyConfig(host.activity).isCanUseStorage());
        assertFalse(CSJInit.getInstance().customController.isCanUseLocation());
        assertEquals(false, GlobalSetting.agreeReadPrivacyInfo.get("mac_address"));
    }

    @Test
    public void personalAdIsKeptAndReachesBothNetworks() {
        // The default is "true"; "false" changes GDT's personalizedState to 1 and puts value "0"
        // into TTAdSdk.data, and the upper-case "TRUE" is accepted and gives state 0.
        assertEquals("true", host.call("getPersonalizedAd"));
        host.call("setPersonalizedAd", "false");
        assertEquals("false", host.call("getPersonalizedAd"));
        assertEquals(Integer.valueOf(1), GlobalSetting.personalizedState);
        assertTrue(TTAdSdk.data.contains("\"value\":\"0\""));
        host.call("setPersonalizedAd", "TRUE");
        assertEquals("true", host.call("getPersonalizedAd"));
        assertEquals(Integer.valueOf(0), GlobalSetting.personalizedState);
    }

    @Test
    public void getAdsAnswersFeedIdsOfEachProviderType() throws Exception {
        // Each provider must answer two ids, and the second one must also resolve to a DCFeedAOL
        // through getFeedAd.
        for (String adpid : new String[] {"adpid-csj", "adpid-gm", "adpid-gdt"}) {
            List<String> ids = getAds(adpid, "");
            assertEquals(2, ids.size());
            assertTrue(host.ad.doForFeature("getFeedAd", new Object[] {null, ids.get(1)}) instanceof DCFeedAOL);
        }
    }

    @Test
    public void drawIdsAreFoundByGetDrawAd() throws Exception {
        host.call("getAds", "ads", "{\"adpid\":\"adpid-csj\",\"count\":1,\"_t_\":\"draw_flow\"}");
        host.idle();
        // The pattern requires one ad whose id is an unquoted, possibly negative integer.
        assertTrue(payloads("ads").get(0).matches("OK \\{\"ads\":\\[\\{\"__id\":-?\\d+}]}"));
        String id = getAds("adpid-csj", "draw_flow").get(0);
        assertTrue(host.ad.doForFeature("getDrawAd", new Object[] {null, id}) instanceof DCDrawAOL);
    }

    @Test
    public void adViewRendersTheBoundAdAndAnswersItsListeners() throws Exception {
        String id = getAds("adpid-csj", "").get(0);
        host.call("createAdView", "[]", "v1", "{}", "UniAdView");
        // Without the fifth argument no native view is created for v2.
        host.call("createAdView", "[]", "v2", "{}");
        assertNull(host.ad.mNativeViews.get("v2"));
        // Each listener uses its own name as callback id, so payloads(listener) finds its answers.
        for (String listener : new String[] {"Rendering", "Dislike", "AdClicked", "Download"}) {
            host.call("set" + listener + "Listener", listener, "v1");
        }
        host.call("bind", "", "v1", "{\"__id\":\"" + id + "\"}");
        // The bound ad's view is the first child of the container, and its tag holds the
        // TTNativeExpressAd used below to pick a dislike.
        View adView = ((ViewGroup) host.ad.mNativeViews.get("v1")).getChildAt(0);
        adView.performClick();
        host.call("changeDownloadStatus", "", "v1");
        ((TTNativeExpressAd) adView.getTag()).selectDislike(0, "x");
        assertEquals(List.of("OK {}"), payloads("Rendering"));
        assertEquals(List.of("OK {}"), payloads("AdClicked"));
        assertEquals(List.of("OK {\"status\":\"downloading\",\"progress\":50}"), payloads("Download"));
        assertEquals(List.of("OK {\"value\":\"x\"}"), payloads("Dislike"));
    }

    @Test
    public void releasedAdNoLongerRenders() throws Exception {
        String id = getAds("adpid-csj", "").get(0);
        host.call("createAdView", "[]", "v1", "{}", "UniAdView");
        host.call("setRenderingListener", "r", "v1");
        // Releasing before bind means the bind renders nothing and getFeedAd returns null for that
        // id.
        host.call("releaseAdData", "{\"__id\":\"" + id + "\"}");
        host.call("bind", "", "v1", "{\"__id\":\"" + id + "\"}");
        assertEquals(List.of(), payloads("r"));
        assertNull(host.ad.doForFeature("getFeedAd", new Object[] {null, id}));
    }

    @Test
    public void emptyAdpidIsRefusedWith5001() {
        // The three entry points answer the missing adpid differently: getAds with an ERROR and a
        // quoted code, the video ad with an OK error event and a numeric code, the content page
        // with an ERROR and a numeric code.
        host.call("getAds", "ads", "{\"count\":1}");
        host.call("RewardedVideoAd", "u1", "{\"__type\":\"RewardedVideoAd\"}", "video");
        host.call("load", "u1");
        host.call("showContentPage", "{}", "page");
        assertTrue(payloads("ads").get(0).startsWith("ERROR {\"code\":\"-5001\""));
        assertTrue(payloads("video").get(0).startsWith("OK {\"evt\":\"error\",\"args\":{\"code\":-5001"));
        assertTrue(payloads("page").get(0).startsWith("ERROR {\"code\":-5001"));
    }

    @Test
    public void anErrorIsReportedOncePerAdpidAndCode() throws Exception {
        // Two identical unfilled requests are both answered with -5005, but only one report is
        // sent.
        host.call("getAds", "a", "{\"adpid\":\"adpid-unfilled\"}");
        host.call("getAds", "a", "{\"adpid\":\"adpid-unfilled\"}");
        host.idle();
        assertEquals(2, payloads("a").size());
        assertTrue(payloads("a").get(0).startsWith("ERROR {\"code\":\"-5005\""));
        assertEquals(1, reports().size());
        assertTrue(reports().get(0).startsWith("adpid-unfilled -5005 4 "));
    }

    @Test
    public void splashSwitchIsKeptAndAnswered() {
        host.call("setSplashAd", "false", "s");
        assertEquals("false", host.call("getSplashAd"));
        // "maybe" is neither true nor false, so it sends nothing to callback s, which is why only
        // two answers are recorded.
        host.call("setSplashAd", "maybe", "s");
        host.call("setSplashAd", "TRUE", "s");
        assertEquals("true", host.call("getSplashAd"));
        assertEquals(List.of("OK {'result':'false'}", "OK {'result':'true'}"), payloads("s"));
    }

    @Test
    public void contentPageIsShownFullScreen() {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // A shown content page answers "OK " with an empty payload and adds one child to
        // android.R.id.content.
        host.call("showContentPage", "{\"adpid\":\"adpid-content\"}", "page");
        host.idle();
        assertEquals(List.of("OK "), payloads("page"));
        assertEquals(before + 1, content.getChildCount());
    }
}
