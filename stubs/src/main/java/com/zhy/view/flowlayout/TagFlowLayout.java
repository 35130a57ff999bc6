// Stand-in for zhy FlowLayout's TagFlowLayout, which no registry serves: a FlowLayout that shows
// the views of a TagAdapter, each in a TagView, and reports taps on them. A tap first toggles the
// tag's selection, keeping at most maxSelectCount tags selected (-1: no limit, 0: none; with 1 the
// tap moves the selection), then tells the select and click listeners.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this::changeAdapter);
        }
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** The positions selected now, in the order they were selected. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selected.size() > count) {
            selected.clear();
            refreshChecked();
        }
        this.maxSelectCount = count;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            LayoutParams lp = tag.getLayoutParams();
            if (lp != null) {
                // The frame takes the tag's size and margins; the tag fills the frame.
                tagView.setLayoutParams(generateLayoutParams(lp));
                tag.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            }
            tagView.addView(tag);
            addView(tagView);
            if (preChecked.contains(i)) {
                selected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(v -> onTagTapped(tagView, position));
        }
        refreshChecked();
    }

    private void onTagTapped(TagView tagView, int position) {
        select(position);
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    private void select(int position) {
        if (selected.remove(position)) {
            refreshChecked();
            return;
        }
        if (maxSelectCount == 1) {
            selected.clear();
        } else if (maxSelectCount >= 0 && selected.size() >= maxSelectCount) {
            return;
        }
        selected.add(position);
        refreshChecked();
    }

    private void refreshChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(selected.contains(i));
        }
    }

    /** The selection after a tap changed it. */
    public interface OnSelectListener {

        void onSelected(Set<Integer> selectPosSet);
    }

    /** A tap on a tag, after the selection was updated. */
    public interface OnTagClickListener {

        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
