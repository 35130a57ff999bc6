// Stand-in for the JY ad SDK's AdCode, which no registry serves: what an ad request asks for.
// Only the code id (the slot) changes what the stand-in does.
package cn.jy.ad.sdk.model;

public final class AdCode {

    private final String codeId;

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

        public Builder setMute(boolean mute) {
            return this;
        }

        public AdCode build() {
            return new AdCode(codeId);
        }
    }
}
