/*
 * Item decoration that reserves space after each qualifying item and paints a drawable into that
 * space. getItemOffsets and onDraw share hasDivider, so the gap and the painted divider cover the
 * same items, and size() gives the divider's thickness along the list direction. A null drawable
 * paints nothing, and its size() of 0 leaves no gap.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：用 drawable 画在条目之间。orientation 为 LinearLayoutManager.VERTICAL(1) 时画横线，
 * HORIZONTAL(0) 时画竖线；showLast 为 false 时最后一条之后不画。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    private final boolean showLast;

    public RecyclerViewDivider(Context context, int orientation, @DrawableRes int drawableId, boolean showLast) {
        this.orientation = orientation;
        // ContextCompat.getDrawable is declared nullable; size() and onDraw both handle null.
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.showLast = showLast;
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        int s = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable with no intrinsic size, which reports -1 (a plain ColorDrawable for example),
        // still gets a 1 px divider.
        return Math.max(s, 1);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items and showLast false, positions 0 to 3 get dividers and position 4 does not;
        // a view without an adapter position (NO_POSITION) never gets one.
        return pos != RecyclerView.NO_POSITION && (showLast || pos < count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set (the right offset when horizontal), so the divider
            // follows its item.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider sits just past the child's bottom margin and spans the list's width
                // inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
