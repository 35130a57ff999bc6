// Stand-in for JVerification's PrivacyBean, which no registry serves: one agreement (name, URL,
// separator) listed on the one-click sign-in page.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {

    public PrivacyBean(String name, String url, String separator) {
    }
}
