/*
 * Shows a fixed notice about the shop account state, chosen by the flag given at construction.
 * Flag 1 shows the disabled-merchant message and flag 2 the not-a-merchant message. The only
 * action is the tvKnow tap, which is forwarded to the listener stored by showChooseDialog. The
 * dialog does not dismiss itself.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.jingpinji.R;

public class ShopLogStateDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private TextView tvKnow, tvContent;
    private int flag;// 1,商家被禁用  2,非商家提醒
    public ShopLogStateDialog.OnBtnClickListener onBtnClickListener;


    public ShopLogStateDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @param resLayout 布局layout
     */
    public ShopLogStateDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }

    public ShopLogStateDialog(Context context, int theme, int resLayout, int flag) {
        super(context,theme);
        this.context = context;
        layoutRes = resLayout;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // Logs the flag at error level every time the dialog is created.
        Log.e("llll",flag+"====");
        // Both cases bind the same two views and differ only in the message. tvKnow is bound only
        // inside these cases, so flag must be 1 or 2 before onCreate runs.
        switch (flag) {
            case 1:
                tvContent = (TextView) findViewById(R.id.tvContent);
                tvKnow = (TextView) findViewById(R.id.tvKnow);
                tvContent.setText("您的商家账号已被禁用，请联系鲸品集官方客服处理");
                break;
            case 2:
                tvContent = (TextView) findViewById(R.id.tvContent);
                tvKnow = (TextView) findViewById(R.id.tvKnow);
                tvContent.setText("您的账号为非商家用户");
                break;
        }

        tvKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvKnow:
                // The listener must have been set through showChooseDialog before the user taps;
                // the dialog itself stays open.
                onBtnClickListener.onOkClick();
                break;
        }

    }

    /**
     * 获取点击按钮事件接口
     */
    public interface OnBtnClickListener {
        void onOkClick();
    }

    /**
     * 设置按钮点击监听
     */
    public void showChooseDialog(ShopLogStateDialog.OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
