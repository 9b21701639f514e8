/*
 * Channel implementation of IMerit that manages init, login, logout, pay and event reporting, kept
 * as one lazily created instance. init stores the caller's callback and, once the privacy choice
 * screen reports back, fetches the OAID through SessionManager. login does no work itself: it
 * posts a message to a main-thread handler. If the SDK is already initialised, the handler opens
 * the re-login screen or the account login screen, depending on whether a token is stored. If not,
 * it waits for the privacy dialog to close, runs UUID setup or network init, and on success
 * reports to the stored init callback and then posts the login message. logout clears the token
 * and notifies the callback registered by swithUser.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.permission.PhoneStateHelper;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.util.MeritOaidManager;
import com.belnevex.mtsdk.core.base.util.WelcomeUtil;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.session.SessionManager;
import com.belnevex.mtsdk.privacy.PrivacyDialogState;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.controller.MeritPayController;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import java.util.Map;

import org.json.JSONObject;

public class MeritPtImp implements IMerit {
    /**
     * Set by init and read only in the EYU_INIT_RETRY path; it may still be null if login runs
     * before init, which is why each use is checked.
     */
    public MeritApiCallback initApiCallBack;
    /**
     * Registered through swithUser; logout calls it with an empty JSONObject.
     */
    public MeritApiCallback swithApiCallBack;
    /**
     * volatile, together with the lock in getInstance, makes every thread see the single instance.
     */
    public static volatile IMerit ptImp;
    public static final int INIT_RETRY_DELAY = 3000;
    public static final int EYU_LOGIN_RETRY = 17007;
    public static final int EYU_INIT_RETRY = 17008;
    /**
     * Bound to the main looper, so both message cases run on the UI thread whatever thread login
     * was called from.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EYU_LOGIN_RETRY:
                    // Uses the static GameSDKApi.gameActivity rather than any activity passed to
                    // login.
                    loginByPtSdk(GameSDKApi.gameActivity);
                    break;
                case EYU_INIT_RETRY:
                    // Init waits until the privacy dialog is closed. Until then this message
                    // re-posts itself every INIT_RETRY_DELAY ms (3000, so every 3 s).
                    if (!PrivacyDialogState.isShow) {
                        // Wraps the init callback so that a success also moves on to login.
                        MeritApiCallback innerInitCallback = new MeritApiCallback() {
                            @Override
                            public void EyuApiSuccessCallBack(JSONObject fUserData) {
                                if (initApiCallBack != null) {
                                    initApiCallBack.EyuApiSuccessCallBack(fUserData);
                                }
                                // Only success chains into EYU_LOGIN_RETRY; a failure ends with
                                // the init callback.
                                handler.sendEmptyMessage(EYU_LOGIN_RETRY);
                            }

                            @Override
                            public void EyuApiFailCallBack(Error fError) {
                                if (initApiCallBack != null) {
                                    initApiCallBack.EyuApiFailCallBack(fError);
                                }
                            }
                        };
                        // With no UUID stored yet, UUID setup runs first; otherwise network init
                        // is called directly, with its third argument set to true.
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID))) {
                            MeritTool.setUUID(GameSDKApi.gameActivity, innerInitCallback);
                        } else {
                            NetworkApi.networkWithInit(GameSDKApi.gameActivity, innerInitCallback, true);
                        }
                    } else {
                        // privacy dialog still showing: retry init later
                        Log.i(NetWorkConst.EYUTAG, "隐私政策弹框显示汇中，等待3秒后重试");
                        // Removing before the delayed send keeps at most one retry pending,
                        // however often this branch runs.
                        removeMessages(EYU_INIT_RETRY);
                        sendEmptyMessageDelayed(EYU_INIT_RETRY, INIT_RETRY_DELAY);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the instance on first call under the class lock; every later call returns the same
     * object.
     */
    public static IMerit getInstance() {
        synchronized (MeritPtImp.class) {
            if (ptImp == null) {
                ptImp = new MeritPtImp();
            }
        }
        return ptImp;
    }

    @Override
    public void exit(Activity activity, MeritBoolCallback callback) {
        SessionManager.getInstance().exit(activity,callback );
    }

    @Override
    public void init(final Activity activity, MeritApiCallback callback, String channelId, String gameId, String gameKey) {
        Log.i(NetWorkConst.EYUTAG, "pt初始化开始 " + SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY) + " isShow:" + PrivacyDialogState.isShow);
        initApiCallBack = callback;
        // The OAID fetch waits for the privacy choice callback. No network init happens here; that
        // happens later from login through EYU_INIT_RETRY.
        PrivacyChooseActivity.requestPrivacyChoose(activity, new PermissionActivity.RequestCallback() {
            @Override
            public void onRequestCallback() {
                SessionManager.getInstance().sendSingle(new Runnable() {
                    @Override
                    public void run() {
                        MeritOaidManager.getOaid(activity);
                    }
                });
            }
        });
    }


    @Override
    public void login(final Activity activity, MeritApiCallback callback, boolean checkIdCard, boolean simpleLoginMode) {
        // MeritHeader.isInitStatus chooses between going straight to login and initialising first.
        if (MeritHeader.isInitStatus) {//如果已经初始化模块则执行以下代码
            // Remove-then-send collapses repeated login calls into one pending message; the same
            // holds for the init message below.
            handler.removeMessages(EYU_LOGIN_RETRY);
            handler.sendEmptyMessage(EYU_LOGIN_RETRY);
        } else {//如果还没有初始化，则先初始化，初始化成功后调用登录
            handler.removeMessages(EYU_INIT_RETRY);
            handler.sendEmptyMessage(EYU_INIT_RETRY);
        }
    }

    @Override
    public void loginResult(JSONObject jsonObject) {

    }

    @Override
    public void payResult(JSONObject data) {
    }

    @Override
    public void Pay(Activity activity, MeritApiCallback callback) {
        // Builds the pay init data from the activity and hands the caller's callback to payInit.
        RhPayInitBean initBean = new RhPayInitBean().create(activity);
        NetworkApi.payInit(activity, initBean, callback);
    }

    public void loginByPtSdk(Activity activity) {
        // An empty stored token, as logout writes, means no saved session, so the full account
        // login screen opens.
        boolean isNoLogin = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN).equals("");
        if (isNoLogin) {
            Log.e(NetWorkConst.EYUTAG, "当前没有用户登录信息");
            //进入登录操作
            ptLoginAction(activity);
        } else {
            Log.e(NetWorkConst.EYUTAG, "当前有用户登录信息");
            //进入再次登录的界面
            Intent intent = new Intent(activity, MeritReLoginActivity.class);
            // The screen is started with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void ptLoginAction(Activity activity) {
        Intent intent = new Intent(activity, MeritAccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void logout(Activity activity, String ext) {
        // Clearing the token makes the next loginByPtSdk open the account login screen instead of
        // re-login.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN,"");
        if (swithApiCallBack != null) {
            swithApiCallBack.EyuApiSuccessCallBack(new JSONObject());
        }
    }

    @Override
    public void swithUser(MeritApiCallback swithApi) {
        swithApiCallBack = swithApi;
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The request code picks the handler: phone-state permission results go to
        // PhoneStateHelper, storage results to MeritTool, and any other code is only logged.
        if(requestCode == NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES){
            //处理读取设备信息权限回调
            new PhoneStateHelper().readPhoneStatesOnResponse(activity,requestCode,permissions,grantResults);
        } else if (requestCode == NetWorkConst.PERMISSION_CODE_OF_STORAGE) {
            MeritTool.onPermissionStorage(activity,requestCode,permissions,grantResults);
        } else {
            Log.e(NetWorkConst.EYUTAG,"权限code未定义");
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(NetWorkConst.EYUTAG, "pt onNewIntent");
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        try {
            if (SessionManager.getInstance().isNeedCheckOrder) {
                // The flag is cleared before checkOrder runs, so one request leads to only one
                // order check even if checkOrder throws.
                SessionManager.getInstance().isNeedCheckOrder = false;
                Log.i(NetWorkConst.EYUTAG, "onResume isNeedCheckOrder");
                MeritPayController.checkOrder(activity);
            }
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====PayController失败");
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops every pending message and runnable on both handlers, including any waiting init
        // retry.
        if (SessionManager.getInstance().handler != null) {
            SessionManager.getInstance().handler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public boolean hadChannelQuitUI() {
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void reportToServer(Activity activity, String eventName, Map extraObject) {
        // Maps SDK event names to channel names: EYU_CUSTOM_CREATE_ROLE becomes "role_create",
        // EYU_LOGIN becomes "role_login", and both level events become "role_level_up". Any other
        // name passes through unchanged.
        if (eventName.equals(MeritReportEventName.EYU_CUSTOM_CREATE_ROLE)) {
            eventName = "role_create";
        } else if (eventName.equals(MeritReportEventName.EYU_LOGIN)) {
            eventName = "role_login";
        } else if ((eventName.equals(MeritReportEventName.EYU_LEVEL_ACHIEVED)) || (eventName.equals(MeritReportEventName.EYU_AF_LEVEL_ACHIEVED))) {
            eventName = "role_level_up";
        }
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // The map is turned into JSON text and parsed again as a JSONObject. A null map gives
        // "null", which JSONObject rejects, so the ads event is skipped while the server upload
        // below still runs.
        String eventExtData = gson.toJson(extraObject);
        try {
            JSONObject data = new JSONObject(eventExtData);
            AdsManager.customEvent(activity, eventName, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server upload is skipped when the event name is empty.
        if (!TextUtils.isEmpty(eventName)) {
            NetworkApi.networkWithUploadToServer(activity, eventName, extraObject);
        }
    }

    @Override
    public String getChannelId() {
        return TempData.CHANNEL_ID;
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
        // Adds the welcome view to the activity's decor view, passing 3 to WelcomeUtil.
        WelcomeUtil.addViewToDocorView(activity, 3);
    }
}
