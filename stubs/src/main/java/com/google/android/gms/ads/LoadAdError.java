// Stand-in for the Google Mobile Ads API's LoadAdError (the part the plug-in calls), which no registry
// serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
