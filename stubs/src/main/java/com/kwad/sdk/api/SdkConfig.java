// Stand-in for the Kuaishou ad SDK's SdkConfig, which no registry serves: the app id and the
// callbacks of init and start.
package com.kwad.sdk.api;

public final class SdkConfig {

    final String appId;
    final KsInitCallback initCallback;
    final KsInitCallback startCallback;

    private SdkConfig(Builder b) {
        this.appId = b.appId;
        this.initCallback = b.initCallback;
        this.startCallback = b.startCallback;
    }

    public static final class Builder {
        private String appId;
        private KsInitCallback initCallback;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The flag is ignored here; the Kuaishou SDK's builder keeps it to switch on its debug
         * logging.
         */
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
