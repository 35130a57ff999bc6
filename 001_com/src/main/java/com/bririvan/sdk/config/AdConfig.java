/*
 * Holds the server-pushed ad settings in static collections, so every AdConfig instance reads and
 * writes the same lists and map. ConfigSender replaces a collection through its setter only when
 * the server sends a non-empty one. The app-list and dislike getters fill in built-in defaults the
 * first time they find their collection empty, so callers get a usable value before any config
 * arrives.
 */
package com.bririvan.sdk.config;

import com.bririvan.sdk.common.proto.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端下发的广告配置类
 */
public class AdConfig {
    /**
     * Static, so a setter on any instance changes the value every instance sees, and the value
     * survives a new AdConfig() being created.
     */
    public static List<Config.MediaOption> mediaOptions = new ArrayList<>();
    public static List<Config.TargetOption> gyroscopeOptions = new ArrayList<>();
    public static List<Config.TargetOption> clickAreaOptions = new ArrayList<>();
    public static List<String> appList = new ArrayList<>();
    /**
     * Maps a reason code to its display label.
     */
    public static Map<Integer, String> dislikeMap = new HashMap<>();
    public static List<Config.TargetOption> reduceClickList = new ArrayList<>();

    public AdConfig() {
    }

    /**
     * 获取媒体配置列表
     */
    public List<Config.MediaOption> getMediaOptions() {
        return mediaOptions;
    }

    public void setMediaOptions(List<Config.MediaOption> mediaOptions) {
        // Assigns the static field through this, so the given list object itself becomes the
        // shared value for all instances.
        this.mediaOptions = mediaOptions;
    }

    /**
     * 获取触发陀螺仪控制列表
     */
    public List<Config.TargetOption> getGyroscopeOptions() {
        return gyroscopeOptions;
    }

    public void setGyroscopeOptions(List<Config.TargetOption> gyroscopeOptions) {
        this.gyroscopeOptions = gyroscopeOptions;
    }

    /**
     * 获取触发点击区域列表
     */
    public List<Config.TargetOption> getClickAreaOptions() {
        return clickAreaOptions;
    }

    public void setClickAreaOptions(List<Config.TargetOption> clickAreaOptions) {
        this.clickAreaOptions = clickAreaOptions;
    }

    /**
     * 获取安装应用列表，为空时填入默认列表
     */
    public List<String> getAppList() {
        // The defaults are added to the existing list, so they persist and later calls return the
        // same filled list. Once setAppList stores a non-empty list, this branch no longer runs.
        if (appList.isEmpty()) {
            appList.add("com.taobao.taobao");
            appList.add("com.jingdong.app.mall");
            appList.add("com.sankuai.meituan");
            appList.add("com.sankuai.meituan.takeoutnew");
            appList.add("com.sdu.didi.psnger");
            appList.add("com.smile.gifmaker");
            appList.add("com.kuaishou.nebula");
            appList.add("com.baidu.searchbox");
            appList.add("com.eg.android.AlipayGphone");
            appList.add("com.taobao.litetao");
            appList.add("com.taobao.live");
        }
        return appList;
    }

    public void setAppList(List<String> appList) {
        this.appList = appList;
    }

    /**
     * 获取广告不喜欢标签
     */
    public Map<Integer, String> getDislikeMap() {
        // The seeded codes run from 101 to 104. A server map replaces the whole map, so these
        // defaults are not merged with it.
        if (dislikeMap.isEmpty()) {
            dislikeMap.put(101, "不感兴趣");
            dislikeMap.put(102, "已经看过了");
            dislikeMap.put(103, "广告质量差");
            dislikeMap.put(104, "屏蔽此类广告");
        }
        return dislikeMap;
    }

    public void setDislikeMap(Map<Integer, String> dislikeMap) {
        this.dislikeMap = dislikeMap;
    }

    public List<Config.TargetOption> getReduceClickList() {
        return reduceClickList;
    }

    public void setReduceClickList(List<Config.TargetOption> reduceClickList) {
        this.reduceClickList = reduceClickList;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "mediaOptionList=" + mediaOptions +
                ", gyroscopeOptionList=" + gyroscopeOptions +
                ", clickAreaOptionList=" + clickAreaOptions +
                ", appList=" + appList +
                ", dislikeMap=" + dislikeMap +
                ", reduceClickList=" + reduceClickList +
                '}';
    }
}
