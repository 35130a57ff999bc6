/*
 * Gives every screen the same start and end. onCreate registers the activity with AppManager, lays
 * the window out under a see-through status bar and inflates getLayoutId(). It then runs the
 * onContentViewSet hook and only after that hands the inflated root to initView, so the hook can
 * prepare what initView uses. onDestroy dismisses the wait dialog and unregisters the activity
 * before the platform teardown. The dialog is created on first show and reused afterwards.
 */
package com.sylaren.baseui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.sylaren.baseui.utils.AppManager;
import com.sylaren.baseui.utils.ToastUtil;
import com.sylaren.baseui.widget.WaitProgressDialog;

/**
 * Base screen: draws under a transparent status bar, sets the content view from getLayoutId(),
 * then calls initView with the layout's root. Registered in AppManager while alive.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private WaitProgressDialog waitDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void onError();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The status-bar colour and these layout flags need API 21; below it the window keeps its
        // usual status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE
            // keeps the insets the same when bars show or hide; setAppBarView pads for the
            // overlap.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark status-bar icons, readable on light content, exist only from API 23.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(getLayoutId());
        onContentViewSet();
        // The layout inflated by setContentView is the first child of the platform's content
        // frame, so initView gets the layout's own root.
        initView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Runs between setContentView and initView.
     */
    void onContentViewSet() {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        hideWaitDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public Activity getMActivity() {
        return this;
    }

    /**
     * Pads the view's top by the status-bar height, so an app bar drawn under the transparent
     * status bar keeps its content below it.
     */
    public void setAppBarView(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform defines no such dimension, and the padding then grows by 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void showToast(String msg) {
        new ToastUtil(this, msg).show();
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showWaitDialog() {
        // Nothing is shown once the activity is finishing, since it is about to go away.
        if (isFinishing()) return;
        getWaitDialog().show(false);
    }

    public void showWaitDialog(String msg) {
        if (isFinishing()) return;
        getWaitDialog().show(msg);
    }

    public void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private WaitProgressDialog getWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this);
        }
        return waitDialog;
    }
}
