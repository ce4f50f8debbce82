/*
 * Loads immersive draw ads for a slot and wraps each returned ad in a CSJDrawAOLEntry. init must
 * run first so appId is set, because load hands it to CSJInit. Without an appId, the SDK readiness
 * step fails unless the SDK is already initialised. Once CSJInit reports success, load builds an
 * AdSlot from the slot's count, id and converted size. It then requests express or non-express
 * draw ads, with this object as the listener. The two listener methods turn null or empty results
 * into loadFail and anything else into loadSuccess, with one entry per ad in the SDK's order.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.AdSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class CSJDrawAOLLoader extends DCBaseAOLLoader implements TTAdNative.NativeExpressAdListener, TTAdNative.DrawFeedAdListener {
	/**
	 * Set by init and read by load; stays null if init is never called.
	 */
	public String appId;

	public CSJDrawAOLLoader(DCloudAOLSlot dcloudAOLSlot, Activity activity) {
		super(dcloudAOLSlot, activity);
	}

	@Override
	public final void destroy() {

	}

	@Override
	public final void init(String appId, String adId) {
		this.appId = appId;
	}

	@Override
	public final boolean isValid() {
		return false;
	}

	@Override
	public final void load() {
		// Called here and again just before the request inside the success callback, so both
		// before and after SDK readiness.
		startLoadTime();
		CSJInit.getInstance().init(getActivity(), appId, getType(), new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				// Width and height go through AdSizeUtil with the same flags and are truncated to
				// int for the express view size.
				int expressWidth = (int) AdSizeUtil.convertSize(getSlot().getWidth(), getActivity(), true, false);
				int expressHeight = (int) AdSizeUtil.convertSize(getSlot().getHeight(), getActivity(), true, false);

				TTAdManager ttAdManager = TTAdSdk.getAdManager();
				//创建沉浸式广告请求参数AdSlot
				AdSlot adSlot = new AdSlot.Builder()
						.setAdCount(getSlot().getCount())
						.setCodeId(getSlotId())
						.setExpressViewAcceptedSize(expressWidth, expressHeight)
						.build();
				startLoadTime();
				// Only the exact string "csj" takes the express path; any other type, including
				// null, uses loadDrawFeedAd.
				if ("csj".equals(getType())) {
					ttAdManager.createAdNative(getActivity()).loadExpressDrawFeedAd(adSlot, CSJDrawAOLLoader.this);
				} else {
					ttAdManager.createAdNative(getActivity()).loadDrawFeedAd(adSlot, CSJDrawAOLLoader.this);
				}
			}

			@Override
			public void fail(int code, String msg) {
				loadFail(code, msg);
			}
		});
	}

	/**
	 * Request errors from the SDK reach loadFail with their code and message unchanged.
	 */
	@Override
	public void onError(int code, String msg) {
		loadFail(code, msg);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		// Null and empty lists are treated alike, reporting -20001 with the message AOLErrorUtil
		// gives for 200000.
		if (ads == null || ads.size() == 0) {
			loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
			return;
		}
		ArrayList<CSJDrawAOLEntry> list = new ArrayList<>();
		for (TTNativeExpressAd ad : ads) {
			CSJDrawAOLEntry entry = new CSJDrawAOLEntry(getSlot(), getActivity());
			entry.setAdEntry(ad);
			list.add(entry);
		}
		loadSuccess(list);
	}

	/**
	 * Same wrapping as the express path, but setAdEntry receives the non-express TTDrawFeedAd.
	 */
	@Override
	public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
		if (ads == null || ads.size() == 0) {
			loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
			return;
		}
		ArrayList<CSJDrawAOLEntry> list = new ArrayList<>();
		for (TTDrawFeedAd ad : ads) {
			CSJDrawAOLEntry entry = new CSJDrawAOLEntry(getSlot(), getActivity());
			entry.setAdEntry(ad);
			list.add(entry);
		}
		loadSuccess(list);
	}
}
