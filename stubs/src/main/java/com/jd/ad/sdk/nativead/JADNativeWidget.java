// Stand-in for the JD union ad SDK's JADNativeWidget, which no registry serves: the marks and
// animation views a self-render ad carries. Here they are plain placeholders.
package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public final class JADNativeWidget {

    private JADNativeWidget() {
    }

    /** The "ad" mark. */
    public static Bitmap getLogo(Context context) {
        return mark(Color.GRAY);
    }

    /** The JD mark. */
    public static Bitmap getJDLogo(Context context) {
        return mark(Color.RED);
    }

    public static View getShakeAnimationView(Context context) {
        return label(context, "shake");
    }

    public static View getSwipeAnimationView(Context context) {
        return label(context, "swipe");
    }

    private static Bitmap mark(int color) {
        Bitmap b = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static View label(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        return v;
    }
}
