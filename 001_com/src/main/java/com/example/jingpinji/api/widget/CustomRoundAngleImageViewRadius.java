/*
 * The same rounded-clip image view with the radius set to 10dp after the parent constructor sets
 * 6dp; onDraw reads the field at draw time, so the larger value is the one used.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大圆角（10dp）的 CustomRoundAngleImageView。
 */
public class CustomRoundAngleImageViewRadius extends CustomRoundAngleImageView {

    public CustomRoundAngleImageViewRadius(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageViewRadius(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }
}
