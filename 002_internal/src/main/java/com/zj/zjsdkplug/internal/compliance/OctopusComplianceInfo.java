/*
 * Copies the compliance details from a NativeAdResponse (app name, version, developer name,
 * privacy, function-description and permissions URLs) into the shared ZJNativeAd.ComplianceInfo
 * fields, doing all the work in the constructor, while getAppPermissions always answers with an
 * empty list.
 */
package com.zj.zjsdkplug.internal.compliance;

import com.octopus.ad.NativeAdResponse;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class OctopusComplianceInfo extends ZJNativeAd.ComplianceInfo {

    /**
     * Each getter has its own try block, so one getter that throws leaves the other fields filled
     * in. A null compliance info, or a null response (its exception is caught by the outer block),
     * leaves every field at the superclass default. The package name and ICP number become empty
     * strings only when compliance info is present.
     */
    public OctopusComplianceInfo(NativeAdResponse nativeAdRes) {
        try {
            com.octopus.ad.model.ComplianceInfo complianceInfo = nativeAdRes.getComplianceInfo();
            if (complianceInfo == null) {
                return;
            }
            try {
                super.appName = complianceInfo.getAppName();
            } catch (Throwable ignored) {
            }
            try {
                super.appVersion = complianceInfo.getAppVersion();
            } catch (Throwable ignored) {
            }
            super.appPackageName = "";
            try {
                super.appDeveloperName = complianceInfo.getDeveloperName();
            } catch (Throwable ignored) {
            }
            try {
                super.appPrivacyUrl = complianceInfo.getPrivacyUrl();
            } catch (Throwable ignored) {
            }
            try {
                super.appFunctionDescUrl = complianceInfo.getFunctionDescUrl();
            } catch (Throwable ignored) {
            }
            super.icpNumber = "";
            // This getter has no inner guard, so if it throws, the outer catch swallows it after
            // the earlier fields have already been written.
            super.appPermissionsUrl = complianceInfo.getPermissionsUrl();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback cb) {
        // The callback runs at once on the caller's thread with an immutable empty list.
        cb.callback(Collections.emptyList());
    }
}
