// Stand-in for the host runtime: a native view that JS names by uuid.
package io.dcloud.feature.nativeObj;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A native view that JS names by uuid.
 */
public class NativeView extends FrameLayout {
    public String mUUID;

    public NativeView(Context context, String uuid) {
        super(context);
        mUUID = uuid;
    }
}
