/*
 * Weex component whose host view is AOLView and which turns a "data" prop into a rendered feed ad.
 * The prop holds JSON with an "__id" that is looked up through the webview's window manager to get
 * a cached DCFeedAOL, which the view then renders. A prop arriving before the host view exists is
 * stored and replayed when the view is created. The view reports its rendered height through
 * fireHeight, and the content-box measurement uses it when the height is unspecified. Registering
 * the "dislike" event wires a listener that fires "dislike" with the close code.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.weex.WeexInstanceMgr;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DCWXAd extends WXComponent<AOLView> {

    public DCWXAd(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        setContentBoxMeasurement(new ContentBoxMeasurement() {
            @Override
            public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
                // Until a height is reported adHeight is -1, so the measurement leaves the height
                // unset and not exact.
                mMeasureExactly = false;
                // unspecified height: use the rendered ad height once known
                if (heightMeasureMode == 0) {
                    if (adHeight >= 0) {
                        mMeasureHeight = adHeight;
                        mMeasureExactly = true;
                    }
                }
            }

            @Override
            public void layoutBefore() {

            }

            @Override
            public void layoutAfter(float width, float height) {

            }
        });
    }

    private String adData;

    @Override
    protected AOLView initComponentHostView(Context context) {
        AOLView aolView = new AOLView(context, this);
        // Replays a "data" prop that arrived before the host view was created.
        if (!TextUtils.isEmpty(adData)) {
            adData(adData);
        }
        return aolView;
    }

    @WXComponentProp(name = "data")
    public void adData(String data) {
        // The prop is kept in adData and applied later from initComponentHostView.
        if (getHostView() == null) {
            adData = data;
            return;
        }
        Logger.d("DCWXAd", "bindId " + data);
        // Empty data and the empty JSON object "{}" are ignored, so no ad is bound.
        if (!TextUtils.isEmpty(data) && !"{}".equals(data)) {
            AOLView view = getHostView();
            DCFeedAOL cacheNativeAd = getCacheNativeAd(data);
            // A failed lookup returns null and leaves the view without an ad.
            if (cacheNativeAd != null) {
                view.renderingBind(cacheNativeAd);
            }
        }
    }

    private boolean mIsRender = true;

    @WXComponentProp(name = "rendering")
    public void rendering(boolean value) {
        Logger.d("DCWXAd", "rendering " + value);
        mIsRender = value;
    }

    private DCFeedAOL getCacheNativeAd(String value) {
        DCFeedAOL feedAOL = null;
        try {
            // For data {"__id":"a1"} the id is "a1"; a missing key throws JSONException, which is
            // swallowed, so the method returns null.
            String id = new JSONObject(value).getString("__id");
            IWebview iWebview = WeexInstanceMgr.self().findWebview(getInstance());
            if (iWebview != null) {
                // Asks the feature manager for the cached feed ad by passing the webview, the "ad"
                // feature name, the "getFeedAd" action and the frame view with the id, then casts
                // the result to DCFeedAOL.
                feedAOL = (DCFeedAOL) iWebview.obtainFrameView()
                        .obtainWindowMgr()
                        .processEvent(
                                IMgr.MgrType.FeatureMgr,
                                10,
                                new Object[] {
                                        iWebview,
                                        "ad",
                                        "getFeedAd",
                                        new Object[] {
                                                iWebview.obtainFrameView(),
                                                id
                                        }
                                });
            }
        } catch (JSONException e) {
        }

        return feedAOL;
    }


    @Override
    public void addEvent(String event) {
        super.addEvent(event);
        if (event != null && event.equals("dislike")) {
            // The listener is attached only if the host view already exists when the event is
            // added.
            if (getHostView() != null) {
                getHostView().setOnDislikeListener(new AOLView.OnDislikeListener() {
                    @Override
                    public void onDislike(String id) {
                        // Event payload has the form {detail: {value: code}}, carrying the code
                        // passed to AOLView.onClosed.
                        Map<String, Object> params = new HashMap<>();
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("value", id);
                        params.put("detail", detail);
                        fireEvent("dislike", params);
                    }
                });
            }
        }
    }

    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
        if (getHostView() != null && "dislike".equals(event)) {
            // Clearing the listener stops AOLView.onClosed from firing "dislike" after the event
            // is removed.
            getHostView().setOnDislikeListener(null);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        AOLView hostView = getHostView();
        // The wrapper may still sit in the activity content when the ad never moved into the view.
        if (hostView != null && hostView.wrapper.getParent() != null) {
            ((ViewGroup) hostView.wrapper.getParent()).removeView(hostView.wrapper);
        }
    }

    /**
     * Stays -1 until AOLView.run reports a height of at least 20 px, and the measurement ignores
     * negative values.
     */
    private float adHeight = -1f;

    public void fireHeight(float height) {
        adHeight = height;
    }
}
