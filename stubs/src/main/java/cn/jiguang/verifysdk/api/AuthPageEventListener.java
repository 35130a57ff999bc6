// Stand-in for JVerification's AuthPageEventListener, which no registry serves: events of the
// one-click sign-in page (the stand-in never opens that page, so none are sent).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {

    public abstract void onEvent(int cmd, String msg);
}
