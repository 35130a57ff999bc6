// Stand-in for the GDT (Tencent) ad SDK's banner, which no registry serves: a plain view with the
// ad's text and a close button; it reports its exposure when attached, a click, and a close.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int ecpm;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        TextView text = new TextView(activity);
        text.setText("GDT Banner " + posId);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            setVisibility(GONE);
            listener.onADClosed();
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setOnClickListener(v -> listener.onADClicked());
    }

    /**
     * Nothing is fetched, unlike GDT: the fill is the price GDTAdSdk holds for posId, and none, or
     * an uninitialised SDK, gives error 5004.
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
        });
    }

    public boolean isValid() {
        return ecpm > 0;
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        ecpm = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && isValid()) {
            exposed = true;
            listener.onADExposure();
        }
    }
}
