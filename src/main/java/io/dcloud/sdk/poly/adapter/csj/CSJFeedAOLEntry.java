/*
 * Adapts one CSJ feed ad, express or plain, to DCBaseAOL. setAdEntry hooks the SDK's listeners so
 * each SDK event is forwarded through getFeedAdCallback. The callback is read at the moment of
 * each event, so it can be set after setAdEntry, and events are skipped while it is null. Download
 * progress from either kind goes through the shared appDownloadListener and reportDownload as a
 * status word and a percentage. render, getExpressAdView, destroy and changeDownloadStatus act on
 * whichever ad is set, checking the express ad first.
 */
package io.dcloud.sdk.poly.adapter.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;

/**
 * Wraps one express or one plain feed ad and passes its render, show, click, dislike and download
 * events on to the feed callback. A subclass that implements the SDK's video listener (the draw
 * entry) also gets the video events.
 */
public class CSJFeedAOLEntry extends DCBaseAOL {
    /**
     * Each field is set by the matching setAdEntry; wherever both are checked, the express ad
     * takes precedence.
     */
    public TTNativeExpressAd expressAd;
    public TTFeedAd feedAd;

    public CSJFeedAOLEntry(DCloudAOLSlot dcloudAOLSlot, Activity activity) {
        super(dcloudAOLSlot, activity);
    }

    public void setAdEntry(TTNativeExpressAd ad) {
        expressAd = ad;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onClicked();
                }
            }

            @Override
            public void onAdShow(View view) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onShow();
                }
            }

            // The SDK's message and code are not passed on; the callback only learns that
            // rendering failed.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderFail();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderSuccess();
                }
            }
        });
        // The selected reason text is what the callback gets as the close code.
        ad.setDislikeCallback((position, value, enforce) -> {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onClosed(value);
            }
        });
        // Video events are registered only for a subclass that implements the SDK's video
        // listener.
        if (this instanceof TTNativeExpressAd.ExpressVideoAdListener) {
            ad.setVideoAdListener((TTNativeExpressAd.ExpressVideoAdListener) this);
        }
        // appDownloadListener is an instance field, so it is already built when setAdEntry runs
        // even though it is declared further down.
        ad.setDownloadListener(appDownloadListener);
    }

    public void setAdEntry(TTFeedAd ad) {
        feedAd = ad;
        // The ad's own view is registered, the same view that getExpressAdView returns for a plain
        // ad.
        ad.registerViewForInteraction(ad.getAdView(), new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTFeedAd ttFeedAd) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onClicked();
                }
            }

            @Override
            public void onAdShow(TTFeedAd ttFeedAd) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onShow();
                }
            }
        });
        if (this instanceof TTFeedAd.VideoAdListener) {
            ad.setVideoAdListener((TTFeedAd.VideoAdListener) this);
        }
        ad.setDownloadListener(appDownloadListener);
    }

    /**
     * Express ads are rendered by the SDK. A plain ad's view is ready, so render success is
     * reported at once; with no ad, render fails.
     */
    @Override
    public void render() {
        if (expressAd != null) {
            expressAd.render();
        } else if (getFeedAdCallback() != null) {
            // A plain ad with no callback set gets no render report at all, so the feed listener
            // must be in place before render.
            if (feedAd != null) {
                getFeedAdCallback().onRenderSuccess();
            } else {
                getFeedAdCallback().onRenderFail();
            }
        }
    }

    @Override
    public View getExpressAdView(Activity activity) {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return feedAd != null ? feedAd.getAdView() : null;
    }

    @Override
    public boolean isValid() {
        return expressAd != null || feedAd != null;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            // The express ad is destroyed through the SDK, while the plain ad is only dropped;
            // either way isValid becomes false.
            expressAd.destroy();
            expressAd = null;
        }
        feedAd = null;
    }

    @Override
    public void changeDownloadStatus() {
        if (expressAd != null) {
            expressAd.getDownloadStatusController().changeDownloadStatus();
        } else if (feedAd != null) {
            feedAd.getDownloadStatusController().changeDownloadStatus();
        }
    }

    private void reportDownload(String status, long totalBytes, long currentBytes) {
        if (getDownloadListener() != null) {
            // Example: 2,000 of 8,000 bytes gives 200,000 / 8,000 = 25. The product is taken in
            // long, and a total of 0 or less gives 0 instead of dividing by zero.
            int progress = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
            getDownloadListener().onDownloadStatus(status, progress);
        }
    }

    private final TTAppDownloadListener appDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            reportDownload("idle", 0, 0);
        }

        @Override
        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
            reportDownload("downloading", totalBytes, currentBytes);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
            reportDownload("paused", totalBytes, currentBytes);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
            reportDownload("failed", totalBytes, currentBytes);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            // Passing the total as the current bytes makes finished report 100, or 0 when the
            // total is not above 0.
            reportDownload("finished", totalBytes, totalBytes);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            // No byte counts come with this event, so 1 of 1 makes installed report 100.
            reportDownload("installed", 1, 1);
        }
    };
}
