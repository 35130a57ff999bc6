// Stand-in for JVerification's JVerifyUIConfig, which no registry serves: the look of the
// one-click sign-in page. The stand-in never shows that page, so the builder only accepts the
// settings.
package cn.jiguang.verifysdk.api;

import android.widget.Toast;

import java.util.List;

public class JVerifyUIConfig {

    private JVerifyUIConfig() {
    }

    public static class Builder {

        public Builder setStatusBarHidden(boolean hidden) { return this; }

        public Builder setNavTransparent(boolean transparent) { return this; }

        public Builder setNavText(String text) { return this; }

        public Builder setNavReturnBtnWidth(int width) { return this; }

        public Builder setNavReturnBtnHeight(int height) { return this; }

        public Builder setAuthBGImgPath(String path) { return this; }

        public Builder setNavReturnImgPath(String path) { return this; }

        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setLogoImgPath(String path) { return this; }

        public Builder setLogoWidth(int width) { return this; }

        public Builder setLogoHeight(int height) { return this; }

        public Builder setLogoOffsetY(int offsetY) { return this; }

        public Builder setLogBtnOffsetY(int offsetY) { return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setNumberSize(int size) { return this; }

        public Builder setNumberTextBold(boolean bold) { return this; }

        public Builder setNumFieldOffsetY(int offsetY) { return this; }

        public Builder setSloganTextColor(int color) { return this; }

        public Builder setSloganTextSize(int size) { return this; }

        public Builder setSloganOffsetY(int offsetY) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder setLogBtnHeight(int height) { return this; }

        public Builder setLogBtnImgPath(String path) { return this; }

        public Builder setLogBtnTextColor(int color) { return this; }

        public Builder setLogBtnTextSize(int size) { return this; }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }

        public Builder setPrivacyText(String before, String after) { return this; }

        public Builder setPrivacyWithBookTitleMark(boolean mark) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }

        public Builder setPrivacyTopOffsetY(int offsetY) { return this; }

        public Builder setPrivacyTextSize(int size) { return this; }

        public Builder setPrivacyCheckboxHidden(boolean hidden) { return this; }

        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setCheckedImgPath(String path) { return this; }

        public Builder setUncheckedImgPath(String path) { return this; }

        public Builder enableHintToast(boolean enable, Toast toast) { return this; }

        public Builder setPrivacyCheckboxSize(int size) { return this; }

        public Builder setPrivacyTextCenterGravity(boolean center) { return this; }

        public Builder setPrivacyMarginL(int margin) { return this; }

        public Builder setPrivacyMarginR(int margin) { return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
