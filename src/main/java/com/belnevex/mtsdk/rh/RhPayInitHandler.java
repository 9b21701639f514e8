/*
 * The answer is logged and passed on unchanged, without checking its result; the callBack is read
 * when the answer arrives, not when the request was made.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;

import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Hands the answer to the RhNetwork's callback; no answer is result -1.
 */
public class RhPayInitHandler extends JsonResponseHandler {
    public final RhNetwork rhNetwork;
    public final Activity activity;

    public RhPayInitHandler(RhNetwork rhNetwork, Activity activity) {
        this.rhNetwork = rhNetwork;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("rhpayinit" + response.toString());
        // With no callBack set, the answer is dropped.
        if (rhNetwork.callBack != null)
            rhNetwork.callBack.payInitResult(response);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Only the fixed message goes on; the status code and error text are discarded.
        if (rhNetwork.callBack != null)
            rhNetwork.callBack.payInitResult(MeritResultUtil.eyuRhJson(-1, "网络连接错误"));
    }
}
