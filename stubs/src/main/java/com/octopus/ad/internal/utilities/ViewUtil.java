// Stand-in for the Octopus ad SDK's ViewUtil, which no registry serves: screen size helpers.
package com.octopus.ad.internal.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ViewUtil {

    private ViewUtil() {
    }

    /** The screen width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
