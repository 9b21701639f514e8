/*
 * Fusion login request body: shared fields plus user and login data; create fills only the shared
 * fields, and user starts null.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.app.Activity;

import java.util.Map;

public class RhLoginBean extends MeritBaseRequestBean {
    public UserBean user;
    public LoginData data = new LoginData();

    @Override
    public RhLoginBean create(Activity activity) {
        super.create(activity);
        return this;
    }

    public static class LoginData {
        public String login_type;
        public Map login_params;
    }
}
