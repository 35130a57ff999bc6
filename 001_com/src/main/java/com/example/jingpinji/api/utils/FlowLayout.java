/*
 * Lays out tags from a TagAdapter left to right, wrapping when a row is full, and hides any tag
 * that would start a row past maxLine. onMeasure records each child's row in lineOf, and onLayout
 * places children from that array, so layout always follows the most recent measure. Selection
 * lives in a set of positions rebuilt from the adapter's pre-checked list on every fill. Each tag
 * click toggles its position and then calls the select and tag-click listeners.
 */
package com.example.jingpinji.api.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局（搜索历史）：按 TagAdapter 生成标签，自动换行，最多显示 maxLine 行
 * （小于等于 0 不限）。adapter 数据变化（如 setSelectedList）时重建标签。点标签切换其选中状态并
 * 回调 OnSelectListener，再回调 OnTagClickListener。
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private int maxLine = -1;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<>();
    /** 每个子 View 所在行（从 0 起），onMeasure 算出，onLayout 使用 */
    private int[] lineOf = new int[0];

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // Registering before the first fill means later adapter notifications, such as a new
            // selection list, rebuild every tag and reset the selection.
            adapter.setOnDataChangedListener(() -> fill(adapter));
        }
        fill(adapter);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    private <T> void fill(TagAdapter<T> adapter) {
        removeAllViews();
        // Clearing here drops any selection made by clicks; only getPreCheckedList survives a
        // rebuild.
        selected.clear();
        if (adapter == null) {
            return;
        }
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                // remove returns false when the position was not selected, so one click selects
                // and the next deselects.
                if (!selected.remove(position)) {
                    selected.add(position);
                }
                v.setSelected(selected.contains(position));
                if (onSelectListener != null) {
                    // Listeners get a copy, so keeping or changing it does not alter the layout's
                    // own set.
                    onSelectListener.onSelected(new HashSet<>(selected));
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
            tag.setSelected(selected.contains(i));
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag fits on one row.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        lineOf = new int[count];
        int line = 0, lineWidth = 0, lineHeight = 0, maxWidth = 0, height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                lineOf[i] = -1;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a tag, so a tag wider than the row still gets
            // a row of its own.
            if (lineWidth > 0 && lineWidth + cw > available) {
                height += lineHeight;
                line++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Once line reaches maxLine it never advances again, because lineWidth stays 0. With
            // maxLine 2, the first tag of a third row and every tag after it get -1.
            if (maxLine > 0 && line >= maxLine) {
                lineOf[i] = -1;
                continue;
            }
            lineOf[i] = line;
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        // Adds the last row. When tags were cut by maxLine, that row's height was reset to 0, so
        // hidden tags add no height.
        height += lineHeight;
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), line = 0, lineHeight = 0;
        // The lineOf bound skips children added since the last measure until the next pass.
        for (int i = 0; i < getChildCount() && i < lineOf.length; i++) {
            View child = getChildAt(i);
            if (lineOf[i] < 0) {
                // Hidden or cut tags get an empty frame at the origin.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Row numbers only grow through the array, so a new value means the next row starts
            // below the tallest tag of the previous one.
            if (lineOf[i] != line) {
                line = lineOf[i];
                top += lineHeight;
                left = getPaddingLeft();
                lineHeight = 0;
            }
            int cl = left + lp.leftMargin, ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }
}
