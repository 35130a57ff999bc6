// Stand-in for the JD union ad SDK's JADMaterialData, which no registry serves: the material of a
// self-render ad. The stand-in's ads have a title and a description, no images and no video.
package com.jd.ad.sdk.dl.addata;

import java.util.Collections;
import java.util.List;

public final class JADMaterialData {

    private final String title;

    public JADMaterialData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "JD stand-in ad";
    }

    public String getResource() {
        return "JD";
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public int getImageWidth() {
        return 0;
    }

    public int getImageHeight() {
        return 0;
    }

    public int getMediaStyle() {
        return 0;
    }

    public String getVideoUrl() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getVideoResolutionWidth() {
        return 0;
    }

    public int getVideoResolutionHeight() {
        return 0;
    }
}
