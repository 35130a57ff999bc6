/*
 * Builds app compliance details for a native ad from the SDK's MIIT info and fetches its
 * permission list on demand. The constructor copies each field in its own try block, so a getter
 * that throws leaves only that field unset. getAppPermissions downloads JSON from permissionsUrl
 * on a background thread, parses it with parsePermissionsJson and posts the list to the callback
 * on the main thread, or null on any failure.
 */
package com.zj.zjsdkplug.internal.adinfo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {
    /**
     * URL from which getAppPermissions downloads the permission JSON; the inherited
     * appPermissionsUrl is set to an empty string instead.
     */
    public String permissionsUrl;

    public AppComplianceInfo(NativeUnifiedADAppMiitInfo appMiitInfo) {
        try {
            super.appName = appMiitInfo.getAppName();
        } catch (Throwable ignored) {}
        try {
            super.appVersion = appMiitInfo.getVersionName();
        } catch (Throwable ignored) {}
        // The package name is not read from the MIIT info and stays empty.
        super.appPackageName = "";
        try {
            super.appDeveloperName = appMiitInfo.getAuthorName();
        } catch (Throwable ignored) {}
        try {
            super.appPrivacyUrl = appMiitInfo.getPrivacyAgreement();
        } catch (Throwable ignored) {}
        try {
            super.appFunctionDescUrl = appMiitInfo.getDescriptionUrl();
        } catch (Throwable ignored) {}
        try {
            super.packageSizeBytes = appMiitInfo.getPackageSizeBytes();
        } catch (Throwable ignored) {}
        try {
            super.icpNumber = appMiitInfo.getIcpNumber();
        } catch (Throwable ignored) {}
        try {
            this.permissionsUrl = appMiitInfo.getPermissionsUrl();
        } catch (Throwable ignored) {
        }
        super.appPermissionsUrl = "";
        try {
            super.suitableAge = appMiitInfo.getSuitableAge();
        } catch (Throwable ignored) {}
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // With no URL the callback gets null at once, on the calling thread, and no thread is
        // started.
        if (TextUtils.isEmpty(permissionsUrl)) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStreamReader reader = null;
                try {
                    reader = openStream();
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Lines are appended without separators, which JSON tolerates since newlines
                    // between tokens carry no meaning.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    bufferedReader.close();
                    reader.close();
                    String json = stringBuilder.toString();
                    final List<Permission> list = parsePermissions(json);
                    // A fetched result, parsed or not, is posted to the main looper, so the
                    // callback runs on the UI thread in both the success and failure paths.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(list);
                            }
                        }
                    });
                } catch (Throwable t) {
                    t.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(null);
                            }
                        }
                    });
                } finally {
                    // Closes again in case an exception skipped the close in the try, and
                    // disconnects the connection that openStream stored.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {}
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }

            // Set by openStream and read in the finally block; stays null if the URL cannot be
            // opened.
            private HttpURLConnection con;

            public final InputStreamReader openStream() throws IOException {
                con = (HttpURLConnection) new URL(permissionsUrl).openConnection();
                con.setRequestMethod("GET");
                // Both timeouts are 5000 ms, so a stalled server ends in the failure path with a
                // null callback.
                con.setReadTimeout(5000);
                con.setConnectTimeout(5000);
                con.connect();
                return new InputStreamReader(con.getInputStream());
            }
        }).start();
    }

    /**
     * 解析权限列表
     * @param permissions 权限列表原始数据
     * @return Permission列表
     */
    public static List<Permission> parsePermissions(String permissions) {
        return parsePermissionsJson(permissions);
    }

    /**
     * Expects an object keyed by permission id whose values hold optional desc, title and level:
     * {"CAMERA":{"title":"Camera","level":1}} gives Permission("CAMERA", "", "Camera", 1).
     * Malformed JSON yields an empty list, and a value that is not an object stops parsing,
     * returning the entries read before it.
     */
    public static List<Permission> parsePermissionsJson(String json) {
        List<Permission> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next() ;
                JSONObject perm = obj.getJSONObject(key);
                String desc = perm.optString("desc", "");
                String title = perm.optString("title", "");
                int level = perm.optInt("level", 0);
                list.add(new Permission(key, desc, title, level));
            }
        } catch (Throwable ignored) {}
        return list;
    }

}
