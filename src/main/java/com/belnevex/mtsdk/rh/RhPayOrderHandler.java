/*
 * The answer is logged and passed on unchanged; the callBack is read when the answer arrives, so
 * one set after sending still receives it.
 */
package com.belnevex.mtsdk.rh;

import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Hands the answer to the RhNetwork's callback; no answer is result -1.
 */
public class RhPayOrderHandler extends JsonResponseHandler {
    public final RhNetwork rhNetwork;

    public RhPayOrderHandler(RhNetwork rhNetwork) {
        this.rhNetwork = rhNetwork;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("payorder" + response.toString());
        // With no callBack set, the answer is dropped.
        if (rhNetwork.callBack != null)
            rhNetwork.callBack.payOrderResult(response);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // The status code and error text are not passed on.
        if (rhNetwork.callBack != null)
            rhNetwork.callBack.payOrderResult(MeritResultUtil.eyuRhJson(-1, "网络连接错误"));
    }
}
