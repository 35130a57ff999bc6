/*
 * Forwards to the utilcode library helper, named in full because it shares this class's simple
 * name.
 */
package com.example.jingpinji.api.utils;

import android.view.View;

/**
 * 软键盘工具。
 */
public class KeyboardUtils {

    /** 收起 view 所在窗口的软键盘 */
    public static void hideKeyboard(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }
}
