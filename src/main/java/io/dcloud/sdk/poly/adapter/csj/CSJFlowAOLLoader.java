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

/**
 * Feed loader. Type "csj" requests express ads and other types request plain feed ads. Both kinds
 * are wrapped in CSJFeedAOLEntry.
 */
public class CSJFlowAOLLoader extends DCBaseAOLLoader implements TTAdNative.NativeExpressAdListener, TTAdNative.FeedAdListener {
	public String appId;

	public CSJFlowAOLLoader(DCloudAOLSlot dcloudAOLSlot, Activity activity) {
		super(dcloudAOLSlot, activity);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init(String s, String s1) {
		this.appId = s;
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
				TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
				// Only the width comes from the slot. Its last conversion flag differs from the
				// one the draw loader uses.
				int imgSize = (int) AdSizeUtil.convertSize(getSlot().getWidth(), getActivity(), true, true);
				//创建信息流广告请求参数AdSlot
				AdSlot adSlot = new AdSlot.Builder().setCodeId(getSlotId())
						.setSupportDeepLink(true)
						.setImageAcceptedSize(640, 320)
						.setAdCount(getSlot().getCount())
						.setExpressViewAcceptedSize(imgSize, 0.0f)
						.build();
				// Timing starts only after SDK init succeeds, so init time is not included.
				startLoadTime();
				if ("csj".equals(getType())) {
					mTTAdNative.loadNativeExpressAd(adSlot, CSJFlowAOLLoader.this);
				} else {
					mTTAdNative.loadFeedAd(adSlot, CSJFlowAOLLoader.this);
				}
			}

			@Override
			public void fail(int i, String s) {
				loadFail(i, s);
			}
		});
	}

	@Override
	public void onError(int i, String s) {
		loadFail(i, s);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		// Null or empty results fail with the same codes as the draw loader.
		if (ads != null && ads.size() > 0) {
			ArrayList list = new ArrayList<>();
			for (TTNativeExpressAd ad : ads) {
				CSJFeedAOLEntry csjIBaseFeedAd = new CSJFeedAOLEntry(getSlot(), getActivity());
				csjIBaseFeedAd.setAdEntry(ad);
				list.add(csjIBaseFeedAd);
			}
			loadSuccess(list);
		} else {
			loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
		}
	}

	@Override
	public void onFeedAdLoad(List<TTFeedAd> list) {
		if (list != null && list.size() > 0) {
			ArrayList list_result = new ArrayList<>();
			for (TTFeedAd feedAd : list) {
				CSJFeedAOLEntry csjIBaseFeedAd = new CSJFeedAOLEntry(getSlot(), getActivity());
				csjIBaseFeedAd.setAdEntry(feedAd);
				list_result.add(csjIBaseFeedAd);
			}
			loadSuccess(list_result);
		} else {
			loadFail(-20001, AOLErrorUtil.getErrorMsg(200000));
		}
	}
}
