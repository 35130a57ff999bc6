/*
 * A Builder collects a layout and two window options, create turns them into a CommonDialog, and
 * show displays it. Calls must run in that order, because show uses the dialog made by create and
 * getView searches the view inflated by setView.
 */
package com.example.jingpinji.api.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.example.jingpinji.R;

/**
 * 通用对话框，用 Builder 搭建：setView 指定布局，fromBottom 贴底显示，fullWidth 占满屏宽，
 * create 后 show；getView 取布局里的控件。
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private View view;
        private boolean fromBottom;
        private boolean fullWidth;
        /**
         * Set by create and replaced by each further create; dismiss acts only on the latest one.
         */
        private CommonDialog dialog;

        public Builder(Context context) {
            this(context, R.style.MyDialog);
        }

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setView(@LayoutRes int layoutId) {
            // Inflated with no parent, so the root's layout_ attributes are dropped; the window
            // size comes from create instead.
            view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder fromBottom() {
            fromBottom = true;
            return this;
        }

        public Builder fullWidth() {
            fullWidth = true;
            return this;
        }

        /**
         * fromBottom and fullWidth are read only here, so they must be called before create.
         */
        public Builder create() {
            dialog = new CommonDialog(context, themeResId);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (fromBottom) {
                    lp.gravity = Gravity.BOTTOM;
                }
                if (fullWidth) {
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                // Writing the params back is what applies the gravity and width to the window.
                window.setAttributes(lp);
            }
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        public <T extends View> T getView(int viewId) {
            // Returns null when the id is not in the layout; the cast to T is unchecked.
            return view.findViewById(viewId);
        }

        public void dismiss() {
            // Does nothing if create has not run.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
