/*
 * Routes every game-facing call to the one IMerit held in the static merit field, which init
 * chooses from the channel. The fusion channel gets a MeritRhImp plus an RhNetwork whose answers
 * come back to a GameSDKApi instance; any other channel gets MeritPtImp. On the fusion path each
 * flow is split by back-end round trips: init waits for initResult before rhImp.init runs, login
 * forwards the channel sign-in to rhLogin and reports in loginResult, and pay runs pay init, then
 * pay order, then the channel's Pay. The game's callbacks sit in static fields so the asynchronous
 * answers can reach them, and the fusion path needs init to have run first, since rhImp and
 * rhNetwork are created there.
 */
package com.belnevex.mtsdk;

import android.app.Activity;
import android.content.Intent;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.callbacks.MeritRhNetWorkCallBack;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.bean.RhPayOrderBean;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.rh.RhNetwork;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.out.IMerit;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.rhsdk.MeritRhImp;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's facade. It picks the IMerit for the channel the game's init names: the platform
 * (MeritPtImp), or the YSDK fusion channel (MeritRhImp driven through RhNetwork, whose answers
 * this class takes).
 */
public class GameSDKApi implements MeritRhNetWorkCallBack {
    /**
     * Compared with equals, so the match is case-sensitive and a null channel takes the platform
     * path.
     */
    public static final String YSDK_CHANNEL = "ysdk";

    /**
     * Last activity passed to init or login; the answer handlers, onIntent and onActivityResult
     * use it, since they receive no activity of their own.
     */
    public static Activity gameActivity;
    public static boolean isDebug = false;
    /**
     * Read by MeritTool.showLoading; false suppresses the loading dialog.
     */
    public static boolean isNeedLoading = true;
    /**
     * Starts as the platform implementation, so lifecycle calls made before init still have a
     * target.
     */
    public static IMerit merit = MeritPtImp.getInstance();
    /**
     * The game's login callback; SessionManager's MSG_LOGIN_RESULT answers it.
     */
    public static MeritApiCallback loginCallback;
    /**
     * Held across the fusion init's network round trip for initResult to use.
     */
    public static MeritApiCallback initCallback;
    /**
     * Held until the fusion pay answers arrive; on the platform path it is also passed straight
     * on.
     */
    public static MeritApiCallback payCallback;
    /**
     * Null until the first fusion init, which creates it together with rhNetwork.
     */
    public static MeritRhImp rhImp;
    public static RhNetwork rhNetwork;

    public static String getProtocolUrl() {
        return NetHostConst.USER_URL + "h5/protocol";
    }

    public static String getPrivacyUrl() {
        return NetHostConst.USER_URL + "h5/privacy";
    }

    public static void init(Activity activity, MeritApiCallback callback, String appId, String gameCode, String appKey, String channel) {
        gameActivity = activity;
        // TempData is filled before anything else because MeritBaseRequestBean.create at the
        // fusion init copies these fields.
        TempData.APP_ID = appId;
        TempData.GAME_CODE = gameCode;
        TempData.CHANNEL_ID = channel;
        AdsManager.init(channel);
        if (YSDK_CHANNEL.equals(channel)) {
            // Repeated fusion inits reuse the same pair, so only one listener is registered with
            // RhNetwork.
            if (rhImp == null) {
                rhImp = new MeritRhImp();
                rhNetwork = new RhNetwork();
                // A fresh instance can serve as listener because its methods read and write only
                // static fields.
                rhNetwork.setCallBack(new GameSDKApi());
            }
            merit = rhImp;
            initCallback = callback;
            merit.startWelcomeAnim(activity);
            // Only the back-end init is requested here; rhImp.init waits for a successful
            // initResult.
            rhNetwork.rhInit(activity, new MeritBaseRequestBean().create(activity));
        } else {
            merit = MeritPtImp.getInstance();
            merit.startWelcomeAnim(activity);
            // Argument order differs from this method's: channel comes before appId here.
            merit.init(activity, callback, channel, appId, appKey);
        }
    }

    public static void login(Activity activity, MeritApiCallback callback, boolean checkIdCard, boolean simpleLoginMode) {
        gameActivity = activity;
        loginCallback = callback;
        // Identity check: on the platform path rhImp is null or a different object, so the game's
        // callback goes straight through.
        if (merit != rhImp) {
            merit.login(activity, callback, checkIdCard, simpleLoginMode);
            return;
        }
        // the channel's sign-in gives the login request, which the back-end answers
        merit.login(activity, new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject loginRequest) {
                // The game hears nothing yet; loginResult reports once the back-end answers.
                rhNetwork.rhLogin(gameActivity, loginRequest.toString());
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                // Reads the static field, so a later login call replaces the target of this
                // failure.
                if (loginCallback != null) loginCallback.EyuApiFailCallBack(error);
            }
        }, checkIdCard, simpleLoginMode);
    }

    public static void Pay(Activity activity, MeritApiCallback callback) {
        payCallback = callback;
        if (merit == rhImp) {
            // RhPayInitBean reads its order fields from JWPayModel.payParams, so those must be set
            // before Pay is called.
            rhNetwork.rhPayInit(activity, new RhPayInitBean().create(activity));
        } else {
            merit.Pay(activity, callback);
        }
    }

    public static void reportToServer(Activity activity, String eventName, Map extraObject) {
        merit.reportToServer(activity, eventName, extraObject);
    }

    /**
     * Opens the user centre on its account tab.
     */
    public static void openCustomPage(Activity activity, String uid, String userName, String serverId, String language, boolean landscape) {
        // The profile arguments are not used; only the tab name reaches MeritFaqActivity, as the
        // actionName extra.
        openFaq(activity, "account");
    }

    /**
     * Opens the user centre on its help (kf) tab.
     */
    public static void openFAQPage(Activity activity, String uid, String userName, String serverId, String language, boolean landscape) {
        openFaq(activity, "kf");
    }

    private static void openFaq(Activity activity, String actionName) {
        Intent intent = new Intent(activity, MeritFaqActivity.class);
        intent.putExtra("actionName", actionName);
        activity.startActivity(intent);
    }

    public static void OnPermissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // This and the lifecycle calls below go to whichever implementation init chose last.
        merit.onPermissionResponsee(activity, requestCode, permissions, grantResults);
    }

    public static void onDestory(Activity activity) {
        merit.onDestroy(activity);
    }

    public static void onPause(Activity activity) {
        merit.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        merit.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        merit.onResume(activity);
    }

    public static void onStop(Activity activity) {
        merit.onStop(activity);
    }

    public static void onIntent(Intent intent) {
        // Uses the stored gameActivity, which is null if neither init nor login has run.
        merit.onNewIntent(gameActivity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        merit.onActivityResult(gameActivity, requestCode, resultCode, data);
    }

    public static void exit(Activity activity, MeritBoolCallback callback) {
        merit.exit(activity, callback);
    }

    @Override
    public void initResult(JSONObject response) {
        if (ApiResponseFactory.handleResponse(response).isSuccess()) {
            // The channel SDK is initialised with the values init saved in TempData, and the
            // game's initCallback is handed to it.
            rhImp.init(gameActivity, initCallback, TempData.APP_ID, TempData.GAME_CODE, TempData.CHANNEL_ID);
        } else if (initCallback != null) {
            // The failure's message is the whole raw response.
            initCallback.EyuApiFailCallBack(new Error(response.toString()));
        }
    }

    @Override
    public void loginResult(JSONObject response) {
        // rhImp sees every answer, success or not, before the game's callback is checked.
        rhImp.loginResult(response);
        if (loginCallback == null) return;
        if (ApiResponseFactory.handleResponse(response).isSuccess()) {
            // The game gets the raw back-end response, not only its data object.
            loginCallback.EyuApiSuccessCallBack(response);
        } else {
            loginCallback.EyuApiFailCallBack(new Error(response.toString()));
        }
    }

    @Override
    public void payInitResult(JSONObject response) {
        ResponseEntity entity = ApiResponseFactory.handleResponse(response);
        // A success without a data object counts as failure, since the order id is read from data.
        if (!entity.isSuccess() || entity.data == null) {
            // The Error's message is JSON from eyuPayError with type payInitFail and an empty
            // billno.
            if (payCallback != null) payCallback.EyuApiFailCallBack(MeritResultUtil.eyuPayError(entity.result, entity.msg, "payInitFail", ""));
            return;
        }
        RhPayOrderBean order = new RhPayOrderBean();
        // optString gives an empty string when order_id is absent.
        order.order_id = entity.data.optString("order_id");
        // The channel's parameters are taken from rhImp only after the back-end accepted the pay
        // init.
        order.pay_params = rhImp.payBefore();
        rhNetwork.rhPayOrder(gameActivity, order);
    }

    @Override
    public void payOrderResult(JSONObject response) {
        // The order answer goes to rhImp with no success check here, then rhImp.Pay runs with the
        // game's payCallback.
        rhImp.payResult(response);
        rhImp.Pay(gameActivity, payCallback);
    }
}
