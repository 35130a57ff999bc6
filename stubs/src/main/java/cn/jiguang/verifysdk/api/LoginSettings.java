// Stand-in for JVerification's LoginSettings, which no registry serves: options of one
// one-click sign-in request. The stand-in opens no auth page, so the options are not kept.
package cn.jiguang.verifysdk.api;

public class LoginSettings {

    public void setAutoFinish(boolean autoFinish) {
    }

    public void setTimeout(int timeout) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
    }
}
