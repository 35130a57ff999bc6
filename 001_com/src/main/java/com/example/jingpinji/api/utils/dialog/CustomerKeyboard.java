/*
 * Builds its own key grid in code: four rows of three equal-width TextView keys on a gray
 * background. Each non-blank key forwards its label to onKey, which turns it into a click or
 * delete call on the listener.
 */
package com.example.jingpinji.api.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：1-9、0 与删除键，按键经 CustomerKeyboardClickListener 回调。
 */
public class CustomerKeyboard extends LinearLayout {

    private static final String DELETE = "删除";
    /**
     * Rows run top to bottom; the blank bottom-left cell is a spacer with no click listener.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
    private CustomerKeyboardClickListener listener;

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E5E5E5"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // One dp in pixels, truncated, e.g. density 2.75 gives 2. It is each key's margin on every
        // side, so 2 × gap of gray shows between keys.
        int gap = (int) getResources().getDisplayMetrics().density;
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                TextView tv = new TextView(context);
                tv.setText(key);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.equals(DELETE) ? 16 : 22);
                tv.setTextColor(Color.parseColor("#333333"));
                // The blank key lets the gray parent show through and gets no click handler.
                if (!key.isEmpty()) {
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setOnClickListener(v -> onKey(key));
                }
                // Zero width with weight 1 splits each row into three equal columns.
                LayoutParams lp = new LayoutParams(0, height, 1f);
                lp.setMargins(gap, gap, gap, gap);
                line.addView(tv, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        // Presses are dropped while no listener is set.
        if (listener == null) {
            return;
        }
        if (DELETE.equals(key)) {
            listener.delete();
        } else {
            // Digits arrive as one-character strings, "0" to "9".
            listener.click(key);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }
}
