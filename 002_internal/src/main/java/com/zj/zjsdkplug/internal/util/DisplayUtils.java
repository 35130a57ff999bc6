package com.zj.zjsdkplug.internal.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/** Pixel sizes from the display's density. */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** The size of an express ad whose size was not asked for: the screen's width, 16:9. */
    public static Pair<Integer, Integer> getDefaultSize(Context context) {
        int w = getScreenWidth(context);
        return new Pair<>(w, w * 9 / 16);
    }
}
