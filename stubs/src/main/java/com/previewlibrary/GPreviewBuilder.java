// Stand-in for GPreview's GPreviewBuilder, which no registry serves: its full-screen picture
// viewer is not available here, so start() opens nothing.
package com.previewlibrary;

import android.app.Activity;

import java.util.List;

public class GPreviewBuilder {

    private GPreviewBuilder() {
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder();
    }

    public GPreviewBuilder setData(List<?> pictures) {
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public void start() {
    }

    /** How the viewer shows which picture is open. */
    public enum IndicatorType {
        Dot,
        Number
    }
}
