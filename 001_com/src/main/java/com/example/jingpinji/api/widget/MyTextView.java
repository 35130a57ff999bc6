/*
 * Single-line text view whose scroll mode selects a single marquee pass (1), an endless marquee
 * (2, the default) or, for any other value, an end ellipsis.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动文字（公告）：setScrollMode(1) 滚动一遍，setScrollMode(2) 循环滚动，其余不滚动。
 * 不需要获得焦点就能走马灯。
 */
public class MyTextView extends AppCompatTextView {

    private int scrollMode = 2;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setScrollMode(scrollMode);
    }

    public void setScrollMode(int mode) {
        scrollMode = mode;
        if (mode == 1 || mode == 2) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee repeat indefinitely.
            setMarqueeRepeatLimit(mode == 2 ? -1 : 1);
            setSelected(true);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public boolean isFocused() {
        // A TextView runs its marquee only while focused or selected; reporting focus in modes 1
        // and 2 lets it scroll without real focus.
        return scrollMode == 1 || scrollMode == 2 || super.isFocused();
    }
}
