package com.sylaren.baseui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylaren.baseui.mvp.BaseMvpView;
import com.sylaren.baseui.mvp.KotlinPresenter;
import com.sylaren.baseui.utils.MvpUtils;

/**
 * Base fragment with a presenter: P is created from the type argument (no-arg constructor) with
 * each view and gets this fragment as its view before initView; detached in onDestroyView.
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends KotlinPresenter<? extends V>>
        extends BaseFragment implements BaseMvpView {

    private P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        presenter = MvpUtils.createPresenter(getClass());
        if (presenter != null) {
            ((KotlinPresenter) presenter).attachView(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void operate(int status) {
    }
}
