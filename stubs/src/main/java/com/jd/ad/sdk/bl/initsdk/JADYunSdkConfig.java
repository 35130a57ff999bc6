// Stand-in for the JD union ad SDK's JADYunSdkConfig, which no registry serves: the settings the
// SDK starts with.
package com.jd.ad.sdk.bl.initsdk;

public final class JADYunSdkConfig {

    final String appId;

    private JADYunSdkConfig(String appId) {
        this.appId = appId;
    }

    public static final class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig(appId);
        }
    }
}
