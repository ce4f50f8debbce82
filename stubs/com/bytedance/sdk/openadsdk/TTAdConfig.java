// Stand-in for the CSJ ad SDK: the init config and its builder.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the app id, the mediation flag, the data entry and the privacy controller. The other
 * builder calls are accepted and have no effect here.
 */
public class TTAdConfig {
    final String appId;
    final boolean useMediation;
    final String data;
    final TTCustomController customController;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        useMediation = builder.useMediation;
        data = builder.data;
        customController = builder.customController;
    }

    public static class Builder {
        private String appId;
        private boolean useMediation;
        private String data;
        private TTCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder customController(TTCustomController customController) {
            this.customController = customController;
            return this;
        }

        /**
         * This and the setters below ignore their argument in this stub, while the real builder
         * applies them to the SDK config.
         */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
