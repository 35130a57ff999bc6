/*
 * Six-digit numeric password field that draws six cells instead of the text. The constructor
 * limits input to six digits and hides the cursor and background. onDraw draws a bordered box
 * split into six equal cells, with a filled dot in each cell that holds a digit. onTextChanged
 * calls the OnBackData listener when the sixth digit is entered, then redraws.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位支付密码输入框：画 6 个格子，已输入的位显示圆点；输满 6 位时回调 OnBackData。
 */
public class MyEditView extends AppCompatEditText {

    private static final int MAX_COUNT = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnBackData backData;

    public interface OnBackData {
        void onDataBack(String pwd);
    }

    public MyEditView(Context context) {
        this(context, null);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text to at most MAX_COUNT characters, which both the drawing
        // and the completion check rely on.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setBackData(OnBackData backData) {
        this.backData = backData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字本身，只画格子和圆点
        float w = getWidth(), h = getHeight();
        // A 600 px wide view has 100 px cells, dividers at 100 to 500 px, and its third dot
        // centred at x = 250.
        float cell = w / MAX_COUNT;
        canvas.drawRect(0, 0, w, h, borderPaint);
        for (int i = 1; i < MAX_COUNT; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        float r = 5 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, h / 2, r, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires only on an edit that adds characters and leaves exactly six, such as typing the
        // sixth digit, and only when a listener is set.
        if (text.length() == MAX_COUNT && lengthAfter > 0 && backData != null) {
            backData.onDataBack(text.toString());
        }
        // Needed because onDraw depends on the text length, which the base class does not render
        // here.
        invalidate();
    }
}
