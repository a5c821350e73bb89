/*
 * Stand-in for the carrier one-touch sign-in SDK's authorization page config: the Builder keeps
 * every option it is given, build() fixes them for RichAuth.login.
 */
package com.rich.oauth.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class UIConfigBuild {
    final View contentView;
    private final Map<String, Object> options;

    private UIConfigBuild(Builder builder) {
        contentView = builder.contentView;
        options = new HashMap<>(builder.options);
    }

    @SuppressWarnings("unchecked")
    <T> T get(String name, T orElse) {
        Object value = options.get(name);
        return value == null ? orElse : (T) value;
    }

    public static class Builder {
        public View contentView;
        private final Map<String, Object> options = new HashMap<>();

        private Builder set(String name, Object value) {
            options.put(name, value);
            return this;
        }

        public Builder setAuthContentView(View view) {
            contentView = view;
            return this;
        }

        /**
         * Each setter only records its value under a key. RichAuth.login reads only a handful of
         * these keys, so most of the settings shown here alter nothing in this stub, unlike the
         * real authorization page, which applies them.
         */
        public Builder setStatusBar(int color, boolean lightText) { return set("statusBarColor", color).set("statusBarLightText", lightText); }
        public Builder setFitsSystemWindows(boolean fits) { return set("fitsSystemWindows", fits); }
        public Builder setNumberColor(int color) { return set("numberColor", color); }
        public Builder setNumberSize(int size, boolean bold) { return set("numberSize", size).set("numberBold", bold); }
        public Builder setNumberOffsetX(int x) { return set("numberOffsetX", x); }
        public Builder setNumFieldOffsetY(int y) { return set("numFieldOffsetY", y); }
        public Builder setLoginBtnBg(int resId) { return set("loginBtnBg", resId); }
        public Builder setLoginBtnText(String text) { return set("loginBtnText", text); }
        public Builder setLoginBtnTextSize(int size) { return set("loginBtnTextSize", size); }
        public Builder setLoginBtnTextBold(boolean bold) { return set("loginBtnTextBold", bold); }
        public Builder setLoginBtnWidth(int width) { return set("loginBtnWidth", width); }
        public Builder setLoginBtnHight(int height) { return set("loginBtnHight", height); }
        public Builder setLoginBtnTextColor(int color) { return set("loginBtnTextColor", color); }
        public Builder setLogBtnOffsetY_B(int y) { return set("logBtnOffsetY_B", y); }
        public Builder setLogBtnOffsetY(int y) { return set("logBtnOffsetY", y); }
        public Builder setLogBtnMarginLeft(int margin) { return set("logBtnMarginLeft", margin); }
        public Builder setLogBtnMarginRight(int margin) { return set("logBtnMarginRight", margin); }
        public Builder setProtocolSelected(boolean selected) { return set("protocolSelected", selected); }
        public Builder setUnCheckWay(int way) { return set("unCheckWay", way); }
        public Builder setCheckTipText(String text) { return set("checkTipText", text); }
        public Builder setProtocol(String name, String url) { return set("protocol", name).set("protocolUrl", url); }
        public Builder setSecondProtocol(String name, String url) { return set("secondProtocol", name).set("secondProtocolUrl", url); }
        public Builder setPrivacyContentText(String text) { return set("privacyContentText", text); }
        public Builder setPrivacyBookSymbol(boolean bookSymbol) { return set("privacyBookSymbol", bookSymbol); }
        public Builder setPrivacyColor(int clauseColor, int baseColor) { return set("privacyClauseColor", clauseColor).set("privacyBaseColor", baseColor); }
        public Builder setPrivacyOffsetY(int y) { return set("privacyOffsetY", y); }
        public Builder setPrivacyOffsetY_B(int y) { return set("privacyOffsetY_B", y); }
        public Builder setPrivacyMarginLeft(int margin) { return set("privacyMarginLeft", margin); }
        public Builder setPrivacyMarginRight(int margin) { return set("privacyMarginRight", margin); }
        public Builder setPrivacyTextSize(int size) { return set("privacyTextSize", size); }
        public Builder setClauseBaseColor(int color) { return set("clauseBaseColor", color); }
        public Builder setClauseColor(int color) { return set("clauseColor", color); }
        public Builder setIsGravityCenter(boolean center) { return set("isGravityCenter", center); }
        public Builder setCheckBoxLocation(int location) { return set("checkBoxLocation", location); }
        public Builder setCheckBoxImageWidth(int width) { return set("checkBoxImageWidth", width); }
        public Builder setCheckBoxImageheight(int height) { return set("checkBoxImageheight", height); }
        public Builder setPrivacyNavBgColor(int color) { return set("privacyNavBgColor", color); }
        public Builder setPrivacyNavTextColor(int color) { return set("privacyNavTextColor", color); }
        public Builder setPrivacyNavTextSize(int size) { return set("privacyNavTextSize", size); }
        public Builder setPrivacyNavReturnBackClauseLayoutResID(int layoutId) { return set("privacyNavReturnBackClauseLayoutResID", layoutId); }
        public Builder setAuthPageWindowMode(boolean windowMode) { return set("authPageWindowMode", windowMode); }
        public Builder setAuthPageWindowWith(int width) { return set("authPageWindowWith", width); }
        public Builder setAuthPageWindowHight(int height) { return set("authPageWindowHight", height); }
        public Builder setAuthPageWindowOffsetX(int x) { return set("authPageWindowOffsetX", x); }
        public Builder setAuthPageWindowOffsetY(int y) { return set("authPageWindowOffsetY", y); }
        public Builder setAuthPageWindowThemeId(int themeId) { return set("authPageWindowThemeId", themeId); }
        public Builder setAuthPageWindowBottom(int bottom) { return set("authPageWindowBottom", bottom); }
        public Builder setBackButton(boolean backButton) { return set("backButton", backButton); }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return set("authPageActIn", enterAnim + "," + exitAnim); }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return set("authPageActOut", enterAnim + "," + exitAnim); }

        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}
