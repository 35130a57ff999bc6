/*
 * Carries the display and app-info fields of one native feed ad. They are read through the
 * DMFeedMaterial getters and written through public setters or the public fields directly. Nothing
 * is validated or copied: every setter stores its argument as given, including null.
 */
package com.bririvan.sdk.feed;

import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;

import java.util.List;

public class FeedMaterial implements DMFeedMaterial {

    /**
     * 素材类型
     */
    public int materialType;

    /**
     * 交互类型
     */
    public int adActionType = 1;

    /**
     * 标题
     */
    public String title;

    /**
     * 描述
     */
    public String desc;

    /**
     * 按钮文案
     */
    public String adWords;

    /**
     * 广告来源描述
     */
    public String adSource;

    /**
     * 图片列表
     */
    public List<String> imgUrlList;

    /**
     * logo地址
     */
    public String adLogoUrl;

    /**
     * 应用名
     */
    public String appName;

    /**
     * 应用包名
     */
    public String appPackageName;

    /**
     * 版本号
     */
    public String appVersion;

    /**
     * 开发者
     */
    public String appDeveloper;

    /**
     * 应用大小
     */
    public long appSize;

    /**
     * 隐私协议地址
     */
    public String appPrivacyUrl;

    /**
     * 权限协议地址
     */
    public String appPermissionUrl;

    /**
     * 应用功能介绍地址
     */
    public String appIntroductionUrl;


    /**
     * materialType has no initializer, so it reads 0 until set. Its possible values are defined by
     * callers, not here.
     */
    @Override
    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    /**
     * Unlike the other fields, adActionType starts at 1 rather than at the type default.
     */
    @Override
    public int getAdActionType() {
        return adActionType;
    }

    public void setAdActionType(int adActionType) {
        this.adActionType = adActionType;
    }

    /**
     * title, desc, adWords and adSource start as null and are returned as null until set.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getAdWords() {
        return adWords;
    }

    public void setAdWords(String adWords) {
        this.adWords = adWords;
    }

    @Override
    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    @Override
    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to that list show
     * through getImgUrlList.
     */
    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    @Override
    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    /**
     * The app fields from appName to appIntroductionUrl stay null unless set; no getter
     * substitutes a default.
     */
    @Override
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String getAppDeveloper() {
        return appDeveloper;
    }

    public void setAppDeveloper(String appDeveloper) {
        this.appDeveloper = appDeveloper;
    }

    /**
     * appSize starts at 0, and no unit is applied or checked here.
     */
    @Override
    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    /**
     * The three URL getters return their strings unmodified, and no format check is made on set or
     * get.
     */
    @Override
    public String getAppPrivacyUrl() {
        return appPrivacyUrl;
    }

    public void setAppPrivacyUrl(String appPrivacyUrl) {
        this.appPrivacyUrl = appPrivacyUrl;
    }

    @Override
    public String getAppPermissionUrl() {
        return appPermissionUrl;
    }

    public void setAppPermissionUrl(String appPermissionUrl) {
        this.appPermissionUrl = appPermissionUrl;
    }

    @Override
    public String getAppIntroductionUrl() {
        return appIntroductionUrl;
    }

    public void setAppIntroductionUrl(String appIntroductionUrl) {
        this.appIntroductionUrl = appIntroductionUrl;
    }

    /**
     * Lists every field except adActionType. A null string prints as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "FeedMaterial{" +
                "materialType=" + materialType +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", adWords='" + adWords + '\'' +
                ", adSource='" + adSource + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", adLogoUrl='" + adLogoUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appDeveloper='" + appDeveloper + '\'' +
                ", appSize=" + appSize +
                ", appPrivacyUrl='" + appPrivacyUrl + '\'' +
                ", appPermissionUrl='" + appPermissionUrl + '\'' +
                ", appIntroductionUrl='" + appIntroductionUrl + '\'' +
                '}';
    }
}
