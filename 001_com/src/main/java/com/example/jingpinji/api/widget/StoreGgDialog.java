/*
 * Shows a shop announcement: the text passed to the constructor is put into tvGgContent, and the
 * close icon is the only control. Tapping it calls onCancelClick on the listener stored by
 * showChooseDialog, which must be set before the tap. The dialog leaves dismissing to that
 * listener.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jingpinji.R;

public class StoreGgDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private ImageView imgClose;
    private TextView content;
    /**
     * Defaults to empty so the shorter constructors still give setText a non-null string.
     */
    private String contentMsg = "";
    public StoreGgDialog.OnBtnClickListener onBtnClickListener;


    public StoreGgDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @param resLayout 布局layout
     */
    public StoreGgDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }

    public StoreGgDialog(Context context, int theme, int resLayout,String contentMsg) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
        this.contentMsg = contentMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        content = (TextView) findViewById(R.id.tvGgContent);

        imgClose.setOnClickListener(this);
        content.setText(contentMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                onBtnClickListener.onCancelClick();
                break;
        }

    }

    /**
     * 获取点击按钮事件接口
     */
    public interface OnBtnClickListener {

        void onCancelClick();
    }

    /**
     * 设置按钮点击监听
     */
    public void showChooseDialog(StoreGgDialog.OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // imgClose is assigned in onCreate, so it is still null if the dialog was never shown.
        if (imgClose != null) {
            // Re-enables the close icon after dismissing, so a later show of the same instance
            // starts with it tappable.
            imgClose.setEnabled(true);
        }
    }
}
