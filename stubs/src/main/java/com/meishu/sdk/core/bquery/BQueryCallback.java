/* Stand-in for the Meishu ad SDK's download callback (not served). */
package com.meishu.sdk.core.bquery;

public interface BQueryCallback<T> {
    void onSuccess(String url, T result);

    void onFail(int code, String message);
}
