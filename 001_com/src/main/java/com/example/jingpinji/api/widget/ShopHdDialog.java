/*
 * Shows a promotional shop dialog whose title text comes from the caller and whose two background
 * areas are filled from image URLs loaded with Glide. Everything, including the callback, is
 * passed in the constructor. onCreate binds the views, applies an ADTYPE preference check and
 * starts both image loads. Taps on the background area or the close icon are reported to the
 * callback with flag 1 or 2. The dialog does not dismiss itself, and the back key skips the
 * default Dialog handling.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.jingpinji.R;
import com.example.jingpinji.api.utils.Tools;

public class ShopHdDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private ImageView imgCloseGg;
    private RelativeLayout relaShopBack,relaShopTitleBack;
    private TextView tvShopName;
    private String content;
    private String backUrl,titleBackUrl;
    public ShopHdDialog.OnBtnClickListener onBtnClickListener;


    public ShopHdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @param resLayout 布局layout
     */
    public ShopHdDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }

    public ShopHdDialog(Context context, int theme, int resLayout, String backUrl, String content,String titleBackUrl,final ShopHdDialog.OnBtnClickListener onBtnClickListener) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
        this.backUrl = backUrl;
        this.content = content;
        this.titleBackUrl = titleBackUrl;
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        imgCloseGg = (ImageView) findViewById(R.id.imgCloseGg);
        relaShopBack = (RelativeLayout) findViewById(R.id.relaShopBack);
        // Reads an int preference saved under ADTYPE. Only the value 1 triggers the Tools.isSetAd
        // call on the background area; every other value skips it.
        switch (SPStaticUtils.getInt("ADTYPE")){
            case 1:
                Tools.isSetAd(relaShopBack,0.0F);
                break;
        }
        relaShopTitleBack = (RelativeLayout) findViewById(R.id.relaShopTitleBack);
        tvShopName.setText(content);
        // Both loads are asynchronous, and each background is set only when its drawable is ready.
        // The dialog can therefore appear first with the layout's own backgrounds, and a failed
        // load leaves them unchanged.
        Glide.with(context).load(backUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                relaShopBack.setBackground(drawable);
            }
        });
        Glide.with(context).load(titleBackUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                relaShopTitleBack.setBackground(drawable);
            }
        });
        relaShopBack.setOnClickListener(this);
        imgCloseGg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relaShopBack:
                // Routes through setOnBtnClickListener so that a null callback is ignored rather
                // than invoked.
                setOnBtnClickListener(onBtnClickListener,1);
                break;
            case R.id.imgCloseGg:
                setOnBtnClickListener(onBtnClickListener,2);
                break;
        }
    }

    /**
     * 获取点击按钮事件接口
     */
    public interface OnBtnClickListener {
        void onShopIntoClick(int flag);
    }

    /**
     * 回调按钮点击事件，1 点击背景，2 点击关闭
     */
    public void setOnBtnClickListener(ShopHdDialog.OnBtnClickListener onBtnClickListener, int flag){
        if (onBtnClickListener != null) {
            onBtnClickListener.onShopIntoClick(flag);
        }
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
            // Returning false without calling super means the default Dialog back handling is not
            // started from this key-down.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
