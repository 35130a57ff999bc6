/*
 * Pull-to-refresh header for SmartRefreshLayout, showing one grey status line inside a padded,
 * centred LinearLayout whose background can be recoloured. The layout reports drag and refresh
 * states through onStateChanged, which swaps the text. It then calls onFinish with the result,
 * which shows a success or failure text and asks the layout to keep the header up briefly before
 * it closes.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新头：一行状态文字（下拉刷新 / 释放立即刷新 / 正在刷新 / 刷新完成）。
 */
public class CustomRefreshHeader extends SimpleComponent implements RefreshHeader {

    /**
     * A separate container, so that setLlBackgColor colours the whole header band, padding
     * included.
     */
    private final LinearLayout llBack;
    private final TextView tvState;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // 16dp in pixels; at density 2.0 this is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        llBack = new LinearLayout(context);
        llBack.setGravity(Gravity.CENTER);
        llBack.setPadding(0, pad, 0, pad);
        tvState = new TextView(context);
        tvState.setTextColor(Color.parseColor("#666666"));
        tvState.setText("下拉刷新");
        llBack.addView(tvState);
        addView(llBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 背景色（颜色资源） */
    public void setLlBackgColor(@ColorRes int colorRes) {
        // Takes a colour resource id, not a colour value; ContextCompat resolves it to the colour.
        llBack.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                tvState.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                tvState.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                tvState.setText("正在刷新...");
                break;
            // Other states keep whatever text is showing.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        tvState.setText(success ? "刷新完成" : "刷新失败");
        // Delay in milliseconds, 300 here, that the layout waits with the result text visible
        // before closing the header.
        return 300;
    }
}
