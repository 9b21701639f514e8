/*
 * Builds result JSON and Errors for callbacks: eyuRhJson makes an object with result and msg, and
 * eyuPayError adds type and billno and wraps the text in an Error.
 */
package com.belnevex.mtsdk.core.base.util;

import org.json.JSONException;
import org.json.JSONObject;

public class MeritResultUtil {
    public static JSONObject eyuRhJson(int result, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A pay failure for the game: the message is JSON with result, msg, type and billno.
     */
    public static Error eyuPayError(int code, String msg, String type, String billno) {
        JSONObject json = eyuRhJson(code, msg);
        try {
            json.put("type", type);
            json.put("billno", billno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example eyuPayError(0, "fail", "payInitFail", "") gives the message
        // {"result":0,"msg":"fail","type":"payInitFail","billno":""}.
        return new Error(json.toString());
    }
}
