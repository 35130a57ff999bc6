// Stand-in for the IPD DSP ad SDK's IPDGlideHelper, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.open;

import android.content.Context;
import android.widget.ImageView;

/** Loads an ad image into a view; nothing is fetched here, the view keeps the URL as its description. */
public class IPDGlideHelper {

    public static void loadImageCenterCrop(Context context, ImageView view, String url) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setContentDescription(url);
    }

    public static void loadImageCenterCrop(Context context, ImageView view, String url, int placeholder) {
        view.setImageResource(placeholder);
        loadImageCenterCrop(context, view, url);
    }
}
