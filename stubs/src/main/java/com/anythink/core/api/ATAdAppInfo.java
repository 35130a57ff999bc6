// Stand-in for TopOn's ATAdAppInfo, which no registry serves: facts about the app a download ad
// offers, as the ad network gives them.
package com.anythink.core.api;

public abstract class ATAdAppInfo {

    public abstract String getAppName();

    public abstract String getPublisher();

    public abstract String getAppPermissonUrl();

    public abstract String getAppPrivacyUrl();

    public abstract String getAppPackageName();

    public abstract long getAppSize();

    public abstract String getAppVersion();
}
