package com.zj.zjsdkplug.internal.model;

/** What a bid knows of an ad: its advertiser, title, material type and material URL. */
public class AdInfo2 {
    public final String userName;
    public final String title;
    public final int materialType;
    public final String materialUrl;

    public AdInfo2(String userName, String title, int materialType, String materialUrl) {
        this.userName = userName;
        this.title = title;
        this.materialType = materialType;
        this.materialUrl = materialUrl;
    }
}
