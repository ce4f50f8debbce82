// Stand-in for CSJ's content SDK: one content page for a code id.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

/**
 * getView() makes the page's view once, a plain View, and returns it on later calls.
 */
public class DPWidget {
    public final String codeId;
    private View view;

    DPWidget(String codeId) {
        this.codeId = codeId;
    }

    public View getView(Context context) {
        if (view == null) {
            view = new View(context);
        }
        return view;
    }
}
