// Stand-in for the Kuaishou ad SDK's KsScene, which no registry serves: the position an ad
// request is for.
package com.kwad.sdk.api;

/**
 * adNum, screenOrientation and rewardCallbackExtraData are only stored; the loads in this stub
 * read nothing but the position id.
 */
public final class KsScene {

    private final long posId;
    public int adNum = 1;
    public int screenOrientation;
    public java.util.Map<String, String> rewardCallbackExtraData;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static final class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        private final java.util.List<java.util.function.Consumer<KsScene>> sets = new java.util.ArrayList<>();

        public Builder adNum(int n) {
            sets.add(s -> s.adNum = n);
            return this;
        }

        public Builder screenOrientation(int orientation) {
            sets.add(s -> s.screenOrientation = orientation);
            return this;
        }

        public Builder rewardCallbackExtraData(java.util.Map<String, String> data) {
            sets.add(s -> s.rewardCallbackExtraData = data);
            return this;
        }

        public KsScene build() {
            KsScene scene = new KsScene(posId);
            for (java.util.function.Consumer<KsScene> set : sets) set.accept(scene);
            return scene;
        }
    }
}
