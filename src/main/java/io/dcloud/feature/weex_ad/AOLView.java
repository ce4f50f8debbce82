/*
 * Hosts a rendered feed ad inside a Weex component while hiding it until it has a real height.
 * Construction attaches an invisible wrapper layout to the activity content view. renderingBind
 * makes this view the ad's listener and starts rendering. onRenderSuccess puts the ad view into
 * the wrapper and starts run() polling every 200 ms on the main handler. Once the ad is tall
 * enough, run() moves the wrapper into this frame, shows it and pushes the height to the component
 * and the Weex layout, while a 5 s task stops the polling and detaches any wrapper left in the
 * activity content.
 */
package io.dcloud.feature.weex_ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.sdk.core.util.MainHandlerUtil;
import io.dcloud.sdk.core.v3.fd.DCFeedAOL;
import io.dcloud.sdk.core.v3.fd.DCFeedAOLListener;

public class AOLView extends FrameLayout implements DCFeedAOLListener, Runnable {
    private Context mContext;
    DCFeedAOL feedAd;
    View adView;
    /**
     * Parent of the ad view; it sits under rootView until run() reparents it into this frame, and
     * DCWXAd.destroy detaches it from wherever it still is.
     */
    RelativeLayout wrapper;
    ViewGroup rootView;

    private WXComponent component;

    public AOLView(Context context, WXComponent component) {
        super(context);
        this.component = component;
        this.mContext = context;
        init(context);
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Any padding requested, for example from Weex styles, is replaced by zero so the wrapper
        // fills the frame edge to edge.
        super.setPadding(0, 0, 0, 0);
    }

    private void init(Context context) {
        mContext = context;
        // The wrapper is first attached to the activity content so the ad can lay out before it is shown
        wrapper = new RelativeLayout(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException before
        // the wrapper exists.
        rootView =
                ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.setVisibility(View.INVISIBLE);
    }

    public void renderingBind(DCFeedAOL adBean) {
        // A null ad is ignored and leaves any earlier ad and listener in place.
        if (adBean != null) {
            feedAd = adBean;
            feedAd.setFeedAOLListener(this);
            feedAd.render();
        }
    }

    @Override
    public void onRenderSuccess() {
        // The ad view is fetched only while adView is null, so later render callbacks reuse the
        // first view.
        if (adView == null && feedAd != null) {
            adView = feedAd.getFeedAOLView((Activity) mContext);
        }
        if (adView != null) {
            wrapper.removeAllViews();
            wrapper.addView(adView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Uses this frame's laid-out width when known, e.g. 720 px gives a 720 px wide
            // wrapper, otherwise MATCH_PARENT.
            wrapper.setLayoutParams(
                    new FrameLayout.LayoutParams(getWidth() > 0 ? getWidth()
                            : FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
            Handler handler = MainHandlerUtil.getMainHandler();
            if (handler != null) {
                // First height check runs 200 ms after rendering succeeds.
                handler.postDelayed(this, 200);
                // After 5000 ms, about 25 polls at 200 ms, a wrapper still outside this frame is
                // detached and polling is cancelled.
                handler.postDelayed(() -> {
                    if (wrapper != null) {
                        ViewGroup parent = (ViewGroup) wrapper.getParent();
                        if (parent != null && parent != this) {
                            parent.removeView(wrapper);
                        }
                        if (handler != null) {
                            handler.removeCallbacks(this);
                        }
                    }
                }, 5000);
            }
        }
    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onClick() {
        if (component != null) {
            component.fireEvent("adclicked");
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onShowError() {

    }

    @Override
    public void onClosed(String code) {
        // A closed ad collapses the Weex component to height 0 before the dislike listener hears
        // the close code.
        WXBridgeManager.getInstance().setStyleHeight(
                component.getInstanceId(),
                component.getRef(),
                0);
        if (mOnDislikeListener != null) {
            mOnDislikeListener.onDislike(code);
        }
    }

    @Override
    public void run() {
        // A destroyed component stops the polling chain because nothing is rescheduled.
        if (component.isDestoryed()) {
            return;
        }
        if (adView != null) {
            try {
                // Heights under 20 px count as not yet laid out; the check repeats every 200 ms
                // until the 5 s task removes it.
                if (adView.getHeight() < 20) {
                    Handler handler = MainHandlerUtil.getMainHandler();
                    if (handler != null) {
                        handler.postDelayed(this, 200);
                    }
                } else {
                    if (wrapper.getParent() != this) {
                        // Reparenting keeps the params set in onRenderSuccess or setLayoutParams
                        // so the width survives the move.
                        ViewGroup.LayoutParams lp = wrapper.getLayoutParams();
                        ((ViewGroup) wrapper.getParent()).removeView(wrapper);
                        addView(wrapper, lp);
                    }
                    wrapper.setVisibility(View.VISIBLE);
                    float height = adView.getHeight();
                    // Recording the height lets DCWXAd's measurement report it when the height
                    // mode is unspecified.
                    if (component instanceof DCWXAd) {
                        ((DCWXAd) component).fireHeight(height);
                    }
                    //Set wxComponent to height
                    WXBridgeManager.getInstance().setStyleHeight(
                            component.getInstanceId(),
                            component.getRef(),
                            height);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Set by DCWXAd when a "dislike" event is registered and cleared when it is removed.
     */
    protected OnDislikeListener mOnDislikeListener;

    interface OnDislikeListener {
        void onDislike(String id);
    }

    public void setOnDislikeListener(OnDislikeListener dislikeListener) {
        this.mOnDislikeListener = dislikeListener;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        ViewGroup.LayoutParams wrapperLp = wrapper.getLayoutParams();
        // Only a non-positive wrapper width, such as MATCH_PARENT from init, is replaced, e.g.
        // params.width 600 gives a 600 px wrapper.
        if (wrapperLp.width <= 0) {
            wrapper.setLayoutParams(new FrameLayout.LayoutParams(params.width,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
