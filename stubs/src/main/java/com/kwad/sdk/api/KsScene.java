// Stand-in for the Kuaishou ad SDK's KsScene (the ad position asked for), which no registry
// serves.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final long posId;
    final Map<String, String> rewardCallbackExtraData;

    private KsScene(long posId, Map<String, String> extra) {
        this.posId = posId;
        this.rewardCallbackExtraData = extra;
    }

    public static class Builder {
        private final long posId;
        private Map<String, String> extra;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, extra);
        }
    }
}
