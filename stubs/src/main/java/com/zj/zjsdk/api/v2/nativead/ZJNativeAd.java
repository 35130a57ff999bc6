// Stand-in for the ZJ ad SDK's ZJNativeAd, which no registry serves: only its ComplianceInfo (the
// app facts a download ad must show), which the plug-in fills.
package com.zj.zjsdk.api.v2.nativead;

import java.util.List;

public abstract class ZJNativeAd {

    public abstract static class ComplianceInfo {
        public String appName;
        public String appVersion;
        public String appDeveloperName;
        public String appPackageName;
        public String appPermissionsUrl;
        public String appPrivacyUrl;
        public String appFunctionDescUrl;
        public String icpNumber;
        public long packageSizeBytes;
        public String suitableAge;

        public abstract void getAppPermissions(PermissionsCallback callback);

        public interface PermissionsCallback {
            void callback(List<Permission> permissions);
        }

        public static class Permission {
            public final String name;
            public final String desc;
            public final String title;
            public final int level;

            public Permission(String name, String desc, String title, int level) {
                this.name = name;
                this.desc = desc;
                this.title = title;
                this.level = level;
            }
        }
    }
}
