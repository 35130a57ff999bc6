/*
 * List row that hides menu buttons to the right of its content and reveals them by scrolling its
 * own content left. onLayout places child 0 at the left and lines up the other children after it,
 * past the right edge, and moveTo clamps the scroll between 0 and the menus' total width. The
 * nested OnSwipeItemTouchListener, added to the RecyclerView, finds the row under the finger and
 * intercepts horizontal drags to scroll it. On release it snaps the row open or closed and
 * remembers the open row, so a touch elsewhere closes it.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可左滑露出菜单的列表条目：第一个子 View 是内容，其余子 View 是依次排在内容右侧的菜单按钮。
 * 滑动由列表上的 OnSwipeItemTouchListener 处理。
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 菜单总宽度 */
    int getMenuWidth() {
        // Sums measured widths, so the result is meaningful only after measuring; child 0 is the
        // content and is excluded.
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    /** 条目占满列表的宽度（适配器不带父布局参数 inflate 时也是如此），菜单排在其右侧。 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // An AT_MOST width becomes EXACTLY at the same size, so the row takes the full width
            // the list offers instead of wrapping its content; an UNSPECIFIED width is left
            // unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int x = content.getMeasuredWidth();
        content.layout(0, 0, x, content.getMeasuredHeight());
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menus take the row's full height, and each starts where the previous one ended: with
            // 1080 px of content and menus of 200 and 150 px, they span 1080 to 1280 and 1280 to
            // 1430.
            menu.layout(x, 0, x + menu.getMeasuredWidth(), getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    void moveTo(int offset) {
        // With menus totalling 350 px, offsets of -40 and 500 become 0 and 350.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    public void open() {
        moveTo(getMenuWidth());
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * 加到 RecyclerView 上：横向拖动条目时左右滑动它（松手过半则展开菜单，否则收起），
     * 按下其他条目时收起已展开的条目。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private SwipeItemLayout target;
        /**
         * The row left open by the last release, if any; a down on any other row closes it.
         */
        private SwipeItemLayout opened;
        private float downX, downY;
        private int startScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    target = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Returning true claims the whole gesture; onTouchEvent ignores its later
                    // events because dragging is false, so the list neither clicks nor scrolls on
                    // this touch.
                    if (opened != null && opened != target) {
                        opened.close();
                        opened = null;
                        return true;
                    }
                    // Starting from the row's current scroll lets a drag on an open row continue
                    // from the open position.
                    startScroll = target == null ? 0 : target.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX, dy = e.getY() - downY;
                    // A drag starts only over a row, past the touch slop, and when the movement is
                    // more horizontal than vertical; vertical gestures stay with the list.
                    if (target != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Keeps the list's ancestors from taking over the horizontal gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!dragging || target == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left (negative dx) increases the scroll; a start of 0 with
                    // dx of -120 shows 120 px of menu.
                    target.moveTo((int) (startScroll - (e.getX() - downX)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With 300 px of menus, a release at 160 opens fully, while one at 150 closes,
                    // since 150 is not greater than 150.
                    if (target.getScrollX() > target.getMenuWidth() / 2) {
                        target.open();
                        opened = target;
                    } else {
                        target.close();
                        opened = null;
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
