// Stand-in for the CSJ ad SDK: one express (SDK-rendered) feed or draw ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Its view is a plain View of the AdSlot's accepted size. render() answers at once
 * (synchronously): onRenderSuccess(view, width dp, height dp), or onRenderFail after destroy();
 * with a video listener set, success is followed by onVideoLoad and onVideoAdStartPlay. A click on
 * the view reports onAdClicked, its first attach to a window onAdShow. Stand-in triggers for
 * tests: selectDislike (the user picks a reason in the dislike dialog) and pauseVideo,
 * resumeVideo, completeVideo (the video pauses, continues, ends).
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view);

        void onAdShow(View view);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    public static final int ERROR_DESTROYED = 40002;
    private final AdSlot slot;
    private final DownloadStatusController downloadController;
    private View view;
    private boolean shown;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        downloadController = new DownloadStatusController(slot.getCodeId());
        view = slot.newAdView(context);
        // The view's tag is its ad, so a test or the example can reach the triggers below.
        view.setTag(this);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setDislikeCallback(DislikeInteractionCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        downloadController.setListener(downloadListener);
    }

    public DownloadStatusController getDownloadStatusController() {
        return downloadController;
    }

    /**
     * The ad's view; null after destroy().
     */
    public View getExpressAdView() {
        return view;
    }

    /**
     * In this stub the callbacks arrive before render() returns; the real SDK renders the ad
     * asynchronously and reports success or failure later.
     */
    public void render() {
        if (listener == null) {
            return;
        }
        if (view == null) {
            listener.onRenderFail(null, "ad destroyed", ERROR_DESTROYED);
            return;
        }
        listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        if (videoListener != null) {
            videoListener.onVideoLoad();
            videoListener.onVideoAdStartPlay();
        }
    }

    /**
     * In this stub destroy only drops the view; the real SDK also releases the ad's resources.
     */
    public void destroy() {
        view = null;
    }

    /**
     * Stand-in trigger: the user picks reason value at position in the dislike dialog.
     */
    public void selectDislike(int position, String value) {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(position, value, false);
        }
    }

    /**
     * Stand-in trigger: the video pauses.
     */
    public void pauseVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused();
        }
    }

    /**
     * Stand-in trigger: the paused video continues.
     */
    public void resumeVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdContinuePlay();
        }
    }

    /**
     * Stand-in trigger: the video plays to its end.
     */
    public void completeVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete();
        }
    }
}
