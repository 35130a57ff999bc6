/*
 * Fills ZJNativeAd.ComplianceInfo from the compliance info of a com.zj.zjdsp.ad NativeAdResponse
 * in its constructor, field by field, and reports no permissions through getAppPermissions.
 */
package com.zj.zjsdkplug.internal.compliance;

import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.model.ComplianceInfo;

import java.util.Collections;

public class ZjdspComplianceInfo extends com.zj.zjsdk.api.v2.nativead.ZJNativeAd.ComplianceInfo {

    /**
     * A throwing getter affects only its own field because each one is guarded separately. A null
     * info or response returns early or is caught, leaving the superclass defaults. The package
     * name and ICP number are set to empty strings rather than read from the response.
     */
    public ZjdspComplianceInfo(NativeAdResponse adResponse) {
        try {
            ComplianceInfo info = adResponse.getComplianceInfo();
            if (info == null) {
                return;
            }
            try {
                super.appName = info.getAppName();
            } catch (Throwable ignored) {
            }
            try {
                super.appVersion = info.getAppVersion();
            } catch (Throwable ignored) {
            }
            super.appPackageName = "";
            try {
                super.appDeveloperName = info.getDeveloperName();
            } catch (Throwable ignored) {
            }
            try {
                super.appPrivacyUrl = info.getPrivacyUrl();
            } catch (Throwable ignored) {
            }
            try {
                super.appFunctionDescUrl = info.getFunctionDescUrl();
            } catch (Throwable ignored) {
            }
            super.icpNumber = "";
            // This getter is guarded only by the outer catch, so a throw here keeps every field
            // assigned before it.
            super.appPermissionsUrl = info.getPermissionsUrl();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback cb) {
        // Always calls back synchronously with an empty list.
        cb.callback(Collections.emptyList());
    }
}
