// Stand-in for the GDT (Tencent) ad SDK's interstitial, which no registry serves: show() opens a
// dialog with the ad; tapping the ad is a click, dismissing the dialog closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int ecpm;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Nothing is fetched, unlike GDT: a price set in GDTAdSdk fills, and onRenderSuccess follows
     * onADReceive at once.
     */
    public void loadAD() {
        main.post(() -> {
            int price = GDTAdSdk.priceOf(posId);
            if (!GDTAdSdk.isInitialized() || price <= 0) {
                listener.onNoAD(new AdError(5004, "没有广告"));
                return;
            }
            ecpm = price;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return ecpm > 0 && dialog == null;
    }

    public int getECPM() {
        return ecpm;
    }

    /**
     * Here the ad is a text dialog; once shown, isValid is false and show does nothing.
     */
    public void show() {
        if (!isValid()) {
            return;
        }
        TextView content = new TextView(activity);
        content.setText("GDT Interstitial " + posId);
        content.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        content.setTextColor(Color.WHITE);
        content.setOnClickListener(v -> listener.onADClicked());
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        ecpm = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
