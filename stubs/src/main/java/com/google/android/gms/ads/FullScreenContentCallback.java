// Stand-in for the Google Mobile Ads API's FullScreenContentCallback (the part the plug-in calls), which no registry
// serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
