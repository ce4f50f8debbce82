/*
 * Loads a content widget in three asynchronous steps and places its view on screen. load starts
 * CSJInit with the app id and provider type. On success it runs DPSdk.init, and on that success it
 * asks DPSdk.createWidget for the slot id. The widget is kept and loadSuccess is reported, while a
 * failure at any step goes to loadFail with that step's code and message. init must come before
 * load because load reads appId. isValid and both show methods depend on the widget, which destroy
 * clears.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidget;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;

/**
 * Content page (slot type 14), loaded by name. It starts the ad SDK, then the content SDK, and
 * loads the content widget of the slot id; show() and showIn() put the widget's page on screen.
 */
public class CSJContentPage extends DCBaseAOLLoader {
    public String appId;
    public DPWidget widget;

    public CSJContentPage(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void destroy() {
        widget = null;
    }

    @Override
    public void init(String appId, String adId) {
        this.appId = appId;
    }

    @Override
    public boolean isValid() {
        return widget != null;
    }

    @Override
    public void load() {
        startLoadTime();
        CSJInit.getInstance().init(getActivity(), appId, getType(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                DPSdk.init(getActivity(), appId, new DPSdk.InitListener() {
                    @Override
                    public void onSuccess() {
                        DPSdk.createWidget(getSlotId(), new DPSdk.WidgetListener() {
                            @Override
                            public void onLoad(DPWidget dpWidget) {
                                widget = dpWidget;
                                // No ads list is passed because the loader is the page, so the
                                // flow hands this loader itself to DCContentPage.
                                loadSuccess();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                loadFail(code, msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        loadFail(code, msg);
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }

    /**
     * Full screen: the page goes into the activity's content view.
     */
    @Override
    public void show(Activity activity) {
        // android.R.id.content is the activity's content frame, so the page covers the content
        // area.
        showIn(activity.findViewById(android.R.id.content));
    }

    /**
     * Moves the page into the container, filling it. Without a loaded widget the video callback,
     * if any, gets -5008.
     */
    @Override
    public void showIn(ViewGroup container) {
        if (widget == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
            }
            return;
        }
        View page = widget.getView(container.getContext());
        // A view can have only one parent and addView throws otherwise, so a returned view that is
        // already attached is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
