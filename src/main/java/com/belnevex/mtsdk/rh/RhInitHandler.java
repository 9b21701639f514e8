/*
 * Handles the reply to the RH init request made by RhNetwork.rhInit. A success passes the server's
 * JSON straight to the network's callback. A failure retries through the shared retryCount. When
 * the retries run out, it toasts and reports a locally built error object with result 11028.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;
import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RhInitHandler extends JsonResponseHandler {
    public final RhNetwork rhNetwork;
    public final Activity activity;
    public final MeritBaseRequestBean requestBean;

    public RhInitHandler(RhNetwork rhNetwork, Activity activity, MeritBaseRequestBean baseRequestBean) {
        this.rhNetwork = rhNetwork;
        this.activity = activity;
        this.requestBean = baseRequestBean;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // Logs the full response text before passing it on.
        Logger.i("rhinit" + response.toString());
        // With no callback set, the result is dropped.
        if (rhNetwork.callBack != null)
            rhNetwork.callBack.initResult(response);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // retryCount is static, so every RhNetwork shares it. From 3: the first two failures retry
        // and the third reports, three attempts in all, and sets it back to 3 for a later init.
        RhNetwork.retryCount--;
        if (RhNetwork.retryCount >= 1) {
            Log.i(NetWorkConst.EYUTAG, "EyuRHSDK_INIT断网重连还剩" + RhNetwork.retryCount + "次");
            // Sends init again with the same activity and request bean. rhInit takes a new
            // timestamp, so the payload is encrypted again.
            rhNetwork.rhInit(activity,requestBean);
        } else {
            RhNetwork.retryCount = 3;
            // The failure reported upward has the same shape as a server reply: result and msg,
            // plus the transport error text under "error".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", 11028);
                jsonObject.put("msg", "网络连接错误");
                jsonObject.put("error", error_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The toast appears before the callback runs, whether or not a callback is set.
            MeritTool.toast(activity, "初始化网络连接错误", false);
            if (rhNetwork.callBack != null)
                rhNetwork.callBack.initResult(jsonObject);
        }
    }


}
