package com.sylaren.baseui.activity;

import com.sylaren.baseui.mvp.BaseMvpView;
import com.sylaren.baseui.mvp.KotlinPresenter;
import com.sylaren.baseui.utils.MvpUtils;

/**
 * Base screen with a presenter: P is created from the type argument (no-arg constructor) and gets
 * this screen as its view before initView; the view is detached in onDestroy.
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends KotlinPresenter<? extends V>>
        extends BaseActivity implements BaseMvpView {

    private P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    void onContentViewSet() {
        presenter = MvpUtils.createPresenter(getClass());
        if (presenter != null) {
            ((KotlinPresenter) presenter).attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void operate(int status) {
    }
}
