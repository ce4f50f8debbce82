// Stand-in for the host runtime: the base of features that own native views.
package io.dcloud.feature.nativeObj;

import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of features that own native views, keyed by uuid.
 */
public class NativeBitmapMgr {
    public Map<String, NativeView> mNativeViews = new HashMap<>();

    public NativeBitmapMgr() {
    }

    /** Knows no action: null. */
    public String execute(IWebview webview, String action, String[] args) {
        return null;
    }

    /** Knows no action: null. */
    public Object doForFeature(String action, Object args) {
        return null;
    }

    public void destroyNativeView(NativeView view) {
        mNativeViews.remove(view.mUUID);
    }
}
