// Stand-in for the GDT ad SDK: video play options of an interstitial ad.
package com.qq.e.ads.cfg;

/**
 * Mute settings, built with {@link Builder}.
 */
public class VideoOption {
    public final boolean autoPlayMuted;
    public final boolean detailPageMuted;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
    }

    /**
     * This builder has only mute settings; the real one also sets auto-play policy.
     */
    public static class Builder {
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
