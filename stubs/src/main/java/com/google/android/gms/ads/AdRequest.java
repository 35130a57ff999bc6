// Stand-in for the Google Mobile Ads API's AdRequest (the part the plug-in calls), which no registry
// serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad for the unit. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
