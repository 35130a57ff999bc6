/*
 * Hands out the ad SDK's manager straight from TTAdSdk on each call; this class keeps no state.
 */
package com.example.jingpinji.api.utils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 的 TTAdManager 入口。
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
