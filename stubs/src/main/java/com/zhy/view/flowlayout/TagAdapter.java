// Stand-in for zhy FlowLayout's TagAdapter, which no registry serves: the tags of a
// TagFlowLayout; the app makes each tag's view, and may name the tags selected at first.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private Runnable onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Names the tags selected when the views are (re)made. */
    public void setSelectedList(int position, int... more) {
        int[] positions = new int[more.length + 1];
        positions[0] = position;
        System.arraycopy(more, 0, positions, 1, more.length);
        setSelectedList(positions);
    }

    /** Names the tags selected when the views are (re)made. */
    public void setSelectedList(int[] positions) {
        checkedPositions.clear();
        for (int p : positions) {
            checkedPositions.add(p);
        }
        notifyDataChanged();
    }

    public Set<Integer> getPreCheckedList() {
        return new HashSet<>(checkedPositions);
    }

    /** Makes the layout showing this adapter rebuild its tag views. */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.run();
        }
    }

    /** Set by the layout that shows this adapter. */
    public void setOnDataChangedListener(Runnable listener) {
        this.onDataChangedListener = listener;
    }
}
