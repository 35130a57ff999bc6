// Stand-in for the JL ad SDK's JlInterstitial, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import android.app.Activity;

import com.example.stubads.AdScreen;

public class JlInterstitial extends JlAd {
    public AdInteractionListener listener;

    public JlInterstitial(String codeId) {
        super(codeId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        shown = true;
        AdScreen.show(activity, title(), listener::onAdClicked, listener::onAdClose);
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClose();

        void onAdShow();
    }
}
