/*
 * Turns the SMS-code request's answer into a toast: a fixed sent message on success, or the
 * server's msg from errorMsg on failure.
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.network.NetworkApi;

import org.json.JSONObject;

public class SmsCodeCallback implements MeritApiCallback {
    public final BaseFragment fragment;

    public SmsCodeCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject result) {
        // The answer can arrive after the fragment has left its activity; then nothing is shown.
        if (fragment.getActivity() != null) {
            MeritTool.toast(fragment.getActivity(), "验证码已发送", false);
        }
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        if (fragment.getActivity() != null) {
            MeritTool.toast(fragment.getActivity(), NetworkApi.errorMsg(error), false);
        }
    }
}
