// Stand-in for the Weex SDK: one rendered Weex page.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex page: creates components by tag and records the events they fire.
 */
public class WXSDKInstance {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final Context context;
    private final String instanceId = String.valueOf(nextId.getAndIncrement());

    /** Each fired event as "ref type params". */
    public final List<String> firedEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /** Builds the component registered for tag, creates its view, then applies props. */
    public WXComponent<?> createComponent(String tag, String ref, Map<String, Object> props) {
        Class<? extends WXComponent> cls = WXSDKEngine.getComponentClass(tag);
        if (cls == null) {
            throw new IllegalArgumentException("no component registered for " + tag);
        }
        WXComponent<?> component;
        try {
            component = cls.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                    .newInstance(this, null, new BasicComponentData(ref, tag, null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        component.createView();
        component.updateProperties(props);
        return component;
    }
}
