/*
 * Handles the real-name status reply in the quit guide. It copies auth, allow and message from
 * data into a RealNameInfo. If auth is false, it shows a tip dialog. If auth is true, it starts
 * the fragment's 15-second understand timer. On failure it toasts the server's "msg" on the SDK's
 * game activity.
 */
package com.belnevex.mtsdk.quit;

import android.text.TextUtils;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitGuideFragment;

import org.json.JSONObject;

public class RealNameCheckCallback implements MeritApiCallback {
    public final QuitGuideFragment fragment;

    public RealNameCheckCallback(QuitGuideFragment mQuitGuideFragment) {
        this.fragment = mQuitGuideFragment;

    }


    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        try {

            JSONObject dataObj = response.getJSONObject("data");
            // Each field is set only when its key is present and not null. A missing key keeps the
            // RealNameInfo's own default.
            RealNameInfo info = new RealNameInfo();
            if (ParserJsonUtils.hasAndNotNull(dataObj, "auth")) {
                info.auth = dataObj.getBoolean("auth");
            }
            if (ParserJsonUtils.hasAndNotNull(dataObj, "allow")) {
                info.allow = dataObj.getBoolean("allow");
            }
            if (ParserJsonUtils.hasAndNotNull(dataObj, "message")) {
                info.message = dataObj.getString("message");
            }

            // Only auth is checked. allow and message are read but do not change the outcome.
            if (!info.auth) {
                // The dialog gets this callback as well as the activity.
                RealNameTipDialog msgDialog = new RealNameTipDialog(this, fragment.getActivity());

                String msg = "账号注销申请需绑定手机井完成实名认证，当前账号末完成实名认证，如有疑问，请联系客服咨询。";
                msgDialog.msg = msg;
                msgDialog.okText = "暂不注销";

                msgDialog.show();
            } else {
                //拥有实名
                fragment.knowTimer = fragment.new UnderstandTimer(15000L, 1000L);
                fragment.knowTimer.start();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reading "result" or "msg" can throw. In that case msg stays empty and the check below shows
     * no toast.
     */
    @Override
    public void EyuApiFailCallBack(Error error) {
        JSONObject jsonObject = new JSONObject();
        String msg = "";
        try {
            jsonObject = new JSONObject(error.getMessage());
            int errorCode = jsonObject.getInt("result");
            msg = jsonObject.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(msg)) {
            // This toast uses the SDK's stored game activity, not the fragment's activity.
            MeritTool.toast(GameSDKApi.gameActivity, msg, false);
        }


    }
}
