/*
 * Re-login screen for a stored account: it shows the saved account name and offers two buttons.
 * Confirm logs in again with the stored token and sends the result to SessionManager; cancel
 * clears the token and moves to the phone login screen.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.session.SessionManager;

import org.json.JSONObject;

/**
 * A user is stored: enter the game with the stored token, or switch account.
 */
public class MeritReLoginActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_relogin"));
        ((TextView) findViewById(ResourceUtil.getId(this, "tvAccount"))).setText(SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT));
        findViewById(ResourceUtil.getId(this, "btnOk")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(this, "btnCannel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnOk counts as switching account.
        if (v.getId() == ResourceUtil.getId(this, "btnOk")) {
            String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
            // Login by stored token: phone and code are empty and the token fills the third
            // argument.
            NetworkApi.networkWithregLoginByCode(this, "", "", token, "2", "", new MeritApiCallback() {
                @Override
                public void EyuApiSuccessCallBack(JSONObject result) {
                    SessionManager.getInstance().send(SessionManager.MSG_LOGIN_RESULT, result);
                    finish();
                }

                @Override
                public void EyuApiFailCallBack(Error error) {
                    MeritTool.toast(MeritReLoginActivity.this, NetworkApi.errorMsg(error), false);
                }
            });
        } else {
            // Clearing the token before leaving means the stored token can no longer be offered;
            // the saved account name is left as it is.
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "");
            startActivity(new Intent(this, MeritAccountLoginActivity.class));
            // Closing this screen leaves the login form in its place.
            finish();
        }
    }
}
