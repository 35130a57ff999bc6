// Stand-in for the JL ad SDK's JlBanner, which no registry serves: a loaded banner (price in fen)
// whose view reports its show, a click and a close.
package cn.jl.ad.sdk.jlapi;

import android.content.Context;
import android.view.View;

import com.example.stubads.StubAds;

public class JlBanner {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    private final Context context;
    private final String codeId;
    private final double ecpm;
    private AdInteractionListener listener;
    private View view;

    protected JlBanner(Context context, String codeId, double ecpm) {
        this.context = context;
        this.codeId = codeId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        if (view == null) {
            view = StubAds.view(context, "JL banner " + codeId, () -> listener.onAdShow(),
                    () -> listener.onAdClicked(), () -> listener.onAdClose());
        }
        return view;
    }

    public void destroy() {
        view = null;
    }
}
