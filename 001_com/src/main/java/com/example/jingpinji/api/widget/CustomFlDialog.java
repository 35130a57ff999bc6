/*
 * Subclass of CustomDialog that adds no behaviour; its nested listener interface only extends
 * CustomDialog's, so either listener type can be passed to showChooseDialog.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * 福利页领取结果对话框：同 CustomDialog（布局 customsuredialog）。
 */
public class CustomFlDialog extends CustomDialog {

    public CustomFlDialog(Context context, @StyleRes int theme, @LayoutRes int layoutRes, String message) {
        super(context, theme, layoutRes, message);
    }

    public interface OnBtnClickListener extends CustomDialog.OnBtnClickListener {
    }
}
