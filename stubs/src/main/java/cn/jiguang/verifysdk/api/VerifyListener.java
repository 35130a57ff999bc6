// Stand-in for JVerification's VerifyListener, which no registry serves: the result of a
// one-click sign-in (code, token or message, operator, extra data).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {

    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
