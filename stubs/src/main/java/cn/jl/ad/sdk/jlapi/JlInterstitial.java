// Stand-in for the JL ad SDK's JlInterstitial, which no registry serves: a loaded interstitial
// (price in fen). showAd shows it over the activity, where it reports its show, a click and a
// close; it is valid until shown or destroyed.
package cn.jl.ad.sdk.jlapi;

import android.app.Activity;

import com.example.stubads.StubAds;

public class JlInterstitial {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();
    }

    private final String codeId;
    private final double ecpm;
    private AdInteractionListener listener;
    private boolean valid = true;

    protected JlInterstitial(String codeId, double ecpm) {
        this.codeId = codeId;
        this.ecpm = ecpm;
    }

    public int getEcpm() {
        return (int) Math.round(ecpm);
    }

    public boolean isValid() {
        return valid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        valid = false;
        final AdInteractionListener l = listener;
        StubAds.cover(activity, StubAds.view(activity, "JL interstitial " + codeId, l::onAdShow, l::onAdClicked, l::onAdClose));
    }

    public void destroy() {
        valid = false;
    }

    // Members the ZJ plug-in calls.
    public java.util.Map<String, Object> biddingSuccess;
    public java.util.Map<String, Object> biddingFail;

    public void reportBiddingSuccess(java.util.Map<String, Object> info) {
        biddingSuccess = info;
    }

    public void reportBiddingFail(java.util.Map<String, Object> info) {
        biddingFail = info;
    }
}
