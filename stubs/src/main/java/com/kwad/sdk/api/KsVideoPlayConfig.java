// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig, which no registry serves: how a video ad
// plays (the defaults here).
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {

    private KsVideoPlayConfig() {
    }

    public static final class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
