/*
 * A LinearLayoutManager, not a view: after setScrollEnabled(false), canScrollVertically reports
 * false, so the RecyclerView it manages stops scrolling vertically, while horizontal behaviour is
 * unchanged.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭竖直滚动的 LinearLayoutManager（列表嵌在外层滚动布局里时关掉自身滚动）。
 */
public class MyRecyclerView extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
