/*
 * Loads feed ads for a slot and wraps each result in a CSJFeedAOLEntry. load waits for CSJInit to
 * make the SDK ready before it builds the request. Only then does it start the load timer and
 * choose the express or plain feed request by type. Results come back through this object's
 * listener methods. Each of them turns a null or empty list into loadFail(-20001, ...) and a
 * non-empty one into loadSuccess, with one entry per ad. init must be called before load, since
 * load passes the stored appId to CSJInit.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AOLErrorUtil;
import io.dcloud.sdk.core.util.AdSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class CSJFlowAOLLoader extends DCBaseAOLLoader implements TTAdNative.NativeExpressAdListener, TTAdNative.FeedAdListener {
	/**
	 * Filled by init; CSJInit fails the load when it is empty and the SDK is not yet initialised.
	 */
	public String appId;

	public CSJFlowAOLLoader(DCloudAOLSlot dcloudAOLSlot, Activity activity) {
		super(dcloudAOLSlot, activity);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init(String appId, String adId) {
		this.appId = appId;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void load() {
		CSJInit.getInstance().init(getActivity(), appId, getType(), new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				//创建TTAdNative对象,用于调用广告请求接口
				TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
				// Only the slot width is converted, here with both flags true, and it serves as
				// the express width.
				int imgSize = (int) AdSizeUtil.convertSize(getSlot().getWidth(), getActivity(), true, true);
				//创建信息流广告请求参数AdSlot
				AdSlot adSlot = new AdSlot.Builder().setCodeId(getSlotId())
						.setSupportDeepLink(true)
						.setImageAcceptedSize(640, 320)
						.setAdCount(getSlot().getCount())
						.setExpressViewAcceptedSize(imgSize, 0.0f)
						.build();
				// The load timer starts only after SDK readiness and right before the request.
				startLoadTime();
				// Only the exact type "csj" requests express ads; any other value, null included,
				// requests plain feed ads.
				if ("csj".equals(getType())) {
					adNative.loadNativeExpressAd(adSlot, CSJFlowAOLLoader.this);
				} else {
					adNative.loadFeedAd(adSlot, CSJFlowAOLLoader.this);
				}
			}

			@Override
			public void fail(int code, String msg) {
				loadFail(code, msg);
			}
		});
	}

	@Override
	public void onError(int code, String msg) {
		loadFail(code, msg);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		if (ads != null && ads.size() > 0) {
			ArrayList<CSJFeedAOLEntry> list = new ArrayList<>();
			for (TTNativeExpressAd ad : ads) {
				CSJFeedAOLEntry entry = new CSJFeedAOLEntry(getSlot(), getActivity());
				entry.setAdEntry(ad);
				list.add(entry);
			}
			loadSuccess(list);
		} else {
			loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
		}
	}

	/**
	 * Mirrors the express callback, but wraps TTFeedAd objects; if the list is empty, no entry is
	 * built.
	 */
	@Override
	public void onFeedAdLoad(List<TTFeedAd> list) {
		if (list != null && list.size() > 0) {
			ArrayList<CSJFeedAOLEntry> entries = new ArrayList<>();
			for (TTFeedAd feedAd : list) {
				CSJFeedAOLEntry entry = new CSJFeedAOLEntry(getSlot(), getActivity());
				entry.setAdEntry(feedAd);
				entries.add(entry);
			}
			loadSuccess(entries);
		} else {
			loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
		}
	}
}
