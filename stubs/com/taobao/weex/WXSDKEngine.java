// Stand-in for the Weex SDK: its component registry.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each registered Weex tag with its component class.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();

    public static void registerComponent(String tag, Class<? extends WXComponent> cls) throws WXException {
        if (tag == null || tag.isEmpty() || cls == null) {
            throw new WXException("registerComponent needs a tag and a class");
        }
        components.put(tag, cls);
    }

    public static Class<? extends WXComponent> getComponentClass(String tag) {
        return components.get(tag);
    }
}
