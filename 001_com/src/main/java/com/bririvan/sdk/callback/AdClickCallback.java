package com.bririvan.sdk.callback;

/**
 * What became of a click: a page or app was opened, or a dialog (download, dislike) shown.
 */
public class AdClickCallback {
    public void onAdOpened() {
    }

    public void onShow() {
    }

    public void onClose() {
    }

    public void onItemClick(int id, String name) {
    }

    public void onSuccess() {
    }

    public void onFailed(String msg) {
    }

    public void onReturnFromAd() {
    }

    public void onComplete() {
    }
}
