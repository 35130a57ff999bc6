/*
 * Fills the compliance fields of a native ad from a Baidu NativeResponse. Each getter runs in its
 * own try block, so a failing or missing method leaves only that field at its inherited value.
 * icpNumber is always empty, and the permission list is always reported as empty.
 */
package com.zj.zjsdkplug.internal.nativead;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class BaiduComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public BaiduComplianceInfo(NativeResponse response) {
        try {
            appName = response.getBrandName();
        } catch (Throwable ignore) {
        }
        try {
            appVersion = response.getAppVersion();
        } catch (Throwable ignore) {
        }
        try {
            appPackageName = response.getAppPackage();
        } catch (Throwable ignore) {
        }
        try {
            appDeveloperName = response.getPublisher();
        } catch (Throwable ignore) {
        }
        try {
            appPrivacyUrl = response.getAppPrivacyLink();
        } catch (Throwable ignore) {
        }
        try {
            appFunctionDescUrl = response.getAppFunctionLink();
        } catch (Throwable ignore) {
        }
        try {
            packageSizeBytes = response.getAppSize();
        } catch (Throwable ignore) {
        }
        try {
            appPermissionsUrl = response.getAppPermissionLink();
        } catch (Throwable ignore) {
        }
        // Always set to the empty string, whatever the response holds.
        icpNumber = "";
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        if (callback != null) {
            // The callback is answered at once with an empty list; a null callback is ignored.
            callback.callback(Collections.emptyList());
        }
    }
}
