// Stand-in for the Wangmai ad SDK's AdBaseInfo, which no registry serves: the material of a native
// ad. The stand-in's ads are plain pictures that open a page: a title and a description, no
// images, no video, no app to download.
package com.wangmai.common.nativepot;

import java.util.Collections;
import java.util.List;

public class AdBaseInfo {

    public enum MaterialType { NORMAL, VIDEO, HTML }

    public enum InteractionType { BROWSER, DOWNLOAD }

    /** The app a download ad offers. */
    public static class WMDownloadAppInfo {
        public String getAppName() {
            return "";
        }

        public String getAppDeveloper() {
            return "";
        }

        public String getPermissionUrl() {
            return "";
        }

        public String getPrivacyUrl() {
            return "";
        }

        public long getAppSize() {
            return 0;
        }

        public String getAppVersion() {
            return "";
        }
    }

    private final String title;

    AdBaseInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "Wangmai stand-in ad";
    }

    public String getIconURL() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public InteractionType getInteractionType() {
        return InteractionType.BROWSER;
    }

    /** Null: no app to download. */
    public WMDownloadAppInfo getDownloadAppInfo() {
        return null;
    }
}
