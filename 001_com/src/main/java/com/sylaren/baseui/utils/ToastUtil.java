package com.sylaren.baseui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * new ToastUtil(context, text).show() shows text as a short toast.
 */
public class ToastUtil {

    private final Context context;
    private final String text;

    public ToastUtil(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void show() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
