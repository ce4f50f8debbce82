// Stand-in for the CSJ ad SDK: one plain draw (full-screen video feed) ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * A plain feed ad from loadDrawFeedAd; it behaves as TTFeedAd.
 */
public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }
}
