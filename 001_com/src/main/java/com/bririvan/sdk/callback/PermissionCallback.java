package com.bririvan.sdk.callback;

/**
 * Told when a permission request is done.
 */
public interface PermissionCallback {
    void onComplete();
}
