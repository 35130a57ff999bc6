/*
 * Image button that follows the finger when dragged and acts as a normal click on a tap.
 * ACTION_DOWN records the raw touch point and the view's position. Moving beyond the system touch
 * slop switches to dragging, which sets the view's x and y to the start position plus the finger
 * offset, clamped to the screen bounds. ACTION_UP calls performClick only if no drag happened.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮按钮：在屏幕范围（setScreenWidth / setScreenHeight）内随手指移动，
 * 没有拖动时按点击处理。
 */
public class FloatButton extends AppCompatImageView {

    /**
     * Bounds used for clamping, defaulting to the display size in pixels; the setters let callers
     * replace them.
     */
    private int screenWidth;
    private int screenHeight;
    private float downRawX, downRawY, startX, startY;
    private boolean dragged;
    private final int touchSlop;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so the offset stays correct while the view
                // itself moves under the finger.
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                // With a slop of 24 px, a move of (10, 20) is about 22.4 px away and still counts
                // as a tap, while (18, 18) at about 25.5 px starts a drag.
                if (!dragged && Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                    setPressed(false);
                }
                if (dragged) {
                    // Keeps the view within 0 to screen size minus view size; with width 1080 and
                    // a 150 px view, a target x of 1000 is held at 930.
                    setX(Math.max(0, Math.min(startX + dx, screenWidth - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, screenHeight - getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragged) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
