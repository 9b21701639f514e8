/*
 * Records each builder call under a name with its raw arguments, in call order, and checks none of
 * them; nothing here lays out a page.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the one-key sign-in SDK (not served): only what this SDK calls; keeps the values in the order they were set. */
public class ShanYanUIConfig {
    public final Map<String, Object[]> values;

    private ShanYanUIConfig(Map<String, Object[]> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object[]> values = new LinkedHashMap<>();

        private Builder put(String name, Object... value) {
            values.put(name, value);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(values);
        }

        public Builder addCustomView(View view, boolean finish, boolean type, Object listener) {
            // The number in the key is the count of all values set so far, not of custom views, so
            // a view added after two other setters becomes customView2.
            return put("customView" + values.size(), view, finish, type, listener);
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom) {
            return put("dialogTheme", dialog, width, height, x, y, bottom);
        }

        public Builder setPrivacyText(String a, String b, String c, String d, String e) {
            return put("privacyText", a, b, c, d, e);
        }

        public Builder setTextSizeIsdp(boolean value) {
            return put("setTextSizeIsdp", value);
        }

        public Builder setBackPressedAvailable(boolean value) {
            return put("setBackPressedAvailable", value);
        }

        public Builder setAuthBGImgPath(Drawable value) {
            return put("setAuthBGImgPath", value);
        }

        public Builder setNavText(String value) {
            return put("setNavText", value);
        }

        public Builder setAuthNavHidden(boolean value) {
            return put("setAuthNavHidden", value);
        }

        public Builder setNavReturnBtnOffsetRightX(int value) {
            return put("setNavReturnBtnOffsetRightX", value);
        }

        public Builder setNavReturnBtnWidth(int value) {
            return put("setNavReturnBtnWidth", value);
        }

        public Builder setNavReturnBtnHeight(int value) {
            return put("setNavReturnBtnHeight", value);
        }

        public Builder setNavReturnImgHidden(boolean value) {
            return put("setNavReturnImgHidden", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("setLogoHidden", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("setNumFieldOffsetY", value);
        }

        public Builder setNumberBold(boolean value) {
            return put("setNumberBold", value);
        }

        public Builder setNumberSize(int value) {
            return put("setNumberSize", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("setSloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("setSloganTextSize", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("setLogBtnOffsetY", value);
        }

        public Builder setLogBtnText(String value) {
            return put("setLogBtnText", value);
        }

        public Builder setLogBtnWidth(int value) {
            return put("setLogBtnWidth", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("setLogBtnTextSize", value);
        }

        public Builder setLogBtnImgPath(Drawable value) {
            return put("setLogBtnImgPath", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("setPrivacyState", value);
        }

        public Builder setCheckedImgPath(Drawable value) {
            return put("setCheckedImgPath", value);
        }

        public Builder setUncheckedImgPath(Drawable value) {
            return put("setUncheckedImgPath", value);
        }

        public Builder setPrivacyOffsetX(int value) {
            return put("setPrivacyOffsetX", value);
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            return put("setPrivacyOffsetBottomY", value);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean value) {
            return put("setPrivacyOffsetGravityLeft", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("setPrivacyTextSize", value);
        }

        public Builder setOperatorPrivacyAtLast(boolean value) {
            return put("setOperatorPrivacyAtLast", value);
        }

        public Builder setPrivacySmhHidden(boolean value) {
            return put("setPrivacySmhHidden", value);
        }

        public Builder setCheckBoxWH(int a, int b) {
            return put("setCheckBoxWH", a, b);
        }

        public Builder setcheckBoxOffsetXY(int a, int b) {
            return put("setcheckBoxOffsetXY", a, b);
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("setAppPrivacyColor", a, b);
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return put("setAppPrivacyOne", a, b);
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return put("setAppPrivacyTwo", a, b);
        }
    }
}
