/*
 * Runs the full-screen, interstitial and rewarded video ads through load, show and destroy and
 * checks the event sequence sent to callback v. request creates ad u1 with a type and an adpid,
 * load and show act on it, and host.idle() lets posted SDK work run before the events are read.
 */
package io.dcloud.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.dcloud.AdTestBase;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class VideoAOLTest extends AdTestBase {

    /**
     * Both urlCallback values travel with the request; only the adpid differs between providers.
     */
    private void request(String type, String adpid) {
        host.call("RewardedVideoAd", "u1", "{\"__type\":\"" + type + "\",\"adpid\":\"" + adpid
                + "\",\"urlCallback\":{\"userId\":\"user\",\"extra\":\"more\"}}", "v");
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() {
        for (String provider : new String[] {"gdt", "csj"}) {
            request("RewardedVideoAd", "adpid-" + provider);
            // The provider stays empty until a load succeeds and is emptied again by destroy.
            assertEquals("\"\"", host.call("getProvider", "u1"));
            host.call("load", "u1");
            host.idle();
            assertEquals("\"" + provider + "\"", host.call("getProvider", "u1"));
            host.call("show", "u1");
            host.idle();
            List<String> events = payloads("v");
            assertEquals("OK {'evt':'load','args':{}}", events.get(0));
            assertTrue(events.get(1).startsWith("OK {'evt':'verify','args':{"));
            // The reward event names GDT as "china" and CSJ as "csj".
            assertTrue(events.get(1).contains("\"provider\":\"" + (provider.equals("gdt") ? "china" : "csj") + "\""));
            // The event order is load, verify, close, and close always reports isEnded true here.
            assertEquals("OK {'evt':'close','args':{\"isEnded\":true,\"isWXMiniProgram\":false}}", events.get(2));
            host.call("destroy", "u1");
            assertEquals("\"\"", host.call("getProvider", "u1"));
            // Clearing lets the next provider's events start again at index 0.
            io.dcloud.common.util.JSUtil.calls.clear();
        }
    }

    @Test
    public void fullScreenAndInterstitialLoadShowAndClose() {
        for (String[] request : new String[][] {{"fullScreenVideo", "adpid-csj"}, {"InterstitialAd", "adpid-gdt"}}) {
            request(request[0], request[1]);
            host.call("load", "u1");
            host.idle();
            host.call("show", "u1");
            host.idle();
            // These types give no verify event, only load followed by close.
            assertEquals(List.of("OK {'evt':'load','args':{}}",
                    "OK {'evt':'close','args':{\"isEnded\":true,\"isWXMiniProgram\":false}}"), payloads("v"));
            io.dcloud.common.util.JSUtil.calls.clear();
        }
    }

    @Test
    public void aSecondLoadWhileLoadingIsRefusedWith5009() {
        request("RewardedVideoAd", "adpid-gdt");
        host.call("load", "u1");
        // The second load arrives before idle, so it is refused with -5009 ahead of the first
        // load's success, giving two events.
        host.call("load", "u1");
        host.idle();
        List<String> events = payloads("v");
        assertTrue(events.get(0).startsWith("OK {\"evt\":\"error\",\"args\":{\"code\":-5009"));
        assertEquals("OK {'evt':'load','args':{}}", events.get(1));
        assertEquals(2, events.size());
    }

    @Test
    public void anExpiredAdIsNotShownAndTheErrorReachesJs() {
        request("fullScreenVideo", "adpid-csj");
        host.call("load", "u1");
        host.idle();
        // Advancing the main looper also moves SystemClock.elapsedRealtime, past the ad's expiry,
        // so isValid fails when show runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        host.call("show", "u1");
        host.idle();
        // Index 1 because index 0 is the load event.
        assertTrue(payloads("v").get(1).startsWith("OK {\"evt\":\"error\",\"args\":{\"code\":-5008"));
    }
}
