/*
 * A ClickableSpan whose text color and click action are picked by an exact string match on its
 * text. Connector phrases are drawn grey, and agreement titles are drawn blue or red. A click on a
 * matching title opens its agreement page in the in-app web view, and a click on any other text
 * does nothing.
 */
package com.example.jingpinji.api.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.jingpinji.view.X5WebViewActivity;

/**
 * 字体点击监听
 */
public class MyClickableSpan extends ClickableSpan {
    /**
     * Compared with equals in both overrides, so it must be non-null or drawing and clicking
     * throw.
     */
    private String content;
    private Activity context;
    private int state;

    public MyClickableSpan(Activity context, String content) {
        this.context = context;
        this.content = content;
    }

    public MyClickableSpan(Activity context, String content, int state) {
        this.context = context;
        this.content = content;
        this.state = state;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called and only the color is set, so no underline is drawn and unmatched
        // text keeps the paint's current color.
        if (content.equals("我已认真阅读并同意") || content.equals("及")) {
            ds.setColor(Color.parseColor("#B8BAC0"));
        } else if (content.equals("《鲸品集隐私政策》") || content.equals("《鲸品集学者服务协议》") || content.equals("《注册协议》")) {
            ds.setColor(Color.parseColor("#6B98FF"));
        } else if (content.equals("《商家入驻协议》") || content.equals("《鲸品集商家入驻协议》") || content.equals("《鲸品集招商标准及入驻规范》")) {
            ds.setColor(Color.parseColor("#FF4444"));
        }
    }

    @Override
    public void onClick(View widget) {
        // This title is matched first and opens nothing. It also gets no color in updateDrawState.
        if (content.equals("《学者协议》")) {
            // 不打开页面
        } else if (content.equals("《鲸品集隐私政策》")) {
            X5WebViewActivity.openH5(context, "https://m.app.example/agreement/privacy");
        } else if (content.equals("《鲸品集学者服务协议》")) {
            X5WebViewActivity.openH5(context, "https://m.app.example/agreement/service");
        } else if (content.equals("《商家入驻协议》")) {
            // This title and the one matched further down open the same page.
            X5WebViewActivity.openH5(context, "https://m.app.example/agreement/settled");
        } else if (content.equals("《注册协议》")) {
            X5WebViewActivity.openH5(context, "https://m.app.example/agreement/register");
        } else if (content.equals("《鲸品集商家入驻协议》")) {
            X5WebViewActivity.openH5(context, "https://m.app.example/agreement/settled");
        } else if (content.equals("《鲸品集招商标准及入驻规范》")) {
            X5WebViewActivity.openH5(context, "https://m.app.example/agreement/investment");
        }
    }
}
