/*
 * Resolves the "data" prop to a draw ad by asking the host's window manager for it. It then
 * renders the ad in a DrawView and turns the ad's render, close and playback callbacks into Weex
 * events. The prop may arrive before or after the host view exists, and both orders end with the
 * ad bound.
 */
package io.dcloud.feature.ad.draw;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.weex.WeexInstanceMgr;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.v3.dw.DCDrawAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOLListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weex component u-ad-draw: shows the draw ad named by the "data" prop ({"__id": …} from getAds
 * with "_t_" "draw_flow") and fires adclicked, dislike, start, pause, resume and end.
 */
public class DCAdDraw extends WXComponent<DCAdDraw.DrawView> {
    /**
     * Holds the last "data" string, kept so a host view built after the prop can still bind it.
     */
    private String adData;

    public DCAdDraw(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected DrawView initComponentHostView(Context context) {
        DrawView view = new DrawView(context);
        if (adData != null) {
            view.bind(getDrawAd(adData));
        }
        return view;
    }

    @WXComponentProp(name = "data")
    public void adData(String data) {
        adData = data;
        // Before the view exists this only stores the value; initComponentHostView binds it later.
        if (getHostView() != null) {
            getHostView().bind(getDrawAd(data));
        }
    }

    /**
     * Looks the ad up through the host, as DCWXAd does for feed ads, with action "getDrawAd".
     */
    private DCDrawAOL getDrawAd(String value) {
        // Returns null when the JSON cannot be parsed or has no "__id", when the Weex instance has
        // no registered web view, or when the host answers null.
        try {
            String id = new JSONObject(value).getString("__id");
            IWebview iWebview = WeexInstanceMgr.self().findWebview(getInstance());
            if (iWebview != null) {
                // The args array is {webview, "ad", "getDrawAd", {frame view, id}}, the layout
                // that the host's processEvent unpacks.
                return (DCDrawAOL) iWebview.obtainFrameView().obtainWindowMgr().processEvent(
                        IMgr.MgrType.FeatureMgr, 10,
                        new Object[] {iWebview, "ad", "getDrawAd", new Object[] {iWebview.obtainFrameView(), id}});
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * The class is non-static so its listener methods can call the component's fireEvent.
     */
    public class DrawView extends FrameLayout implements DCFeedAOLListener, AOLLoader.DrawAOLInteractionListener {
        private DCDrawAOL drawAd;

        public DrawView(Context context) {
            super(context);
        }

        void bind(DCDrawAOL ad) {
            // A null ad leaves the view as it was, so an id that resolves to nothing shows no ad
            // and fires no event.
            if (ad != null) {
                drawAd = ad;
                ad.setFeedAOLListener(this);
                ad.render();
            }
        }

        @Override
        public void onRenderSuccess() {
            // The view's Context must be an Activity for this cast.
            View adView = drawAd.getFeedAOLView((Activity) getContext());
            if (adView != null) {
                removeAllViews();
                addView(adView);
            }
        }

        @Override
        public void onRenderFail() {
        }

        @Override
        public void onClick() {
            fireEvent("adclicked");
        }

        /**
         * The feed listener's onClick and the draw listener's onClicked both land in onClick, and
         * each fires one "adclicked".
         */
        @Override
        public void onClicked() {
            onClick();
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onShowError() {
        }

        @Override
        public void onClosed(String code) {
            // A closing code c fires "dislike" with {detail: {value: c}}, the same nesting as the
            // content page's error event.
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> detail = new HashMap<>();
            detail.put("value", code);
            params.put("detail", detail);
            fireEvent("dislike", params);
        }

        @Override
        public void onStart() {
            fireEvent("start");
        }

        @Override
        public void onPause() {
            fireEvent("pause");
        }

        @Override
        public void onResume() {
            fireEvent("resume");
        }

        @Override
        public void onEnd() {
            fireEvent("end");
        }
    }
}
