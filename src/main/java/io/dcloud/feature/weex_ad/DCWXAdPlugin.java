/*
 * Registers the ad components with the Weex engine under the tags "u-ad", "u-ad-draw" and
 * "ad-content-page", and with WeexInstanceMgr under "ad", "ad-draw" and "ad-content-page". A
 * WXException is printed, and the registrations after the one that failed in the block are
 * skipped.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.ad.content.AdContentPageComponent;
import io.dcloud.feature.ad.draw.DCAdDraw;
import io.dcloud.feature.weex.WeexInstanceMgr;

public class DCWXAdPlugin {
    public static void initPlugin(Context application) {
        try {
            WXSDKEngine.registerComponent("u-ad", DCWXAd.class);
            WeexInstanceMgr.self().addComponentByName("ad", DCWXAd.class);

            WXSDKEngine.registerComponent("u-ad-draw", DCAdDraw.class);
            WeexInstanceMgr.self().addComponentByName("ad-draw", DCAdDraw.class);
            WXSDKEngine.registerComponent("ad-content-page", AdContentPageComponent.class);
            WeexInstanceMgr.self().addComponentByName("ad-content-page", AdContentPageComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
