// Stand-in for the host runtime: the web view that a JS call comes from.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

/**
 * The web view that a JS call comes from.
 */
public interface IWebview {
    Context getContext();

    Activity getActivity();

    IApp obtainApp();

    IFrameView obtainFrameView();
}
