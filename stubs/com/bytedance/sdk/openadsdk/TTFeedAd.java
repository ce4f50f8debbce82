// Stand-in for the CSJ ad SDK: one plain (app-rendered) feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * getAdView() is a plain View of the AdSlot's accepted size. After registerViewForInteraction, a
 * click on the registered view reports onAdClicked and its first attach to a window onAdShow, and
 * then, with a video listener set, onVideoLoad and onVideoAdStartPlay. Stand-in triggers for
 * tests: pauseVideo, resumeVideo, completeVideo (the video pauses, continues, ends).
 */
public class TTFeedAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);
    }

    private final View adView;
    private final DownloadStatusController downloadController;
    private boolean shown;
    private VideoAdListener videoListener;

    TTFeedAd(Context context, AdSlot slot) {
        adView = slot.newAdView(context);
        downloadController = new DownloadStatusController(slot.getCodeId());
    }

    public View getAdView() {
        return adView;
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, this));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                listener.onAdShow(TTFeedAd.this);
                // No video plays in this stub: both video callbacks fire together on the first
                // attach, while the real SDK reports them as its player loads and starts.
                if (videoListener != null) {
                    videoListener.onVideoLoad(TTFeedAd.this);
                    videoListener.onVideoAdStartPlay(TTFeedAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setVideoAdListener(VideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        downloadController.setListener(downloadListener);
    }

    public DownloadStatusController getDownloadStatusController() {
        return downloadController;
    }

    /**
     * Stand-in trigger: the video pauses.
     */
    public void pauseVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused(this);
        }
    }

    /**
     * Stand-in trigger: the paused video continues.
     */
    public void resumeVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdContinuePlay(this);
        }
    }

    /**
     * Stand-in trigger: the video plays to its end.
     */
    public void completeVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete(this);
        }
    }
}
