/*
 * Holds one bound feed ad for a JS view. renderingBind makes this view the ad's render, close and
 * download listener and then starts rendering; the listener methods swap the ad's view in or out
 * and report to JS. Each set…Listener call keeps args[0] as its callback id and replaces any
 * earlier id.
 */
package io.dcloud.feature.ad;

import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.constant.DOMException;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.nativeObj.NativeView;
import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOLListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native view of a JS "UniAdView". A bound feed ad renders into it, and its events go to the
 * kept JS callbacks that the four set…Listener calls register.
 */
public class AOLFlowView extends NativeView implements DCFeedAOLListener, AOLLoader.DownloadListener {
    private final IWebview webview;
    /**
     * This is the ad of the last renderingBind; changeDownloadStatus does nothing before one.
     */
    private DCFeedAOL feedAd;
    private String renderingCallbackId;
    private String dislikeCallbackId;
    private String clickedCallbackId;
    private String downloadCallbackId;

    public AOLFlowView(Context context, IWebview webview, String uuid, String adTypes, JSONObject options) {
        super(context, uuid);
        this.webview = webview;
    }

    public void renderingBind(DCFeedAOL ad) {
        feedAd = ad;
        // Both listeners are set before render(), so no render result can arrive before they are
        // in place.
        ad.setFeedAOLListener(this);
        ad.setDownloadListener(this);
        ad.render();
    }

    public void setRenderingListener(IWebview webview, String[] args) {
        renderingCallbackId = args[0];
    }

    public void setDislikeListener(IWebview webview, String[] args) {
        dislikeCallbackId = args[0];
    }

    public void setClickedListener(IWebview webview, String[] args) {
        clickedCallbackId = args[0];
    }

    public void setDownloadListener(IWebview webview, String[] args) {
        downloadCallbackId = args[0];
    }

    public void changeDownloadStatus() {
        if (feedAd != null) {
            feedAd.changeDownloadStatus();
        }
    }

    /**
     * A null id means JS never registered that listener, and the event is dropped without an
     * error.
     */
    private void send(String callbackId, String message, int status) {
        if (callbackId != null) {
            JSUtil.execCallback(webview, callbackId, message, status, true, true);
        }
    }

    @Override
    public void onRenderSuccess() {
        // The view is built with the web view's Activity. When it is null, the method ends here
        // and the rendering callback gets nothing, not even a failure.
        View adView = feedAd.getFeedAOLView(webview.getActivity());
        if (adView == null) {
            return;
        }
        // Clearing first keeps at most one ad view inside, so binding another ad replaces the old
        // one.
        removeAllViews();
        addView(adView);
        send(renderingCallbackId, "{}", JSUtil.OK);
    }

    @Override
    public void onRenderFail() {
        // Sent as an error callback carrying code -5100 and AOLErrorUtil's message for it.
        send(renderingCallbackId, DOMException.toJSON(-5100, AOLErrorUtil.getErrorMsg(-5100)), JSUtil.ERROR);
    }

    @Override
    public void onClick() {
        send(clickedCallbackId, "{}", JSUtil.OK);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onShowError() {
    }

    @Override
    public void onClosed(String code) {
        // A dislike empties the view, and JS gets {"value": code}, for example {"value":"1"} for
        // code "1".
        removeAllViews();
        JSONObject value = new JSONObject();
        try {
            value.put("value", code);
        } catch (JSONException ignored) {
        }
        send(dislikeCallbackId, value.toString(), JSUtil.OK);
    }

    @Override
    public void onDownloadStatus(String status, int progress) {
        // Every status change is sent as {"status": …, "progress": …}. The keys are constants, so
        // the empty catch is not expected to run.
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("progress", progress);
        } catch (JSONException ignored) {
        }
        send(downloadCallbackId, json.toString(), JSUtil.OK);
    }
}
