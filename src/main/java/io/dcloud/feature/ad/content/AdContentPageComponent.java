/*
 * Each value of the "adpid" prop starts a fresh content-page load with a slot that carries only
 * that adpid. On success, the page is shown in the component's FrameLayout host view.
 */
package io.dcloud.feature.ad.content;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.v3.cp.DCContentPage;
import io.dcloud.sdk.core.v3.cp.DCContentPageLoadListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Weex component ad-content-page: loads the content page of the "adpid" prop and shows it inside
 * its host view. A load error fires "error" with {detail: {code, message}}.
 */
public class AdContentPageComponent extends WXComponent<FrameLayout> {

    public AdContentPageComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }

    @WXComponentProp(name = "adpid")
    public void adpid(String adpid) {
        // The instance's context is cast to Activity, so the component works only in an instance
        // built on an Activity. A new page is made on every prop change, and nothing keeps a
        // reference to the earlier one.
        DCContentPage page = new DCContentPage((Activity) getInstance().getContext());
        page.load(new DCloudAOLSlot.Builder().adpid(adpid).build(), new DCContentPageLoadListener() {
            @Override
            public void onContentPageLoad() {
                // getHostView() is read when the load answers, not when it starts.
                page.showIn(getHostView());
            }

            @Override
            public void onError(int code, String msg, JSONArray detail) {
                // For code -5100 and message m, the event params are {detail: {code: -5100,
                // message: m}}.
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> error = new HashMap<>();
                error.put("code", code);
                error.put("message", msg);
                params.put("detail", error);
                fireEvent("error", params);
            }
        });
    }
}
