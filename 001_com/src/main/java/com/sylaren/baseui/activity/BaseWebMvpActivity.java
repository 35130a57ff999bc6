package com.sylaren.baseui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.sylaren.baseui.mvp.BaseMvpView;
import com.sylaren.baseui.mvp.KotlinPresenter;

/**
 * Base of the web screens: adds the status-bar height (px) and a full-screen toggle for web
 * video.
 */
public abstract class BaseWebMvpActivity<V extends BaseMvpView, P extends KotlinPresenter<? extends V>>
        extends BaseMvpActivity<V, P> {

    public int getBarHeight() {
        return getStatusBarHeight();
    }

    /**
     * Switches between portrait and landscape full screen.
     */
    public void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
