// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): TTAdConfig.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        /**
         * Builds an empty config; none of the settings above are kept, unlike the Pangle SDK.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
