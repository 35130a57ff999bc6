/*
 * Sets up the analytics SDK for phone devices on channel "umeng", then sets the app credentials
 * the share SDK uses for two share platforms.
 */
package com.example.jingpinji.api.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 友盟初始化（统计 + 分享平台）。在用户同意隐私政策后调用。
 */
public class UmInitConfig {

    public static void UMinit(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
