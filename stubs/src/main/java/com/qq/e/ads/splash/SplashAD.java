// Stand-in for the GDT (Tencent) ad SDK's splash, which no registry serves: showAd puts the ad's
// view in the container and counts down five seconds (ticks each second), then dismisses; a tap
// is a click and dismisses it at once.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int ecpm;
    private long left;
    private TextView view;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        main.post(() -> {
            int price = GDTAdSdk.priceOf(posId);
            if (!GDTAdSdk.isInitialized() || price <= 0) {
                listener.onNoAD(new AdError(5004, "没有广告"));
                return;
            }
            ecpm = price;
            // The expiry passed to onADLoaded is always 30 minutes from now in this stub, whereas
            // the SDK reports the ad's own expiry time.
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public boolean isValid() {
        return ecpm > 0 && view == null;
    }

    public int getECPM() {
        return ecpm;
    }

    public void showAd(ViewGroup container) {
        // No skip button is drawn here, unlike the SDK's splash, which has one; only a tap or the
        // end of the countdown removes the view.
        view = new TextView(context);
        view.setText("GDT Splash " + posId);
        view.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            listener.onADClicked();
            dismiss(container);
        });
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
        left = 5000L;
        tick(container);
    }

    private void tick(ViewGroup container) {
        if (view == null || view.getParent() == null) {
            return;
        }
        if (left <= 0) {
            dismiss(container);
            return;
        }
        listener.onADTick(left);
        left -= 1000L;
        main.postDelayed(() -> tick(container), 1000L);
    }

    private void dismiss(ViewGroup container) {
        if (view != null && view.getParent() != null) {
            container.removeView(view);
            listener.onADDismissed();
        }
    }
}
