/*
 * Footer for the SmartRefreshLayout load-more gesture, drawn as one centred, padded grey text
 * line. The layout calls onStateChanged as the pull progresses and setNoMoreData when the list is
 * exhausted. Once noMoreData is set, state changes are ignored, so the "no more" text stays until
 * setNoMoreData(false) restores the default text.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 上拉加载更多的底部：一行状态文字；没有更多数据时显示“没有更多了”。
 */
public class CustomRefreshFooter extends SimpleComponent implements RefreshFooter {

    private final TextView tvState;
    private boolean noMoreData;

    public CustomRefreshFooter(Context context) {
        this(context, null);
    }

    public CustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // 16dp converted to pixels; at density 3 the padding is 48 px above and below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        tvState.setPadding(0, pad, 0, pad);
        tvState.setTextColor(Color.parseColor("#666666"));
        tvState.setText("上拉加载更多");
        addView(tvState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        // Keeps the no-more-data text from being overwritten by later pull states.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                tvState.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                tvState.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                tvState.setText("正在加载...");
                break;
            // Any other state leaves the current text as it is.
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        tvState.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        // Returning true reports to the layout that this footer supports the no-more-data state.
        return true;
    }
}
