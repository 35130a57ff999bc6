package com.sylaren.baseui.mvp;

/**
 * What a presenter may ask of its screen; the base activities and fragments implement it.
 */
public interface BaseMvpView {

    void showWaitDialog();

    void showWaitDialog(String msg);

    void hideWaitDialog();

    void showToast(String msg);

    /**
     * Receives the status code of a failed request (for example 2021 when the token expired).
     */
    void operate(int status);
}
