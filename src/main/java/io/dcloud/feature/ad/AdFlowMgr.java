/*
 * Bridges ad requests from web pages to the native ad SDK and returns results through JavaScript
 * callbacks. execute() first initialises the SDK if needed and then dispatches on the action name.
 * Feed and draw ads from "getAds" are cached in maps under a numeric id; later "bind",
 * "releaseAdData" and doForFeature look them up by that id. Rewarded-video requests follow the
 * order "RewardedVideoAd", then "load", then "show", then "destroy", keyed by a page-supplied
 * uuid. Both error helpers report each adpid and code pair to TestUtil.PointTime only once, using
 * the shared flowCodes list.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.text.TextUtils;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.constant.DOMException;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.JSUtil;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.gg.dcloud.ADHandler;
import io.dcloud.feature.gg.dcloud.IAolReceiver;
import io.dcloud.feature.nativeObj.NativeBitmapMgr;
import io.dcloud.feature.nativeObj.NativeView;
import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.v3.cp.DCContentPage;
import io.dcloud.sdk.core.v3.cp.DCContentPageLoadListener;
import io.dcloud.sdk.core.v3.dw.DCDrawAOL;
import io.dcloud.sdk.core.v3.dw.DCDrawAOLLoadListener;
import io.dcloud.sdk.core.v3.dw.DCDrawAOLLoader;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOLLoadListener;
import io.dcloud.sdk.core.v3.fd.DCFeedAOLLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends NativeBitmapMgr, so actions not handled here fall through to the parent, and the ad
 * views created here are stored in the parent's mNativeViews map.
 */
public class AdFlowMgr extends NativeBitmapMgr {

    /**
     * Keyed by the uuid from "RewardedVideoAd". Entries stay until "destroy" removes them.
     */
    private Map<String, VideoAOL> videoAdRequests = new HashMap<>();//记录激励广告
    /**
     * Keyed by the String form of each feed ad's hashCode(), which is the "__id" handed to
     * JavaScript. "releaseAdData" removes entries and destroys them.
     */
    private Map<String, DCFeedAOL> feedAdMap = new HashMap<>();//记录信息流广告数据
    /**
     * Keyed the same way as feedAdMap. Entries are only added here and are read through
     * doForFeature("getDrawAd").
     */
    private Map<String, DCDrawAOL> drawAdMap = new HashMap<>();
    /**
     * Starts true. Set by "setSplashAd", both from its argument and again from the server's reply.
     * When false, doForFeature("showSplash") returns null early.
     */
    private boolean canBack2Front = true;
    /**
     * Holds adpid + code strings already reported, so each failure pair is sent at most once while
     * this manager lives. The list is never cleared.
     */
    private final List<String> flowCodes = new ArrayList<>();

    public AdFlowMgr(AbsMgr mFeatureMgr, String pFeatureName) {
        super();
    }

    /**
     * Returns a JavaScript value string for synchronous actions such as "getSplashAd" and
     * "getProvider". Most actions return null and answer later through callbacks.
     */
    @Override
    public String execute(final IWebview pWebViewImpl, String pActionName, final String[] pJsArgs) {
        // The SDK is set up on first use by any action, so every branch below can assume it is
        // initialised.
        if (!DCloudAOLManager.isInit()) {
            String appChannel = BaseInfo.sChannel;
            // The channel is split on "|" and its third field becomes the ad id. With two fields
            // or fewer, the id stays empty. For example, "a|b|c" gives "c".
            String[] split = appChannel.split("\\|");
            String dcloudId = "";
            if (split.length > 2) {
                dcloudId = split[2];
            }
            DCloudAOLManager.InitConfig initConfig = new DCloudAOLManager.InitConfig();
            initConfig.setAdId(dcloudId).setAppId(BaseInfo.sDefaultBootApp);
            DCloudAOLManager.init(pWebViewImpl.getContext(), initConfig);
        }
        switch (pActionName) {
            // pJsArgs[0] must be a JSON object string. Parse or update failures are swallowed with
            // no callback.
            case "setPrivacyConfig":
                String privacyConfig = pJsArgs[0];
                try {
                    JSONObject jsonObject = new JSONObject(privacyConfig);
                    DCloudAOLManager.updatePrivacyConfig(pWebViewImpl.getContext(), jsonObject);
                } catch (Exception e) {
                }
                break;
            // pJsArgs[0] is the callback id and pJsArgs[1] is a JSON object holding adpid, count,
            // width, height, ext and _t_.
            case "getAds":
                String adStyle = null;
                String width = null;
                String height = "";
                String bindName = "";
                String dcloudId = null;
                // The 10 is only used if parsing fails before count is read. If the JSON lacks
                // "count", 3 is used instead.
                int count = 10;
                try {
                    JSONObject params = new JSONObject(pJsArgs[1]);
                    // getString throws when "adpid" is missing. That skips the remaining fields
                    // and leaves dcloudId null, which the -5001 check below catches.
                    dcloudId = params.getString("adpid");
                    count = params.has("count") ? params.getInt("count") : 3;
                    width = params.optString("width");
                    bindName = params.optString("_t_");
                    height = params.optString("height");
                    adStyle = params.optString("ext");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String callBackId = pJsArgs[0];
                //adpid 非null
                if (TextUtils.isEmpty(dcloudId)) {
                    String errorMsg = pWebViewImpl.getContext().getString(R.string.dcloud_ad_error_message_5001);
                    flowErrorCallBack(pWebViewImpl, callBackId, "-5001", errorMsg, dcloudId, bindName, null);
                    return null;
                }
                if (!TextUtils.isEmpty(dcloudId)) {
                    Activity activity = pWebViewImpl.getActivity();
                    if (null != activity) {
                        DCloudAOLSlot.Builder builder = new DCloudAOLSlot.Builder();
                        builder.adpid(dcloudId);
                        // Width and height strings are passed to PdrUtil.convertToScreenInt
                        // together with the screen's pixel width or height and its density. An
                        // empty string from optString goes through the same conversion.
                        int widthPx = PdrUtil.convertToScreenInt(width, activity.getResources().getDisplayMetrics().widthPixels, 0, activity.getResources().getDisplayMetrics().density);
                        int heightPx = PdrUtil.convertToScreenInt(height, activity.getResources().getDisplayMetrics().heightPixels, 0, activity.getResources().getDisplayMetrics().density);
                        builder.width(widthPx);
                        builder.height(heightPx);
                        builder.count(count);
                        builder.setEI(adStyle);
                        // The "_t_" value picks the loader. Only "draw_flow" uses the draw loader;
                        // any other value, including an empty one, uses the feed loader. The same
                        // value is later passed as the error type, which chooses the reported ad
                        // type.
                        if (bindName.equals("draw_flow")) {
                            String finalDcloudAdId = dcloudId;
                            String finalType = bindName;
                            new DCDrawAOLLoader(activity).load(builder.build(), new DCDrawAOLLoadListener() {
                                @Override
                                public void onDrawAOLLoad(List<DCDrawAOL> ads) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (DCDrawAOL ad : ads) {
                                        // Each ad's hashCode() becomes its id. Two ads with the
                                        // same hash would overwrite each other in the map.
                                        int adId = ad.hashCode();
                                        drawAdMap.put(String.valueOf(adId), ad);

                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // Draw ids are placed as numbers here, while feed ids
                                            // below are placed as strings. The map keys are
                                            // strings in both cases.
                                            jsonObject.put("__id", adId);
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                        }
                                    }
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("ads", jsonArray);
                                    } catch (JSONException e) {
                                    }
                                    // The final false argument leaves the callback non-persistent,
                                    // so each getAds call answers once, with either success or an
                                    // error.
                                    JSUtil.execCallback(pWebViewImpl, callBackId, result, JSUtil.OK, false);
                                }

                                @Override
                                public void onError(int code, String msg, JSONArray jsonArray) {
                                    // The effectively-final copies let the anonymous listener pass
                                    // the adpid and type into the error report.
                                    flowErrorCallBack(pWebViewImpl, callBackId, String.valueOf(code), msg, finalDcloudAdId, finalType, jsonArray);
                                }
                            });
                        } else {
                            String finalDcloudAdId = dcloudId;
                            String finalType = bindName;
                            new DCFeedAOLLoader(activity).load(builder.build(), new DCFeedAOLLoadListener() {
                                @Override
                                public void onFeedAOLLoad(List<DCFeedAOL> dcFeeds) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (DCFeedAOL dcFeed : dcFeeds) {
                                        int adId = dcFeed.hashCode();
                                        feedAdMap.put(String.valueOf(adId), dcFeed);

                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("__id", String.valueOf(adId));
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                        }
                                    }
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("ads", jsonArray);
                                    } catch (JSONException e) {
                                    }
                                    JSUtil.execCallback(pWebViewImpl, callBackId, result, JSUtil.OK, false);
                                }

                                @Override
                                public void onError(int code, String msg, JSONArray jsonArray) {
                                    flowErrorCallBack(pWebViewImpl, callBackId, String.valueOf(code), msg, finalDcloudAdId, finalType, jsonArray);
                                }
                            });
                        }
                    } else {
                        // Reached when the webview has no Activity. It uses code -5001 with a
                        // fixed message instead of the string resource.
                        flowErrorCallBack(pWebViewImpl, callBackId, "-5001", "其他异常", dcloudId, bindName, null);
                    }
                }
                break;
            // pJsArgs[1] is the view uuid and pJsArgs[2] is the ad JSON carrying "__id". Nothing
            // happens unless both the view and a cached feed ad are found, so binding an id that
            // was released does nothing.
            case "renderingBind":
            case "bind":
                String uuid = pJsArgs[1];
                String id = "";
                try {
                    JSONObject jsonObject1 = new JSONObject(pJsArgs[2]);
                    id = jsonObject1.optString("__id");
                } catch (JSONException e) {
                }
                // The cast assumes every entry under this uuid is an AOLFlowView. createAdView
                // only inserts that type.
                AOLFlowView aolFlowView = (AOLFlowView) mNativeViews.get(uuid);
                DCFeedAOL dcFeedAOL = feedAdMap.get(id);
                if (aolFlowView != null && dcFeedAOL != null) {
                    aolFlowView.renderingBind(dcFeedAOL);
                }
                break;
            // Returns an empty array both through the callback and as the synchronous return
            // value.
            case "getProviders":
                JSONArray providers = new JSONArray();
                String callBack = pJsArgs[0];
                JSUtil.execCallback(pWebViewImpl, callBack, providers.toString(), JSUtil.OK, true, false);
                return JSUtil.wrapJsVar(providers);
            // Only records the request. pJsArgs[0] is the uuid, pJsArgs[1] is the options JSON and
            // pJsArgs[2] is the callback id, which is kept for every later event of this ad.
            case "RewardedVideoAd":
                String uuid2 = pJsArgs[0];
                String callbackid = pJsArgs[2];
                String adp_id2 = null;
                String type = "";
                JSONObject urlCallback = null;
                try {
                    JSONObject jsonObject1 = new JSONObject(pJsArgs[1]);
                    type = jsonObject1.optString("__type");
                    adp_id2 = jsonObject1.getString("adpid");
                    urlCallback = jsonObject1.optJSONObject("urlCallback");
                    if (urlCallback == null) {
                        urlCallback = new JSONObject();
                    }
                    // The mute flag defaults to true and the "ext" string is stored under "_ext_".
                    // Both ride inside urlCallback to the VideoAOL. If parsing fails first,
                    // urlCallback may stay null.
                    urlCallback.put("video-muted", jsonObject1.optBoolean("videoMuted", true));
                    urlCallback.put("_ext_", jsonObject1.optString("ext"));
                } catch (JSONException e) {
                }
                // A repeated uuid replaces the earlier request without destroying it.
                videoAdRequests.put(uuid2, new VideoAOL(type, adp_id2, urlCallback, pWebViewImpl.getActivity(), callbackid));
                break;
            case "setPersonalizedAd":
                // Boolean.parseBoolean gives true only for "true", ignoring case, so any other
                // non-empty text turns personalised ads off.
                if (!PdrUtil.isEmpty(pJsArgs[0])) {
                    boolean isPersonalized = Boolean.parseBoolean(pJsArgs[0]);
                    DCloudAOLManager.setPersonalAd(pWebViewImpl.getContext(), isPersonalized);
                }
                break;
            // Looks up the request stored by "RewardedVideoAd" under pJsArgs[0]. The events below
            // go to that request's callback id.
            case "load":
                String uuid3 = pJsArgs[0];
                final VideoAOL request = videoAdRequests.get(uuid3);
                final String dcloudAdId = request.getDcloudId();
                final String callbackId = request.getCallbackId();
                final String type2 = request.getType();
                if (TextUtils.isEmpty(dcloudAdId)) {
                    String errorMsg = pWebViewImpl.getContext().getString(R.string.dcloud_ad_error_message_5001);
                    rewardCallbackMsg(pWebViewImpl, callbackId, "error", -5001, errorMsg, dcloudAdId, type2, null);
                    return null;
                }
                // Refuses a new load while the previous one for the same request is still in
                // progress, replying with -5009.
                if (!request.isLoadFinish()) {
                    String errorMsg = pWebViewImpl.getContext().getString(R.string.dcloud_ad_error_message_5009);
                    rewardCallbackMsg(pWebViewImpl, callbackId, "error", -5009, errorMsg, dcloudAdId, type2, null);
                    return null;
                }
                request.load(new VideoAOL.AdLoadListener() {
                    @Override
                    public void onLoadFail(int code, String msg, JSONArray detailArray) {
                        rewardCallbackMsg(pWebViewImpl, callbackId, "error", code, msg, dcloudAdId, type2, detailArray);
                    }

                    @Override
                    public void onLoadSuccess() {
                        // A successful load sends a "load" event with empty args. The adpid is
                        // null here because only error events use it for reporting.
                        rewardCallbackMsg(pWebViewImpl, callbackId, "load", 0, null, null, type2, null);
                    }

                    @Override
                    public void close(boolean isEnd) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isEnded", isEnd);
                            // Provider "wm", compared without regard to case, is reported to the
                            // page as isWXMiniProgram.
                            jsonObject.put("isWXMiniProgram", "wm".equalsIgnoreCase(request.getProvider()));
                        } catch (JSONException e) {
                        }
                        rewardCallbackMsg(pWebViewImpl, callbackId, "close", 0, jsonObject.toString(), null, type2, null);
                    }

                    @Override
                    public void verify(String s) {
                        rewardCallbackMsg(pWebViewImpl, callbackId, "verify", 0, s, null, type2, null);
                    }

                    @Override
                    public void adClicked() {
                        rewardCallbackMsg(pWebViewImpl, callbackId, "adClicked", 0, null, null, type2, null);
                    }
                });
                break;
            // Does nothing when the uuid has no request. Whether the ad is ready is left to
            // VideoAOL.show.
            case "show":
                String uuid4 = pJsArgs[0];
                VideoAOL videoAOL1 = videoAdRequests.get(uuid4);
                if (videoAOL1 != null) {
                    videoAOL1.show(pWebViewImpl.getActivity());
                }
                break;
            // Only "true" or "false", in any case, are accepted. Anything else is ignored and no
            // callback is sent. The value is saved in lowercase under AdConfig/SplashAdEnable.
            case "setSplashAd":
                String enableStr = pJsArgs[0];
                final String callback = pJsArgs[1];
                if (enableStr != null && (enableStr.equalsIgnoreCase("true") || enableStr.equalsIgnoreCase("false"))) {
                    SP.setsBundleData(pWebViewImpl.getContext(), "AdConfig", "SplashAdEnable", enableStr.toLowerCase(Locale.ENGLISH));
                    // Set right away from the argument, then overwritten by the server's "pap"
                    // value once the reply arrives.
                    canBack2Front = Boolean.parseBoolean(enableStr);
                    ADHandler.setSplashAd(pWebViewImpl.getContext(), canBack2Front, new IAolReceiver() {

                        @Override
                        public void onReceiver(JSONObject jsonObject) {
                            // Only pap == 1 means enabled. A missing field reads as 0, which
                            // disables splash ads.
                            int enable_splash = jsonObject.optInt("pap");
                            boolean isEnable = enable_splash == 1;
                            ADHandler.handleSplashAdEnable(pWebViewImpl.getContext(), isEnable);
                            canBack2Front = isEnable;
                            JSUtil.execCallback(pWebViewImpl, callback, "{'result':'" + isEnable + "'}", JSUtil.OK, true, false);
                        }

                        @Override
                        public void onError(String errType, String errorMsg) {
                            // The error type is used as the numeric code when it parses. Otherwise
                            // -99 is sent, for example for a non-numeric type like "net".
                            int code = -99;
                            try {
                                code = Integer.parseInt(errType);
                            } catch (Exception e) {

                            }
                            JSUtil.execCallback(pWebViewImpl, callback, DOMException.toJSON(code, errorMsg), JSUtil.ERROR, true, false);
                        }
                    });

                }
                break;
            // Reads the stored pap flag and returns true only when it is exactly "1".
            case "getSplashAd":
                String enableSet = ADHandler.papEnable(pWebViewImpl.getContext());
                boolean enableSplash = "1".equals(enableSet);
                return JSUtil.wrapJsVar(enableSplash);
            case "measureAdHeight":
                //预留的
                return "0";
            case "getPersonalizedAd":
                boolean personalAd = DCloudAOLManager.getPersonalAd(pWebViewImpl.getContext());
                return JSUtil.wrapJsVar(personalAd);
            // pJsArgs holds the ad types, the uuid, the options JSON and an optional view type.
            // Bad options JSON becomes an empty object rather than an error.
            case "createAdView":
                String adTypes = pJsArgs[0];
                String uuid6 = pJsArgs[1];
                JSONObject jsonViewOptions = null;
                // With fewer than four arguments the view type is "nativeView", which creates no
                // view. Only "UniAdView" produces an AOLFlowView.
                String viewType = pJsArgs.length > 3 ? pJsArgs[3] : "nativeView";
                try {
                    jsonViewOptions = new JSONObject(pJsArgs[2]);
                } catch (JSONException e) {
                    jsonViewOptions = new JSONObject();
                }
                // An existing uuid is left as it is, so calling createAdView twice keeps the first
                // view and its options.
                if (!mNativeViews.containsKey(uuid6)) {
                    NativeView nativeView = null;
                    if(viewType.equals("UniAdView")){
                        nativeView = new AOLFlowView(pWebViewImpl.getContext(), pWebViewImpl, uuid6, adTypes, jsonViewOptions);
                    }
                    if (nativeView != null) {
                        mNativeViews.put(nativeView.mUUID, nativeView);
                    }
                }
                break;
            // This listener action and the ones below take the view uuid from pJsArgs[1] and hand
            // the full argument array to the view. Unknown uuids are ignored silently.
            case "setDislikeListener":
                String uuid7 = pJsArgs[1];
                AOLFlowView aolFlowView1 = (AOLFlowView) mNativeViews.get(uuid7);
                if (aolFlowView1 != null) {
                    aolFlowView1.setDislikeListener(pWebViewImpl, pJsArgs);
                }
                break;
            // Returns an empty string when no rewarded request exists for the uuid.
            case "getProvider":
                String uuid8 = pJsArgs[0];
                VideoAOL videoAOL2 = videoAdRequests.get(uuid8);
                String provider = "";
                if (videoAOL2 != null) {
                    provider = videoAOL2.getProvider();
                }
                return JSUtil.wrapJsVar(provider, true);
            case "setAdClickedListener":
                String uuid9 = pJsArgs[1];
                AOLFlowView aolFlowView2 = (AOLFlowView) mNativeViews.get(uuid9);
                if (aolFlowView2 != null) {
                    aolFlowView2.setClickedListener(pWebViewImpl, pJsArgs);
                }
                break;
            // Removing before destroying means a second "destroy" for the same uuid does nothing.
            // A later "load" for it finds no request.
            case "destroy":
                String uuid10 = pJsArgs[0];
                VideoAOL videoAOL = videoAdRequests.remove(uuid10);
                if (videoAOL != null) {
                    videoAOL.destroy();
                }
                break;
            case "changeDownloadStatus":
                String uuid11 = pJsArgs[1];
                AOLFlowView aolFlowView3 = (AOLFlowView) mNativeViews.get(uuid11);
                if (aolFlowView3 != null) {
                    aolFlowView3.changeDownloadStatus();
                }
                break;
            // pJsArgs[0] is the options JSON and pJsArgs[1] is the callback id. The page is shown
            // only after it loads, and success and error each answer once.
            case "showContentPage":
                try {
                    JSONObject json = new JSONObject(pJsArgs[0]);
                    String id_showContentPage = pJsArgs[1];
                    String adpid11 = null;
                    if (json.has("adpid")) {
                        adpid11 = json.optString("adpid");
                    }
                    if (PdrUtil.isEmpty(adpid11)) {
                        JSUtil.execCallback(pWebViewImpl, id_showContentPage, DOMException.toJSON(-5001, pWebViewImpl.getContext().getString(R.string.dcloud_ad_error_message_5001)), JSUtil.ERROR, true, false);
                        return null;
                    }
                    DCContentPage page = new DCContentPage(pWebViewImpl.getActivity());
                    page.load(new DCloudAOLSlot.Builder().adpid(adpid11).build(), new DCContentPageLoadListener() {
                        @Override
                        public void onContentPageLoad() {
                            // Uses the webview's current Activity at load time, not the one
                            // present when the request started.
                            page.show(pWebViewImpl.getActivity());
                            JSUtil.execCallback(pWebViewImpl, id_showContentPage, "", JSUtil.OK, false, false);
                        }

                        @Override
                        public void onError(int code, String msg, JSONArray detailArray) {
                            JSUtil.execCallback(pWebViewImpl, id_showContentPage, DOMException.toJSON(code, msg), JSUtil.ERROR, true, false);
                        }
                    });

                } catch (JSONException e) {
                }
                break;
            case "setDownloadListener":
                String uuid12 = pJsArgs[1];
                AOLFlowView aolFlowView4 = (AOLFlowView) mNativeViews.get(uuid12);
                if (aolFlowView4 != null) {
                    aolFlowView4.setDownloadListener(pWebViewImpl, pJsArgs);
                }
                break;
            case "setRenderingListener":
                String uuid13 = pJsArgs[1];
                AOLFlowView aolFlowView5 = (AOLFlowView) mNativeViews.get(uuid13);
                if (aolFlowView5 != null) {
                    aolFlowView5.setRenderingListener(pWebViewImpl, pJsArgs);
                }
                break;
            // Destroys the cached feed ad for "__id" and drops it from the map. Bad JSON is only
            // logged.
            case "releaseAdData":
                String adId = null;
                try {
                    JSONObject jsonObject = new JSONObject(pJsArgs[0]);
                    adId = jsonObject.optString("__id");
                    DCFeedAOL dcFeedAOL1 = feedAdMap.remove(adId);
                    if (dcFeedAOL1 != null) {
                        dcFeedAOL1.destroy();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Unhandled actions go to NativeBitmapMgr, which also supplies mNativeViews.
            default:
                return super.execute(pWebViewImpl, pActionName, pJsArgs);
        }
        return null;
    }

    /**
     * Sends a rewarded-ad event to the page through a persistent callback. Only "error" builds a
     * JSON object and also reports the failure. Other event names are sent as hand-built strings,
     * and unknown names are dropped.
     */
    protected void rewardCallbackMsg(final IWebview pWebViewImpl, String callbackId, String evt, final int code, final String msg, final String adpid, final String type, final JSONArray detail) {
        if ("error".equals(evt)) {
            final IApp app = pWebViewImpl.obtainApp();
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("message", msg);
                json.put("detail", detail == null ? new JSONArray() : detail);
                jsonObject.put("evt", evt);
                jsonObject.put("args", json);
            } catch (JSONException e) {
            }
            // Errors go out with OK status, so the page tells events apart by "evt", not by
            // callback status.
            JSUtil.execCallback(pWebViewImpl, callbackId, jsonObject, JSUtil.OK, true);
            // Inside the host app with this fixed package name, errors reach the page but are not
            // reported.
            boolean inUniMP = pWebViewImpl.getContext().getPackageName().equals("io.dcloud.HBuilder");
            if (inUniMP) {
                return;
            }
            // For example, adpid "123" with code -5001 gives the key "123-5001", and a repeat of
            // that pair is not sent again. A null adpid becomes "null" in the key.
            if (!flowCodes.contains(adpid + code)) {
                flowCodes.add(adpid + code);
                ThreadPool.self().addThreadTask(new Runnable() {
                    @Override
                    public void run() {
                        // Maps the request type to a report code. Unknown types keep the default
                        // of "9".
                        String ad_type = "9";
                        switch (type) {
                            case "fullScreenVideo":
                                ad_type = "7";
                                break;
                            case "RewardedVideoAd":
                                ad_type = "9";
                                break;
                            case "InterstitialAd":
                                ad_type = "15";
                                break;
                        }
                        if (null != app) {
                            TestUtil.PointTime.pre(app, adpid, String.valueOf(code), msg, ad_type, detail);
                        }
                    }
                });
            }
        } else if ("load".equals(evt)) {
            JSUtil.execCallback(pWebViewImpl, callbackId, "{'evt':'" + evt + "','args':{}}", JSUtil.OK, true, true);
        } else if ("close".equals(evt)) {
            // The "close" and "verify" args are inserted raw, so msg must already be valid JSON
            // text. For "close" it is the object built in the load listener.
            JSUtil.execCallback(pWebViewImpl, callbackId, "{'evt':'" + evt + "','args':" + msg + "}", JSUtil.OK, true, true);
        } else if ("verify".equals(evt)) {
            JSUtil.execCallback(pWebViewImpl, callbackId, "{'evt':'" + evt + "','args':" + msg + "}", JSUtil.OK, true, true);
        } else if ("adClicked".equals(evt)) {
            JSUtil.execCallback(pWebViewImpl, callbackId, "{'evt':'" + evt + "','args':{}}", JSUtil.OK, true, true);
        }
    }

    /**
     * Reports getAds failures as an ERROR callback with code, message and detail, then logs each
     * new adpid and code pair once. Here the code is a string, so keys look like "123-5001".
     */
    private void flowErrorCallBack(final IWebview pWebViewImpl, String callbackId, final String code, final String msg, final String adpid, final String type, final JSONArray detail) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", msg);
            jsonObject.put("detail", detail == null ? new JSONArray() : detail);
        } catch (JSONException e) {
        }
        // Sent as a string, non-persistent, so the getAds callback ends with this error.
        JSUtil.execCallback(pWebViewImpl, callbackId, jsonObject.toString(), JSUtil.ERROR, true, false);
        final IApp app = pWebViewImpl.obtainApp();
        boolean inUniMP = pWebViewImpl.getContext().getPackageName().equals("io.dcloud.HBuilder");
        if (inUniMP) {
            return;
        }
        if (!flowCodes.contains(adpid + code)) {
            flowCodes.add(adpid + code);
            ThreadPool.self().addThreadTask(new Runnable() {
                @Override
                public void run() {
                    if (null != app) {
                        // The "draw_flow" type reports "10" and every other flow type reports "4".
                        // type must not be null here; execute passes "" or the "_t_" value.
                        TestUtil.PointTime.pre(app, adpid, code, msg, type.equals("draw_flow") ? "10" : "4", detail);
                    }
                }
            });

        }

    }

    /**
     * Lets other native code fetch cached ads by id. objArgs must be an Object array whose second
     * element is the "__id" string given to the page.
     */
    @Override
    public Object doForFeature(String action, Object objArgs) {
        switch (action) {
            case "showSplash":
                // When splash ads are disabled, this returns null at once. Otherwise it also
                // returns null after the switch.
                if (!canBack2Front) {
                    return null;
                }
                break;
            case "recreateSplash":
                break;
            case "showInters":
                break;
            // Draw and feed ids use separate maps, so a feed id asked for through "getDrawAd"
            // returns null.
            case "getDrawAd":
                Object[] ds = (Object[]) objArgs;
                return drawAdMap.get((String) ds[1]);
            case "getFeedAd":
                Object[] objs = (Object[]) objArgs;
                return feedAdMap.get((String) objs[1]);
            case "createAdView":
                break;
            default:
                return super.doForFeature(action, objArgs);
        }
        return null;
    }

    /**
     * Only delegates to the parent, but the synchronized modifier makes callers lock on this
     * manager.
     */
    @Override
    public synchronized void destroyNativeView(NativeView nre) {
        super.destroyNativeView(nre);
    }
}
