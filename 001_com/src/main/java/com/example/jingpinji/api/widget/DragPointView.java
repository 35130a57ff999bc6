/*
 * Text view styled as a count badge: white 10sp text centred over a red fill drawn behind it.
 * Measuring makes the view at least as wide as it is tall, and drawing uses a corner radius of
 * half the height. One character therefore gives a circle and longer text gives a pill.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 红色数字角标：白字，红色圆形（多位数时为胶囊形）背景。
 */
public class DragPointView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F23030"));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        // 至少是圆形
        setMeasuredDimension(Math.max(getMeasuredWidth(), h), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The fill is drawn before super.onDraw so the text lands on top of it.
        canvas.drawRoundRect(rect, r, r, paint);
        super.onDraw(canvas);
    }
}
