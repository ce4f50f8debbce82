// Stand-in for the Weex SDK: the base of native components.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Base of native components: holds the host view, applies props through their
 * {@link WXComponentProp} setters and records fired events in the instance.
 */
public class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mData;
    private final Set<String> mEvents = new HashSet<>();
    private T mHost;
    private boolean mDestroyed;
    private ContentBoxMeasurement mContentBoxMeasurement;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        mInstance = instance;
        mData = data;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public String getRef() {
        return mData.mRef;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    /** Records "ref type params" in the instance's firedEvents. */
    public void fireEvent(String type, Map<String, Object> params) {
        // Unlike Weex, which sends the event to the JS side, this only records it in the
        // instance's firedEvents.
        Map<String, Object> p = params == null ? new HashMap<>() : params;
        mInstance.firedEvents.add(getRef() + " " + type + " " + new JSONObject(p));
    }

    public void addEvent(String type) {
        mEvents.add(type);
    }

    public void removeEvent(String type) {
        mEvents.remove(type);
        removeEventFromView(type);
    }

    protected void removeEventFromView(String type) {
    }

    public boolean isDestoryed() {
        return mDestroyed;
    }

    /**
     * Only sets the flag, whereas Weex's destroy also releases the host view and its listeners.
     */
    public void destroy() {
        mDestroyed = true;
    }

    public void setContentBoxMeasurement(ContentBoxMeasurement measurement) {
        mContentBoxMeasurement = measurement;
    }

    public ContentBoxMeasurement getContentBoxMeasurement() {
        return mContentBoxMeasurement;
    }

    /** Calls the setter named by each key; text for String, parsed text for boolean. */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !props.containsKey(prop.name()) || m.getParameterCount() != 1) {
                continue;
            }
            Object value = props.get(prop.name());
            Class<?> type = m.getParameterTypes()[0];
            // Only String and boolean parameters are converted here; any other type gets the raw
            // value, while Weex also parses numbers for number setters.
            if (type == String.class) {
                value = String.valueOf(value);
            } else if (type == boolean.class || type == Boolean.class) {
                value = Boolean.parseBoolean(String.valueOf(value));
            }
            try {
                m.invoke(this, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
