/*
 * Edit text whose getContent returns the entered text without leading and trailing whitespace, or
 * an empty string when the editable is null.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 图片验证码输入框：一行输入，getContent() 取去掉首尾空格的输入内容（PicCodeActivity 用）。
 */
public class VerifyCodeEditText extends AppCompatEditText {

    public VerifyCodeEditText(Context context) {
        super(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getContent() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
