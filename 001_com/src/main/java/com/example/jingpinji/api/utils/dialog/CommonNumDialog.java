/*
 * Builder variant that requires an explicit theme, since it lacks the one-argument constructor
 * with the default style.
 */
package com.example.jingpinji.api.utils.dialog;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * 购物车改数量用的底部数字键盘对话框：同 CommonDialog，主题由调用方给出。
 */
public class CommonNumDialog extends CommonDialog {

    public CommonNumDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        /**
         * Narrows the return type so a chained call right after setView keeps this Builder type;
         * later calls return the base Builder.
         */
        @Override
        public Builder setView(@LayoutRes int layoutId) {
            super.setView(layoutId);
            return this;
        }
    }
}
