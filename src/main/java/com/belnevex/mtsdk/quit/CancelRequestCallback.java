/*
 * Handles the reply to the account-cancellation request. On success it reads the start time, end
 * time and day count from the response data. It formats them into a notice about the cancellation
 * period and shows that notice in a MessageDialog. On failure it toasts the server's "msg".
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.dialog.MessageDialog;

import org.json.JSONObject;

public class CancelRequestCallback implements MeritApiCallback {
    public final CancelConfirmDialog confirmDialog;

    public CancelRequestCallback(CancelConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }


    @Override
    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        try {
            ResponseEntity responseEntity = ApiResponseFactory.handleResponse(jsonObject);
            // A success reply with no data shows nothing.
            if (responseEntity.isSuccess() && responseEntity.data != null) {
                // The server sends seconds and this converts them to milliseconds. For example, 60
                // becomes 60000. A missing or null key leaves 0.
                long start_time = 0;
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "start_time")) {
                    start_time = responseEntity.data.getLong("start_time") * 1000;
                }
                long end_time = 0;
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "end_time")) {
                    end_time = responseEntity.data.getLong("end_time") * 1000;
                }
                // A missing day count leaves an empty string, so the text shows no number in
                // either place it is used.
                String day = "";
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "day")) {
                    day = responseEntity.data.getString("day");
                }

                MessageDialog msgDialog = new MessageDialog(confirmDialog.fragment.getActivity()) {

                };

                // There are five placeholders: the fragment's phoneNum, the start time, the day
                // count twice and the end time.
                String msg = String.format("亲爱的玩家，你的账号%s于%s申请注销，完成条件审核。除法律法规规定和注销协议约定情形外，我们将在你提交申请之日起的%s日内完成注销。" +
                                "\n在上述%s日届满前，即%s前，请你不要登录账号/游戏，以便注销顺利完成，否则视为你撤销账号注销申请。",
                        confirmDialog.fragment.phoneNum, VeDateUtil.getTime(start_time),
                        day,day,VeDateUtil.getTime(end_time));

                msgDialog.message = msg;
                msgDialog.show(11066);
            }
        } catch (Exception e) {
            // Any parsing or dialog error is only printed, and the user sees nothing.
            e.printStackTrace();
        }

    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        // The error message is expected to be a JSON object with "msg". If it is not valid JSON,
        // or has no "msg", the exception is only printed and no toast appears.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(error.getMessage());
            String msg = jsonObject.getString("msg");
            MeritTool.toast(confirmDialog.getContext(), msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
