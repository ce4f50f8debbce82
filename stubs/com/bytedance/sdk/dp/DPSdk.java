// Stand-in for CSJ's content SDK: init with an app id and the factory of content widgets.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.text.TextUtils;

/**
 * Answers at once (synchronously). init() succeeds for a non-empty app id and keeps it in a public
 * static field; createWidget() makes a widget for a non-empty code id once init succeeded. Tests
 * read and reset the public static fields.
 */
public class DPSdk {
    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public interface WidgetListener {
        void onLoad(DPWidget widget);

        void onFail(int code, String msg);
    }

    public static final int ERROR_NO_APP_ID = 1001;
    public static final int ERROR_NOT_STARTED = 1002;
    public static final int ERROR_NO_CODE_ID = 1003;
    public static String appId;
    public static boolean started;

    public static void init(Context context, String appId, InitListener listener) {
        DPSdk.appId = appId;
        started = !TextUtils.isEmpty(appId);
        if (started) {
            listener.onSuccess();
        } else {
            listener.onFail(ERROR_NO_APP_ID, "app id is empty");
        }
    }

    public static void createWidget(String codeId, WidgetListener listener) {
        if (!started) {
            listener.onFail(ERROR_NOT_STARTED, "content sdk not started");
        } else if (TextUtils.isEmpty(codeId)) {
            listener.onFail(ERROR_NO_CODE_ID, "code id is empty");
        } else {
            listener.onLoad(new DPWidget(codeId));
        }
    }
}
