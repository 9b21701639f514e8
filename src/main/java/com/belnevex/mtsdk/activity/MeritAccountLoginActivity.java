/*
 * Phone and SMS code login screen: one click handler serves both the send-code view and the
 * confirm button, checking the phone number first. Sending a code starts a 60-second countdown on
 * the view and requests the code; confirming sends phone and code to the login request. A
 * successful login goes to SessionManager as MSG_LOGIN_RESULT and the screen closes, while
 * failures toast the message NetworkApi.errorMsg gives.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.sdk.plugin.onekey.ShanyanManager;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;
import com.belnevex.mtsdk.session.SessionManager;

import org.json.JSONObject;

/**
 * The platform's login: phone and SMS code. With one-key sign-in set up, its page opens first.
 */
public class MeritAccountLoginActivity extends Activity implements View.OnClickListener {
    public EditText phoneInput;
    public EditText smsCodeInput;
    public TextView getSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found by name through ResourceUtil; an unknown name resolves to 0 and
        // findViewById then returns null.
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_account_login"));
        phoneInput = findViewById(ResourceUtil.getId(this, "eyu_login_et_phone"));
        smsCodeInput = findViewById(ResourceUtil.getId(this, "eyu_login_et_smscode"));
        getSmsCode = findViewById(ResourceUtil.getId(this, "eyu_getsms_code"));
        getSmsCode.setOnClickListener(this);
        findViewById(ResourceUtil.getId(this, "btnOk")).setOnClickListener(this);
        // The one-key page opens only when ShanyanManager reports it initialised; otherwise the
        // form alone is shown.
        if (ShanyanManager.getInstance().isInit) {
            ShanyanManager.getInstance().goAuth(this, true, null);
        }
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // The phone check runs for both buttons, so an invalid number also blocks the confirm
        // step.
        if (!MeritTool.isMobile(phone)) {
            MeritTool.toast(this, "请输入正确的手机号码", false);
        } else if (v.getId() == ResourceUtil.getId(this, "eyu_getsms_code")) {
            // 60000 ms in total, ticking every 1000 ms; it starts before the request, whatever its
            // outcome.
            new CodeTimerUtil(60000, 1000, getSmsCode, this).start();
            // Success only toasts the fixed text.
            NetworkApi.networkWithGetSMSCode(this, phone, "1", new ToastCallback("验证码已发送", false));
        } else {
            String code = smsCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                MeritTool.toast(this, "请输入验证码", false);
                return;
            }
            // Empty strings fill the unused arguments; successText may be null because a login
            // callback never toasts it.
            NetworkApi.networkWithregLoginByCode(this, phone, code, "", "1", "", new ToastCallback(null, true));
        }
    }

    /**
     * Toasts a refusal's msg; a login answer goes to the session and closes this screen.
     */
    private class ToastCallback implements MeritApiCallback {
        private final String successText;
        private final boolean isLogin;

        ToastCallback(String successText, boolean isLogin) {
            this.successText = successText;
            this.isLogin = isLogin;
        }

        @Override
        public void EyuApiSuccessCallBack(JSONObject result) {
            if (isLogin) {
                // The result is sent before finish, so the session receives it even though this
                // screen closes.
                SessionManager.getInstance().send(SessionManager.MSG_LOGIN_RESULT, result);
                finish();
            } else {
                MeritTool.toast(MeritAccountLoginActivity.this, successText, false);
            }
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            MeritTool.toast(MeritAccountLoginActivity.this, NetworkApi.errorMsg(error), false);
        }
    }
}
