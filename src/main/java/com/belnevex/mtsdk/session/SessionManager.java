/*
 * Holds the platform's shared session state in a lazily created singleton. Messages sent from any
 * thread reach a main-looper Handler. A login answer is parsed and stored in preferences, in the
 * user manager and with the ad channel before the game's login callback runs. A closed user centre
 * starts a new login when no token is stored. sendSingle queues tasks on one background thread, so
 * they run one at a time in order.
 */
package com.belnevex.mtsdk.session;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.rhsdk.channel.widget.EyuExitdialog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The platform's session. Messages: 17002, a login answer from a login screen; 17004, the user
 * centre opened on a tab was closed.
 */
public class SessionManager {
    public static final int MSG_LOGIN_RESULT = 17002;
    public static final int MSG_FAQ_CLOSED = 17004;
    private static SessionManager instance;

    public String shareUrl;
    public boolean isNeedCheckOrder = false;
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    /**
     * The handler is on the main looper, so both messages run on the UI thread whatever thread
     * sent them; other codes are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_RESULT:
                    // msg.obj must be the JSONObject answer; anything else throws
                    // ClassCastException here, on the UI thread.
                    onLoginResult((JSONObject) msg.obj);
                    break;
                case MSG_FAQ_CLOSED:
                    // after GoToOtherUser no token is left: the user logs in again
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN))) {
                        GameSDKApi.login(GameSDKApi.gameActivity, GameSDKApi.loginCallback, true, false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Synchronized so that first calls on two threads still share one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void send(int what) {
        handler.sendEmptyMessage(what);
    }

    public void send(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * Runs the task on the SDK's one background thread.
     */
    public void sendSingle(Runnable runnable) {
        single.execute(runnable);
    }

    /**
     * The exit button reports success(true) and the cancel button reports failure(true); each
     * dismisses the dialog first, and callback must not be null.
     */
    public void exit(Activity activity, final MeritBoolCallback callback) {
        new EyuExitdialog(activity, new EyuExitdialog.Exitdialoglistener() {
            @Override
            public void exit(EyuExitdialog dialog) {
                dialog.dismiss();
                callback.EyuBoolSuccessCallBack(true);
            }

            @Override
            public void cancle(EyuExitdialog dialog) {
                dialog.dismiss();
                callback.EyuBoolFailCallBack(true);
            }
        }).show();
    }

    private void onLoginResult(JSONObject response) {
        try {
            // uid, userName and loginToken are required, and a missing one throws and skips every
            // later store. For a missing loginToken, the uid and account are already saved but the
            // token is not.
            JSONObject data = response.getJSONObject("data");
            JSONObject user = data.getJSONObject("user");
            String uid = user.getString("uid");
            String account = user.getString("userName");
            String loginType = user.optString("loginType");
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, account);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, data.getString("loginToken"));
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, loginType);
            MeritUserManager.getInstance().saveUser(uid, account, account, "", loginType);
            AdsManager.setUserUniqueID(uid);
            // is_login defaults to 1, so registration is reported only when the answer says 0
            // explicitly.
            if (user.optInt("is_login", 1) == 0) {
                HashMap<String, String> reportData = new HashMap<>();
                reportData.put("regist_user", uid);
                MeritTool.reportRegister(GameSDKApi.gameActivity, MeritReportEventName.EYU_COMPLETE_REGISTRATION, reportData);
            }
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "登录数据错误 " + e.getMessage());
        }
        // The game's callback gets the raw answer even when parsing failed above.
        if (GameSDKApi.loginCallback != null) {
            GameSDKApi.loginCallback.EyuApiSuccessCallBack(response);
        }
    }
}
