/*
 * Subclass that passes both constructors straight to NoScrollowRecycleView and adds no behaviour
 * of its own.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在可滚动页面里的列表：高度展开到显示全部条目（即 NoScrollowRecycleView）。
 */
public class MyNoScrollRecyclerView extends NoScrollowRecycleView {

    public MyNoScrollRecyclerView(Context context) {
        super(context);
    }

    public MyNoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
