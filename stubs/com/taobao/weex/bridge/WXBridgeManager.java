// Stand-in for the Weex SDK: the bridge to the layout, recording style heights.
package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each style height set on a component.
 */
public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    /** Each call as "instanceId ref height". */
    public final List<String> styleHeights = new ArrayList<>();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only appends to styleHeights; unlike Weex, no height is passed on to the layout.
     */
    public void setStyleHeight(String instanceId, String ref, float height) {
        styleHeights.add(instanceId + " " + ref + " " + height);
    }
}
