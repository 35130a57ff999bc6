// Stand-in for the JL ad SDK's JlSplash, which no registry serves: a loaded splash ad (price in
// fen). showAd draws it in the container, where it reports its show and exposure, a click and a
// close; it is valid until shown or destroyed.
package cn.jl.ad.sdk.jlapi;

import android.content.Context;
import android.view.ViewGroup;

import com.example.stubads.StubAds;

public class JlSplash {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdExposure();

        void onAdClicked();

        void onAdClose();
    }

    private final Context context;
    private final String codeId;
    private final double ecpm;
    private AdInteractionListener listener;
    private boolean valid = true;

    JlSplash(Context context, String codeId, double ecpm) {
        this.context = context;
        this.codeId = codeId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        valid = false;
        final AdInteractionListener l = listener;
        container.addView(StubAds.view(context, "JL splash " + codeId, () -> {
            l.onAdShow();
            l.onAdExposure();
        }, l::onAdClicked, l::onAdClose));
    }

    public void destroy() {
        valid = false;
    }
}
