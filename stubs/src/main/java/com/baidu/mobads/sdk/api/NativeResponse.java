// Stand-in for the Baidu ad SDK's NativeResponse, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.baidu.mobads.sdk.api;

public class NativeResponse {
    public String getBrandName() { return ""; }
    public String getAppVersion() { return ""; }
    public String getPublisher() { return ""; }
    public String getAppPackage() { return ""; }
    public String getAppPermissionLink() { return ""; }
    public String getAppPrivacyLink() { return ""; }
    public String getAppFunctionLink() { return ""; }
    public long getAppSize() { return 0; }
}
