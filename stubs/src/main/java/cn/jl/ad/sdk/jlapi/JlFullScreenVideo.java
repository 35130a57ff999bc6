// Stand-in for the JL ad SDK's JlFullScreenVideo, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import android.app.Activity;

import com.example.stubads.AdScreen;

/** A full-screen video; shown, it plays to its end at once. */
public class JlFullScreenVideo extends JlAd {
    public AdInteractionListener listener;

    public JlFullScreenVideo(String codeId, double price) {
        super(codeId, price);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        shown = true;
        AdInteractionListener l = listener;
        AdScreen.show(activity, title(), l::onAdClicked, l::onAdClose);
        l.onAdShow();
        AdScreen.post(l::onVideoComplete);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClose();

        void onAdShow();

        void onVideoComplete();

        void onVideoSkipped();

        void onFullScreenVideoCached();
    }
}
