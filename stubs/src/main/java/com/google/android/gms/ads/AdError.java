// Stand-in for the Google Mobile Ads API's AdError (the part the plug-in calls), which no registry
// serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
