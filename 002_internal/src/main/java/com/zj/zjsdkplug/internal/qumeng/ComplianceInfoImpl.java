/*
 * Fills the compliance details of a native ad from a Qumeng IMultiAdObject and its AppInformation.
 * Each field is read in its own try block, so a failing getter leaves just that field unset.
 * Permissions are never fetched from the ad; getAppPermissions always answers with an empty list.
 */
package com.zj.zjsdkplug.internal.qumeng;

import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class ComplianceInfoImpl extends ZJNativeAd.ComplianceInfo {

    public ComplianceInfoImpl(IMultiAdObject qmAdBase) {
        try {
            super.appName = qmAdBase.getAppName();
        } catch (Throwable e) {
        }
        try {
            super.appPackageName = qmAdBase.getAppPackageName();
        } catch (Throwable e) {
        }

        // Always set to an empty string, never taken from the ad object.
        super.icpNumber = "";

        try {
            AppInformation appInformation = qmAdBase.getAppInformation();
            // With no AppInformation the version, developer and URL fields stay unset.
            if (appInformation != null) {
                try {
                    super.appVersion = appInformation.getAppVersion();
                } catch (Throwable e) {
                }
                try {
                    super.appDeveloperName = appInformation.getDevelopers();
                } catch (Throwable e) {
                }
                try {
                    super.appPrivacyUrl = appInformation.getPrivacyProtocolUrl();
                } catch (Throwable e) {
                }
                try {
                    super.appFunctionDescUrl = appInformation.getFunctionDescUrl();
                } catch (Throwable e) {
                }

                // Read last and guarded only by the outer try, so a throw here loses just this
                // field.
                super.appPermissionsUrl = appInformation.getPermissionProtocolUrl();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // Answers at once, on the calling thread.
        callback.callback(Collections.emptyList());
    }
}
