/*
 * Turns a slot's pixel size into what an ad network asks for.
 */
package io.dcloud.sdk.core.util;

import android.app.Activity;

/**
 * Converts a slot size in px for the ad networks.
 */
public class AdSizeUtil {
    /**
     * A size of 0 or less becomes the screen width when screenWidthWhenUnset is set; toDp divides
     * the result by the display density.
     */
    public static float convertSize(int px, Activity activity, boolean toDp, boolean screenWidthWhenUnset) {
        // Example: px 0 with the flag on a 1080 px wide, density 3 screen gives 1080, or 360 with
        // toDp. A negative px with the flag off stays negative.
        float size = px;
        if (size <= 0 && screenWidthWhenUnset) {
            size = activity.getResources().getDisplayMetrics().widthPixels;
        }
        return toDp ? size / activity.getResources().getDisplayMetrics().density : size;
    }
}
