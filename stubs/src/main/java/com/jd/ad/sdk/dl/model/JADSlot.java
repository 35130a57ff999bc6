// Stand-in for the JD union ad SDK's JADSlot, which no registry serves: what an ad request asks
// for. Only the slot id and ad type change what the stand-in does.
package com.jd.ad.sdk.dl.model;

public final class JADSlot {

    private final String slotId;
    private final int adType;

    private JADSlot(String slotId, int adType) {
        this.slotId = slotId;
        this.adType = adType;
    }

    public String getSlotID() {
        return slotId;
    }

    /** 1 splash, 2 feed, 0 when not set. */
    public int getAdType() {
        return adType;
    }

    public static final class Builder {
        private String slotId;
        private int adType;

        public Builder setSlotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setCloseButtonHidden(boolean hidden) {
            return this;
        }

        public Builder setSkipTime(int seconds) {
            return this;
        }

        public Builder setSkipButtonHidden(boolean hidden) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public JADSlot build() {
            return new JADSlot(slotId, adType);
        }
    }
}
