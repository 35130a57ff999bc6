// Shared part of the ad-network stand-ins in stubs/ (JD, UBiX, JL, JY, Kuaishou, GDT, WindMill, JJ,
// Wangmai), which no registry serves. It is not an ad service: it holds the ads the caller (an
// example or a test) puts on a slot, each with its price in fen (RMB cents). A slot with no ad
// answers "no fill". It also draws a loaded ad: one plain view whose tap is a click and whose
// close button is a close.
package com.example.stubads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubAds {

    /** Code and message of a request for a slot that holds no ad. */
    public static final int NO_FILL = 20001;
    public static final String NO_FILL_MSG = "no ad for this slot";
    /** Tags of the ad's creative (tap: click) and of its close button. */
    public static final String CREATIVE = "ad_creative";
    public static final String CLOSE = "ad_close";
    /** How long a stand-in video plays once shown. */
    public static final long VIDEO_MS = 1000;

    private static final Map<String, Double> OFFERS = new ConcurrentHashMap<>();

    private StubAds() {
    }

    /** Puts an ad on the slot at the given price in fen; a later offer replaces it. */
    public static void offer(String slotId, double priceFen) {
        OFFERS.put(slotId, priceFen);
    }

    public static void clear() {
        OFFERS.clear();
    }

    /** The price in fen of the ad on the slot, or null when the slot holds none. */
    public static Double price(String slotId) {
        return slotId == null ? null : OFFERS.get(slotId);
    }

    /** A request for a slot that holds an ad, given the ad's price in fen. */
    public interface Filled {
        void filled(double priceFen);
    }

    /** A request that failed. */
    public interface Failed {
        void failed(int code, String msg);
    }

    /**
     * Answers a request for the slot later on the main thread, as an ad network does: filled with
     * the price of the ad the slot holds, or failed with no fill.
     */
    public static void request(final String slotId, final Filled filled, final Failed failed) {
        post(() -> {
            Double price = price(slotId);
            if (price == null) {
                failed.failed(NO_FILL, NO_FILL_MSG);
            } else {
                filled.filled(price);
            }
        });
    }

    /** Runs r on the main thread later, as an SDK's callbacks arrive. */
    public static void post(Runnable r) {
        main().post(r);
    }

    /** A handler of the main looper as it is now (a test environment may have made a new one). */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static void postDelayed(Runnable r, long ms) {
        main().postDelayed(r, ms);
    }

    /**
     * The view of a loaded ad: a labelled creative and a close button. onShow runs once, when the
     * view is first attached to a window; a tap on the creative runs onClick, one on the close
     * button removes the view and runs onClose. Any of them may be null.
     */
    public static FrameLayout view(Context context, String label, final Runnable onShow,
                                   final Runnable onClick, final Runnable onClose) {
        final FrameLayout root = new FrameLayout(context);
        TextView creative = new TextView(context);
        creative.setTag(CREATIVE);
        creative.setText(label);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(0x3f, 0x51, 0xb5));
        creative.setOnClickListener(v -> run(onClick));
        root.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setTag(CLOSE);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            run(onClose);
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (onShow != null) {
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    onShow.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return root;
    }

    /** Shows a full-screen ad's view over the activity's content. */
    public static void cover(Activity activity, View adView) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** What happens to a full-screen video ad once shown; see play(). */
    public interface VideoEvents {
        /** On screen; the video starts. */
        void shown();

        void clicked();

        /** The video played to its end (VIDEO_MS after it was shown). */
        void completed();

        /** Closed by its close button; completed tells whether the video had ended. */
        void closed(boolean completed);
    }

    /** Shows a full-screen video ad over the activity and reports what happens to it. */
    public static void play(Activity activity, String label, final VideoEvents events) {
        final boolean[] state = new boolean[2]; // {completed, closed}
        cover(activity, view(activity, label, () -> {
            events.shown();
            postDelayed(() -> {
                if (!state[1]) {
                    state[0] = true;
                    events.completed();
                }
            }, VIDEO_MS);
        }, events::clicked, () -> {
            state[1] = true;
            events.closed(state[0]);
        }));
    }

    private static void run(Runnable r) {
        if (r != null) {
            r.run();
        }
    }
}
