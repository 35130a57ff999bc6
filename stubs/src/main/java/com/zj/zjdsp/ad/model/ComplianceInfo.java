// Stand-in for the zjdsp ad SDK's ComplianceInfo, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.zj.zjdsp.ad.model;

/** The facts of the app a download ad installs. */
public class ComplianceInfo {
    public String appName = "";
    public String appVersion = "";
    public String developerName = "";
    public String permissionsUrl = "";
    public String privacyUrl = "";
    public String functionDescUrl = "";

    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getDeveloperName() { return developerName; }
    public String getPermissionsUrl() { return permissionsUrl; }
    public String getPrivacyUrl() { return privacyUrl; }
    public String getFunctionDescUrl() { return functionDescUrl; }
}
