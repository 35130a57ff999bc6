// Stand-in for the JL ad SDK's JlConfig, which no registry serves: the settings the SDK starts
// with.
package cn.jl.ad.sdk.model;

public final class JlConfig {

    private final String appId;

    private JlConfig(String appId) {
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

        public JlConfig build() {
            return new JlConfig(appId);
        }
    }
}
