// Stand-in for Umeng share's PlatformConfig, which no registry serves: the app keys of the share
// platforms. The stand-in shares nothing, so the keys are not kept.
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
