// Stand-in for the Kuaishou ad SDK's KsScene, which no registry serves: the position an ad
// request is for, with the extra data of a reward callback.
package com.kwad.sdk.api;

import java.util.Map;

public final class KsScene {

    private final long posId;
    final Map<String, String> rewardCallbackExtraData;

    private KsScene(long posId, Map<String, String> extra) {
        this.posId = posId;
        this.rewardCallbackExtraData = extra;
    }

    public long getPosId() {
        return posId;
    }

    public static final class Builder {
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
