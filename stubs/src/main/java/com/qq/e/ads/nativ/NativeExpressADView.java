// Stand-in for the GDT (Tencent YLH) ad SDK's NativeExpressADView, which no registry serves: only the members the
// plug-in and the DM SDK call; an ad is a plain view (com.example.stubads.AdScreen) with a close button (×).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.stubads.AdScreen;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.HashMap;
import java.util.Map;

/** A template ad's view: render() draws it (onRenderSuccess), and on screen it is exposed. */
public class NativeExpressADView extends FrameLayout {
    public final NativeExpressAD owner;
    public final int ecpm;
    public boolean destroyed;
    private boolean exposed;
    public DownloadConfirmListener downloadConfirmListener;
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    public NativeExpressADView(Context context, NativeExpressAD owner) {
        super(context);
        this.owner = owner;
        this.ecpm = GDTAdSdk.priceOf(owner.posId);
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", "gdt-" + owner.posId);
        return map;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void preloadVideo() {
    }

    public void render() {
        removeAllViews();
        addView(AdScreen.view(getContext(), "广点通广告 " + owner.posId, () -> owner.listener.onADClicked(this)));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            setVisibility(GONE);
            owner.listener.onADClosed(this);
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setOnClickListener(v -> owner.listener.onADClicked(this));
        AdScreen.post(() -> owner.listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (exposed) {
            return;
        }
        exposed = true;
        owner.listener.onADExposure(this);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void sendWinNotification(Map<String, Object> info) {
        winNotice = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lossNotice = info;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** What the ad shows: 1 an image, 2 a video. */
    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }
}
