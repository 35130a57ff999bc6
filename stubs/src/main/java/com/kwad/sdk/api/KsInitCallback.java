// Stand-in for the Kuaishou ad SDK's KsInitCallback, which no registry serves: the outcome of
// init or start.
package com.kwad.sdk.api;

public interface KsInitCallback {

    void onSuccess();

    void onFail(int code, String msg);
}
