// Stand-in for the GDT (Tencent YLH) ad SDK's NativeUnifiedADAppMiitInfo, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public String appName = "";
    public String authorName = "";
    public String versionName = "";
    public String permissionsUrl = "";
    public String privacyAgreement = "";
    public String descriptionUrl = "";
    public String icpNumber = "";
    public String suitableAge = "";
    public long packageSizeBytes;

    public String getAppName() { return appName; }
    public String getAuthorName() { return authorName; }
    public String getVersionName() { return versionName; }
    public String getPermissionsUrl() { return permissionsUrl; }
    public String getPrivacyAgreement() { return privacyAgreement; }
    public String getDescriptionUrl() { return descriptionUrl; }
    public String getIcpNumber() { return icpNumber; }
    public String getSuitableAge() { return suitableAge; }
    public long getPackageSizeBytes() { return packageSizeBytes; }
}
