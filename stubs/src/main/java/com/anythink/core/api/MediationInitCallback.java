// Stand-in for TopOn's MediationInitCallback, which no registry serves: the outcome of starting a
// network's SDK.
package com.anythink.core.api;

public interface MediationInitCallback {

    void onSuccess();

    void onFail(String errorMsg);
}
