/*
 * Shows a shop state notice whose text is supplied by the caller. For flag 3 it also shows a
 * QR-code image loaded with Glide from a URL. onCreate binds the views for the flag, and the
 * tvKnow tap is forwarded to the listener stored by showChooseDialog. The back key skips the
 * default Dialog handling, so closing is left to that listener or the caller.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.jingpinji.R;

public class ShopStateDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private TextView tvKnow, tvContent;
    private ImageView imgTwoCode;
    private int flag;// 1,2 仅显示文字  3,同时显示二维码图片
    public ShopStateDialog.OnBtnClickListener onBtnClickListener;
    private String codeUrl, content;


    public ShopStateDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @param resLayout 布局layout
     */
    public ShopStateDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }

    public ShopStateDialog(Context context, int theme, int resLayout, int flag, String content,String codeUrl) {
        super(context,theme);
        this.context = context;
        layoutRes = resLayout;
        this.flag = flag;
        this.content = content;
        this.codeUrl = codeUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // Flags 1 and 2 behave identically and show text only. Flag 3 also binds imgTwoCode and
        // loads codeUrl, which is ignored for the other flags. tvKnow is bound only in these
        // cases, so flag must be 1, 2 or 3 before onCreate runs.
        switch (flag) {
            case 1:
            case 2:
                tvContent = (TextView) findViewById(R.id.tvContent);
                tvKnow = (TextView) findViewById(R.id.tvKnow);
                tvContent.setText(content);
                break;
            case 3:
                tvContent = (TextView) findViewById(R.id.tvContent);
                imgTwoCode = (ImageView) findViewById(R.id.imgTwoCode);
                tvKnow = (TextView) findViewById(R.id.tvKnow);
                tvContent.setText(content);
                // The image is set as the view's background, not its source, and only once the
                // asynchronous load finishes, so it can appear after the dialog is already shown.
                Glide.with(context).load(codeUrl).into(new SimpleTarget<Drawable>(){
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        imgTwoCode.setBackground(drawable);
                    }
                });
                break;
        }

        tvKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvKnow:
                // Forwards the tap without dismissing; the listener from showChooseDialog must be
                // set by then.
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
    public void showChooseDialog(ShopStateDialog.OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // 拦截返回键，防止弹窗被返回键关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断触发的是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false for the back key, without calling super, keeps the default Dialog
            // back handling from starting. All other keys go through super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
