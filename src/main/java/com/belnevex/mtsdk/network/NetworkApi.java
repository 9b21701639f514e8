/*
 * Sends POST requests to the back end and hands their answers to MeritApiCallback objects. Each
 * public call starts from baseParams, adds its own fields and goes through post, which enqueues
 * the request and sorts the answer into success or failure. Some answers also write shared static
 * state: init sets MeritHeader.isInitStatus and the session's shareUrl, and payInit stores the
 * order that MeritPayController.checkOrder reads, so the check needs payInit to have succeeded
 * first. errorMsg reads the msg back out of a failure's JSON.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.controller.MeritPayController;
import com.belnevex.mtsdk.session.SessionManager;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's back-end calls. An answer with result 1 goes to EyuApiSuccessCallBack; a refusal
 * goes to EyuApiFailCallBack as an Error whose message is the answer's JSON; no answer gives
 * {"result":-1,"msg":...}.
 */
public class NetworkApi {

    public static void networkWithInit(final Activity activity, final MeritApiCallback callback, boolean showLoading) {
        if (showLoading) {
            MeritTool.showLoading(activity);
        }
        post(NetHostConst.SDKAPI_URL + "init", baseParams(), false, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject response) {
                // Set only on a successful answer; a refusal leaves the flag as it was.
                MeritHeader.isInitStatus = true;
                JSONObject data = response.optJSONObject("data");
                // shareUrl changes only when the answer carries data.share_url; otherwise the
                // earlier value stays.
                if (data != null && data.has("share_url")) {
                    SessionManager.getInstance().shareUrl = data.optString("share_url");
                }
                // The caller's callback runs after the shared state above is updated, so it can
                // already read shareUrl and isInitStatus.
                callback.EyuApiSuccessCallBack(response);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                callback.EyuApiFailCallBack(error);
            }
        });
    }

    public static void networkWithGetSMSCode(Context context, String phone, String type, MeritApiCallback callback) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        params.put("type", type);
        post(NetHostConst.USER_URL + "user/sms", params, false, callback);
    }

    /**
     * type "1": phone and SMS code; "2": the stored login token; "3": a one-key token; "quit": the
     * account-cancellation login (phone and SMS code).
     */
    public static void networkWithregLoginByCode(Context context, String phone, String code, String token, String type, String ext, MeritApiCallback callback) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("token", token);
        params.put("type", type);
        params.put("ext", ext);
        post(NetHostConst.USER_URL + "user/login", params, false, callback);
    }

    /**
     * Every answer goes to EyuApiSuccessCallBack: the caller shows the server's refusal.
     */
    public static void networkWithQuitCheck(Context context, String uid, MeritApiCallback callback) {
        Map<String, String> params = baseParams();
        params.put("uid", uid);
        post(NetHostConst.USER_URL + "cancel/check", params, true, callback);
    }

    /**
     * The real-name state: data.auth, data.allow, data.message.
     */
    public static void networkCheckLogin(Context context, String uid, MeritApiCallback callback) {
        Map<String, String> params = baseParams();
        params.put("uid", uid);
        post(NetHostConst.USER_URL + "user/realname", params, false, callback);
    }

    /**
     * The cancellation request; its answer gives data.start_time and data.end_time in seconds and
     * data.day.
     */
    public static void networkWithCannel(Context context, String token, String phone, String smsCode, String idCard, String name, String reason, String uid, MeritApiCallback callback) {
        Map<String, String> params = baseParams();
        params.put("token", token);
        params.put("phone", phone);
        params.put("code", smsCode);
        params.put("id_card", idCard);
        params.put("name", name);
        params.put("reason", reason);
        params.put("uid", uid);
        post(NetHostConst.USER_URL + "cancel/apply", params, false, callback);
    }

    public static void networkWithUploadToServer(Activity activity, final String eventName, Map extraObject) {
        Map<String, String> params = baseParams();
        params.put("event", eventName);
        // The extra map is serialized to one JSON string under data; the uid comes from stored
        // preferences and is empty if none was saved.
        params.put("data", GsonUtil.toJson(extraObject));
        params.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        // The answer is only logged; the caller is never told the outcome.
        post(NetHostConst.SDKAPI_URL + "report", params, false, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject response) {
                Log.i(NetWorkConst.EYUTAG, "上报成功 " + eventName);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                Log.e(NetWorkConst.EYUTAG, "上报失败 " + eventName + " " + error.getMessage());
            }
        });
    }

    /**
     * Opens the order: its pay page shows, and the order is checked when the game resumes.
     */
    public static void payInit(final Activity activity, RhPayInitBean initBean, final MeritApiCallback callback) {
        // Unlike the other calls, the parameters come from initBean's own fields, not from
        // baseParams.
        post(NetHostConst.PAY_URL + "pay/init", toParams(initBean), false, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // The order id and the game's callback go into static fields, replacing any
                // earlier order; the game is answered later by checkOrder, not here.
                MeritPayController.orderId = data.optString("order_id");
                MeritPayController.payCallback = callback;
                SessionManager.getInstance().isNeedCheckOrder = true;
                Intent intent = new Intent(activity, MeritFaqActivity.class);
                // The pay page opens in MeritFaqActivity, which receives the address in the url
                // extra.
                intent.putExtra("url", data.optString("pay_url"));
                activity.startActivity(intent);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                callback.EyuApiFailCallBack(error);
            }
        });
    }

    /**
     * The msg of a refusal's JSON.
     */
    public static String errorMsg(Error error) {
        try {
            // For {"result":-1,"msg":"X"} this returns X; JSON without msg gives an empty string.
            return new JSONObject(error.getMessage()).optString("msg");
        } catch (JSONException e) {
            // A message that isn't JSON is returned whole.
            return error.getMessage();
        }
    }

    /**
     * A fresh map on each call, so callers can add keys without touching other requests.
     */
    public static Map<String, String> baseParams() {
        return toParams(new MeritBaseRequestBean().create(null));
    }

    private static Map<String, String> toParams(Object bean) {
        Map<String, String> params = new HashMap<>();
        try {
            // The bean is turned into JSON by Gson and read back, so each top-level field becomes
            // a string: a number 5 becomes "5", and a nested object becomes its JSON text.
            JSONObject json = new JSONObject(GsonUtil.toJson(bean));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * @param allToSuccess hands refusals to EyuApiSuccessCallBack too
     */
    public static void post(String url, Map<String, String> params, final boolean allToSuccess, final MeritApiCallback callback) {
        // Each request uses a new client instance and is tagged with its URL; the answer arrives
        // asynchronously through the handler.
        new MyOkHttp().post().url(url).params(params).tag(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // With allToSuccess the answer isn't checked at all; otherwise ApiResponseFactory
                // decides.
                if (allToSuccess || ApiResponseFactory.handleResponse(response).isSuccess()) {
                    callback.EyuApiSuccessCallBack(response);
                } else {
                    // The whole answer becomes the Error's message, which errorMsg parses back.
                    callback.EyuApiFailCallBack(new Error(response.toString()));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.e(NetWorkConst.EYUTAG, "request failed " + statusCode + " " + error_msg);
                // Whatever the status code, a missing or unusable answer gives the caller the same
                // result -1 JSON; the status is only logged.
                callback.EyuApiFailCallBack(new Error(MeritResultUtil.eyuRhJson(-1, "网络连接错误").toString()));
            }
        });
    }
}
