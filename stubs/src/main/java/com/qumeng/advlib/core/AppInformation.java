// Stand-in for the Qumeng ad SDK's AppInformation, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.qumeng.advlib.core;

public class AppInformation {
    public String getAppVersion() { return ""; }
    public String getDevelopers() { return ""; }
    public String getFunctionDescUrl() { return ""; }
    public String getPermissionProtocolUrl() { return ""; }
    public String getPrivacyProtocolUrl() { return ""; }
}
