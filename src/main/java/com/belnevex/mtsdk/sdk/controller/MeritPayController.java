/*
 * Asks the back end whether the stored order is paid and answers the game's callback with success
 * or a pay error; checkOrder must follow a successful NetworkApi.payInit.
 */
package com.belnevex.mtsdk.sdk.controller;

import android.app.Activity;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.requests.NetHostConst;

import java.util.Map;

import org.json.JSONObject;

/**
 * Checks the order that NetworkApi.payInit opened and answers the game's pay callback.
 */
public class MeritPayController {
    public static String orderId;
    public static MeritApiCallback payCallback;

    public static void checkOrder(Activity activity) {
        // Both statics are copied now, so a new payInit before the answer doesn't change which
        // order or callback this check reports on.
        final String order = orderId;
        final MeritApiCallback callback = payCallback;
        Map<String, String> params = NetworkApi.baseParams();
        params.put("order_id", order);
        NetworkApi.post(NetHostConst.PAY_URL + "pay/check", params, false, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Only data.paid being true counts as paid; a missing data object or paid false
                // reports code 0.
                if (data != null && data.optBoolean("paid")) {
                    callback.EyuApiSuccessCallBack(MeritResultUtil.eyuRhJson(1, "SUCCESS"));
                } else {
                    callback.EyuApiFailCallBack(MeritResultUtil.eyuPayError(0, "订单未支付", "payFail", order));
                }
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                // Refusals and lost connections both report code -1 with the Error's message,
                // which for a refusal is the answer's JSON.
                callback.EyuApiFailCallBack(MeritResultUtil.eyuPayError(-1, error.getMessage(), "payFail", order));
            }
        });
    }
}
