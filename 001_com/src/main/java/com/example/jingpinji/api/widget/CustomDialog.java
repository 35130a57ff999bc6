/*
 * Shows a two-button confirm dialog from a caller-supplied layout and theme, putting the message
 * into the layout's content text view. The listener is set through showChooseDialog, then show()
 * triggers onCreate, which inflates the layout and wires both buttons to onClick. onClick forwards
 * to the listener but never dismisses the dialog itself.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.example.jingpinji.R;

/**
 * 确认/取消对话框。布局须含 mCustom_dialogContent（显示 message）、mCustom_dialogConfrim 和
 * mCustom_dialogCancel；按钮只回调 showChooseDialog 给的监听，是否关闭由监听决定。
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final int layoutRes;
    private final String message;
    private OnBtnClickListener onBtnClickListener;

    public CustomDialog(Context context, @StyleRes int theme, @LayoutRes int layoutRes, String message) {
        super(context, theme);
        this.layoutRes = layoutRes;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three ids are looked up in this layout, so a layout lacking any of them fails here
        // on a null view.
        setContentView(layoutRes);
        ((TextView) findViewById(R.id.mCustom_dialogContent)).setText(message);
        findViewById(R.id.mCustom_dialogConfrim).setOnClickListener(this);
        findViewById(R.id.mCustom_dialogCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onBtnClickListener == null) {
            return;
        }
        // Any click that is not the confirm button, in practice the cancel button, is reported as
        // cancel.
        if (v.getId() == R.id.mCustom_dialogConfrim) {
            onBtnClickListener.onOkClick();
        } else {
            onBtnClickListener.onCancelClick();
        }
    }

    /** 设置按钮监听；显示仍须调用 show() */
    public void showChooseDialog(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onCancelClick();
    }
}
