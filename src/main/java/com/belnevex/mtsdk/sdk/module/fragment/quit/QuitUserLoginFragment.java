/*
 * Lets the user confirm a phone number with an SMS code in the quit flow. onCreateView inflates
 * the layout and finds every view by its resource name through ResourceUtil, then routes the
 * close, get-code and confirm clicks to the one onClick. The get-code branch starts a 60-second
 * countdown on the code button and asks the server for an SMS of type "2". The confirm branch
 * sends the phone and code to the login-by-code request in "quit" mode. The countdown is cancelled
 * in onDestroy.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.quit.SmsCodeCallback;
import com.belnevex.mtsdk.quit.QuitLoginCallback;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

public class QuitUserLoginFragment extends BaseFragment implements View.OnClickListener {
    public View view;
    public ImageView backButton;
    public ImageView iv_close;
    public TextView eyu_center_title;
    public Button btnOk;
    public EditText phoneInput;
    public EditText smsCodeInput;

    public TextView eyu_getsms_code;

    public CodeTimerUtil codeTimer;

    /**
     * Time in ms of the last accepted click, shared by all buttons: a tap 1500 ms after the last
     * accepted one on any view is dropped, and one 2000 ms later goes through.
     */
    public long firstClickTime;

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within two seconds
        if (System.currentTimeMillis() - this.firstClickTime < 2000) {
            return;
        }
        // Stored only after the gate passes, so dropped taps do not stretch the 2-second window.
        this.firstClickTime = System.currentTimeMillis();

        // View ids are looked up by name at runtime, so these strings must match the ids in the
        // layout.
        if(v.getId() == ResourceUtil.getId(getContext(),"eyu_iv_close")){
            getActivity().finish();
        }else  if(v.getId() == ResourceUtil.getId(getContext(),"eyu_getsms_code")){
            String phoneNum = phoneInput.getText().toString().trim();
            if (MeritTool.isMobile(phoneNum)) {
                //获取短信验证码
                codeTimer = new CodeTimerUtil(60000, 1000, eyu_getsms_code,getActivity());
                codeTimer.start();

                // The callback keeps this fragment so it can act on the SMS request's result.
                SmsCodeCallback callback = new SmsCodeCallback(this);

                //在此请求验证码
                NetworkApi.networkWithGetSMSCode(getActivity(), phoneNum, "2", callback);

            } else {
                if (getActivity() != null) {
                    MeritTool.toast(getActivity(), "请输入正确的手机号码", false);
                }
            }
        }else if (v.getId() == ResourceUtil.getId(getActivity(),"btnOk")) {//手机验证码的登录
            MeritCLog.showLogI("onClick");
            String phone = phoneInput.getText().toString().trim();
            String code = smsCodeInput.getText().toString().trim();

            // Emptiness is checked before the format, so an empty field gets its own toast rather
            // than the wrong-number one.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                MeritTool.toast(getActivity(),"手机号码和验证码不能为空",false);
                return;
            }

            if (MeritTool.isMobile(phone)) {
                QuitLoginCallback callback = new QuitLoginCallback(this,phone);
                // Unused fields go as empty strings, "quit" selects the mode, and
                // QuitLoginCallback gets both the fragment and the phone.
                NetworkApi.networkWithregLoginByCode(getActivity(), phone, code, "", "quit", "", callback);
            } else {
                MeritTool.toast(getActivity(), "手机号码错误，请检查您的手机号码", false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"merit_fragment_quit_userlogin"), container, false);
        backButton = view.findViewById(ResourceUtil.getId(getActivity(),"eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(),"eyu_iv_close"));
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(),"eyu_center_title"));
        eyu_center_title.setText("用户注销");
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(),"btnOk"));

        phoneInput = view.findViewById(ResourceUtil.getId(getActivity(),"eyu_login_et_phone"));
        smsCodeInput = view.findViewById(ResourceUtil.getId(getActivity(),"eyu_login_et_smscode"));
        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(),"eyu_getsms_code"));

        // The back icon is hidden but still gets the listener; onClick has no branch for its id.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        eyu_getsms_code.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks on a view whose fragment is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

}
