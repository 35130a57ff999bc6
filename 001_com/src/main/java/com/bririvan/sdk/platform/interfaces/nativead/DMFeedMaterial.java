package com.bririvan.sdk.platform.interfaces.nativead;

import java.util.List;

/**
 * The material of a native feed ad (texts, images, app facts) for the app to draw.
 */
public interface DMFeedMaterial {
    int getMaterialType();

    int getAdActionType();

    String getTitle();

    String getDesc();

    String getAdWords();

    String getAdSource();

    List<String> getImgUrlList();

    String getAdLogoUrl();

    String getAppName();

    String getAppPackageName();

    String getAppVersion();

    String getAppDeveloper();

    long getAppSize();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    String getAppIntroductionUrl();
}
