// Stand-in for the JY ad SDK's JyConfig, which no registry serves: the settings the SDK starts
// with.
package cn.jy.ad.sdk.model;

public final class JyConfig {

    private final String appId;

    private JyConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder channelId(String channelId) {
            return this;
        }

        public JyConfig build() {
            return new JyConfig(appId);
        }
    }
}
