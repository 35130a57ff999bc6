// Stand-in for the JL ad SDK's AdCode, which no registry serves: what an ad request asks for.
// Only the code id (the slot) changes what the stand-in does.
package cn.jl.ad.sdk.model;

public final class AdCode {

    private final String codeId;
    public int adCount = 1;

    private AdCode(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImgAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setMute(boolean mute) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        private int adCount = 1;

        public Builder setAdCount(int n) {
            adCount = n;
            return this;
        }

        public AdCode build() {
            AdCode code = new AdCode(codeId);
            code.adCount = adCount;
            return code;
        }
    }
}
