// Stand-in for the host runtime: its Weex bookkeeping.
package io.dcloud.feature.weex;

import com.taobao.weex.WXSDKInstance;

import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps component classes by name and the web view of each Weex instance.
 */
public class WeexInstanceMgr {
    private static final WeexInstanceMgr INSTANCE = new WeexInstanceMgr();
    private final Map<String, Class<?>> components = new HashMap<>();
    private final Map<WXSDKInstance, IWebview> webviews = new HashMap<>();

    public static WeexInstanceMgr self() {
        return INSTANCE;
    }

    public void addComponentByName(String name, Class<?> cls) {
        components.put(name, cls);
    }

    public Class<?> getComponentByName(String name) {
        return components.get(name);
    }

    public void setWebview(WXSDKInstance instance, IWebview webview) {
        webviews.put(instance, webview);
    }

    public IWebview findWebview(WXSDKInstance instance) {
        return webviews.get(instance);
    }
}
