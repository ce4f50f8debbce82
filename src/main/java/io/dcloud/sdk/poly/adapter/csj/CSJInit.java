/*
 * Singleton that starts the ad SDK and supplies it with privacy permissions and a personal-ads
 * flag. init reports success at once when TTAdSdk already says it is initialised. Otherwise, with
 * a non-empty appId, it stores the privacy config from AdUtil and runs initSdk on the main thread,
 * posting there from other threads. initSdk configures TTAdSdk.init, then calls TTAdSdk.start and
 * passes the start result to the caller's callback. customController reads the privacyConfig field
 * each time one of its methods runs, so updatePrivacyConfig changes its answers without a new
 * init.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import io.dcloud.sdk.core.DCloudAOLManager;
import io.dcloud.sdk.core.util.AdUtil;
import io.dcloud.sdk.core.util.LoadAppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSJInit {
	public static CSJInit instance;
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by initSdk; true only when type equals "gm" ignoring case, so "GM" gives true and "csj"
	 * gives false.
	 */
	public boolean useMediation = false;

	/**
	 * Every permission answer comes from the stored privacyConfig when there is one, and from the
	 * TTCustomController default when it is null.
	 */
	public TTCustomController customController = new TTCustomController() {

		@Override
		public boolean isCanUseLocation() {
			return privacyConfig != null ? privacyConfig.isCanUseLocation() : super.isCanUseLocation();
		}

		@Override
		public boolean isCanUsePhoneState() {
			return privacyConfig != null ? privacyConfig.isCanUsePhoneState() : super.isCanUsePhoneState();
		}

		@Override
		public boolean isCanUseAndroidId() {
			return privacyConfig != null ? privacyConfig.isCanGetAndroidId() : super.isCanUseAndroidId();
		}

		@Override
		public boolean isCanUseWifiState() {
			return privacyConfig != null ? privacyConfig.isCanUseWifiState() : super.isCanUseWifiState();
		}

		@Override
		public boolean isCanUseWriteExternal() {
			return privacyConfig != null ? privacyConfig.isCanUseStorage() : super.isCanUseWriteExternal();
		}

		@Override
		public boolean alist() {
			// alist answers from isCanGetInstallAppList on the stored config.
			return privacyConfig != null ? privacyConfig.isCanGetInstallAppList() : super.alist();
		}
	};
	public DCloudAOLManager.PrivacyConfig privacyConfig;

	public final void initSdk(Context context, String appId, final String type, final TTAdSdk.InitCallback callback) {
		useMediation = "gm".equalsIgnoreCase(type);
		// The personal-ads data comes from AdUtil's stored setting at init time, turned into "1"
		// or "0".
		TTAdSdk.init(context, new TTAdConfig.Builder()
				.appId(appId)
				.useTextureView(false)
				.appName(LoadAppUtils.getAppName(context))
				.titleBarTheme(1)
				.allowShowNotify(true)
				.debug(false)
				.directDownloadNetworkType()
				.supportMultiProcess(false)
				.useMediation(useMediation)
				.data(buildPersonalAdConfig(AdUtil.getPersonalAd(context) ? "1" : "0"))
				.customController(customController)
				.build());
		// start runs after init has been given the config; its fail and success go to the callback
		// only when one was supplied.
		TTAdSdk.start(new TTAdSdk.Callback() {
			@Override
			public void fail(int code, String msg) {
				if (callback != null) {
					callback.fail(code, msg);
				}
			}

			@Override
			public void success() {
				if (callback != null) {
					callback.success();
				}
			}
		});
	}


	private void initSdkOnMainThread(final Context context, final String appId, final String type,
									 final TTAdSdk.InitCallback callback) {
		initSdk(context, appId, type, callback);
	}

	/**
	 * The outer check skips the lock once an instance exists, and the inner check stops two racing
	 * first callers from creating two instances.
	 */
	public static CSJInit getInstance() {
		if (null == instance) {
			synchronized (CSJInit.class) {
				if (null == instance) {
					instance = new CSJInit();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds a one-element JSON array; for "1" the result is
	 * [{"name":"personal_ads_type","value":"1"}], and a JSON exception leaves the empty string.
	 */
	public final String buildPersonalAdConfig(String personalAdvertising) {
		String result = "";
		try {
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			object.put("name", "personal_ads_type");
			// 0 非个性化广告 1 个性化广告
			object.put("value", personalAdvertising);
			array.put(object);
			result = array.toString();
		} catch (Exception ignored) {

		}
		return result;
	}

	public void init(Context context, final String appId, final String type, final TTAdSdk.InitCallback callback) {
		// An initialised SDK short-circuits: the callback succeeds without checking appId or
		// refreshing the privacy config.
		if (TTAdSdk.isInitSuccess()) {
			if (callback != null) {
				callback.success();
			}
		} else {
			// With a null or empty appId on an uninitialised SDK, the callback fails with -9999
			// and an empty message.
			if (!TextUtils.isEmpty(appId)) {
				// The config is stored before initSdk so customController can answer from it
				// during init; a null config leaves the previous one in place.
				updatePrivacyConfig(AdUtil.getDCloudPrivacyConfig(context));
				if (Looper.getMainLooper() == Looper.myLooper()) {
					initSdk(context, appId, type, callback);
				} else {
					mainHandler.post(() -> initSdkOnMainThread(context, appId, type, callback));
				}
			} else if (callback != null) {
				callback.fail(-9999, "");
			}
		}
	}


	public void setPersonalAd(boolean personalAd) {
		// Only the data entry is sent to updateAdConfig; the other init settings are not included
		// in this builder.
		TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
				.data(buildPersonalAdConfig(personalAd ? "1" : "0"))
				.build());
	}

	public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig privacyConfig) {
		// A null argument is ignored, so a config stored earlier stays in use.
		if (privacyConfig == null) {
			return;
		}
		this.privacyConfig = privacyConfig;
	}
}
