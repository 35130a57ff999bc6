// Stand-in for JVerification's RequestCallback, which no registry serves: the result of a
// request to the verification service.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T desc);
}
