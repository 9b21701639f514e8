/*
 * Connects the host game's IMerit calls to YSDK login, payment, sharing and anti-addiction. init
 * registers the YSDK listeners once and keeps the Activity that later dialogs and the handler use,
 * so it must run before login or Pay. login picks a path by whether a cached login record exists
 * in SPUtils: with none it shows the QQ/WX choice dialog, otherwise it shows the auto-login dialog
 * and posts a delayed message whose handler runs letUserLogin. Payment needs payResult to store an
 * order before Pay reads it. Pay then either notifies the backend directly or runs a YSDK recharge
 * and notifies it on success.
 */
package com.belnevex.rhsdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.bean.RhLoginBean;
import com.belnevex.mtsdk.core.base.bean.UserBean;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.IMerit;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;
import com.belnevex.rhsdk.channel.YSDKCallback;
import com.belnevex.rhsdk.channel.bean.EyuRhUserBean;
import com.belnevex.rhsdk.channel.bean.RhTOPayOrderBean;
import com.belnevex.rhsdk.channel.widget.AutoLoginDialog;
import com.belnevex.rhsdk.channel.widget.EyuExitdialog;
import com.belnevex.rhsdk.channel.widget.YSDKLoginDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeritRhImp implements IMerit {
    private static final String TAG = "EyuRhImp";
    /**
     * Assigned only in init. Dialog construction, handler messages, the login bean and
     * anti-addiction popups all dereference it, so these paths need init to have run first.
     */
    private Activity mActivity;
    private YSDKLoginDialog loginDialog;
    private AutoLoginDialog autoLoginDialog;
    private MeritAlertDialog loadDialog;
    /**
     * Gate for letUserLogin: without it the login record is still cached, but nothing is sent to
     * the login callback. login and loginfail set it to true, and no shown code sets it back to
     * false. It is volatile so that the handler and the YSDK callbacks read the latest value.
     */
    private volatile boolean gotuLogin = false;

    /**
     * What mHandler does for each code: FLAG_AUTO_LOGIN_HTTP runs letUserLogin, and
     * FLAG_AUTO_LOGIN_TOACTIVITY reopens the platform choice dialog.
     */
    private static final int FLAG_AUTO_LOGIN_HTTP = 80700;
    private static final int FLAG_AUTO_LOGIN_TOACTIVITY = 88197;

    /**
     * Set by login and receives the login payload built in letUserLogin.
     */
    private MeritApiCallback eyuLoginCallback;
    /**
     * Set by swithUser. It is invoked with an empty JSONObject when an anti-addiction instruction
     * forces a logout.
     */
    private MeritApiCallback eyuswithCallback;
    /**
     * Replaced on every Pay call. OnPayNotify reads the field at notify time, not a value captured
     * when the call was made.
     */
    private MeritApiCallback apiPayCallBack;

    /**
     * Both are built from the same Activity and this instance. userCallback receives user,
     * anti-addiction and register-window events, and buglyCallback receives only bugly data.
     */
    YSDKCallback userCallback = null;
    YSDKCallback buglyCallback = null;

    /**
     * Written by payResult and read by Pay. It stays null when the last server response was
     * unsuccessful or could not be parsed, and Pay then refuses to pay.
     */
    private RhTOPayOrderBean rhOrderBean;

    /**
     * Keeps listener, capturer and share-callback registration to the first init call, so repeated
     * init calls do not register them again.
     */
    private boolean hasInitListener = false;

    private EyuRhUserBean userBean;

    /**
     * Assigned only by goPayCallBack, and replaced on each call.
     */
    private CountDownTimer timer;


    /**
     * True while an anti-addiction dialog or popup is on screen. executeInstruction drops new
     * instructions until a button handler resets it through changeExecuteState(false).
     */
    public boolean mAntiAddictExecuteState = false;

    @Override
    public void init(Activity activity, MeritApiCallback iapiCallback, String
            gameId, String gameCode, String platform) {
        Log.i(TAG, "init");

        mActivity = activity;

        YSDKApi.init();

        // The callbacks are created lazily, so on a later init call they keep the Activity from
        // the first call.
        if (userCallback == null) {
            userCallback = new YSDKCallback(activity, this);
        }
        if (buglyCallback == null) {
            buglyCallback = new YSDKCallback(activity, this);
        }
        if (!hasInitListener) {
            //设置用户状态回调
            YSDKApi.setUserListener(userCallback);
            //设置bugly数据回调
            YSDKApi.setBuglyListener(buglyCallback);
            //设置防沉迷指令回调
            YSDKApi.setAntiAddictListener(userCallback);
            //设置实名注册和放开无实名时注册窗口关闭的回调
            YSDKApi.setAntiRegisterWindowCloseListener(userCallback);
            YSDKApi.setAntiAddictLogEnable(false);

            // 分享用的截屏：截取当前界面并去掉状态栏部分
            YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
                @Override
                public Bitmap caputureImage() {
                    View v = activity.getWindow().getDecorView();
                    v.setDrawingCacheEnabled(true);
                    v.buildDrawingCache();

                    Rect statusBarRect = new Rect();
                    v.getWindowVisibleDisplayFrame(statusBarRect);
                    // The visible frame's top edge is taken as the status bar height. For example,
                    // top 72 on a 1080x2340 display gives a 1080x2268 bitmap that starts at row 72
                    // of the cache.
                    int statusBarHeight = statusBarRect.top;

                    WindowManager windowManager = activity.getWindowManager();
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    int screenbaseWidth = dm.widthPixels;
                    int screenbaseHeight = dm.heightPixels;

                    Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache(), 0, statusBarHeight, screenbaseWidth, screenbaseHeight - statusBarHeight);

                    // Releases the drawing cache and turns caching off again once the crop is
                    // made, so the view goes back to its earlier state.
                    v.destroyDrawingCache();
                    v.setDrawingCacheEnabled(false);

                    return bmp;
                }
            });

            // The share callback only logs the outcome. Nothing is sent back to the game.
            IShareApi shareApi = ShareApi.getInstance();
            if (shareApi != null) {
                shareApi.regShareCallBack(new ShareCallBack() {
                    @Override
                    public void onSuccess(ShareRet shareRet) {
                        Log.d("Share", "分享成功！  分享路径：" + shareRet.shareType.name() +
                                " 透传信息：" + shareRet.extInfo);
                    }

                    @Override
                    public void onError(ShareRet shareRet) {
                        Log.d("Share", "分享失败  分享路径：" + shareRet.shareType.name() +
                                " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
                    }

                    @Override
                    public void onCancel(ShareRet shareRet) {
                        Log.d("Share", "分享用户取消！  分享路径：" + shareRet.shareType.name() +
                                " 透传信息：" + shareRet.extInfo);
                    }
                });
            }

            hasInitListener = true;
        }

        try {
            // UnsatisfiedLinkError is an Error, not an Exception, so both are named here. A
            // missing library is logged, and init still goes on to report success.
            System.loadLibrary("YSDK");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        if (iapiCallback != null) {
            Log.i(TAG, "ysdk初始化成功返回");
            iapiCallback.EyuApiSuccessCallBack(new JSONObject());
        }
    }

    @Override
    public void login(Activity activity, MeritApiCallback iapiCallback, boolean
            isNeedUI, boolean isLandscape) {
        Log.i(TAG, "login");

        eyuLoginCallback = iapiCallback;
        gotuLogin = true;

        // SPUtils returns an empty string for a missing key, so "never logged in" and "logged out"
        // (letUserLogout writes an empty string) are handled alike.
        String userInfo = SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO);

        if (userInfo.equals("")) {
            showChooseLoginDialog();
        } else {
            Log.e(NetWorkConst.EYUTAG, "当前有用户登录信息");
            showLoginDialog();
            // Removing any pending message first means repeated login calls leave only one delayed
            // auto-login.
            mHandler.removeMessages(FLAG_AUTO_LOGIN_HTTP);
            mHandler.sendEmptyMessageDelayed(FLAG_AUTO_LOGIN_HTTP, 2000);
        }

    }

    @Override
    public void payResult(JSONObject jsonObject) {
        rhOrderBean = null;
        try {
            ResponseEntity responseEntity = ApiResponseFactory.handleResponse(jsonObject);

            if (responseEntity.isSuccess()) {
                rhOrderBean = GsonUtil.getGson().fromJson(responseEntity.data.toString(), RhTOPayOrderBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void Pay(final Activity activity, final MeritApiCallback iapiPayCallBack) {
        Log.i(TAG, "Pay");
        this.apiPayCallBack = iapiPayCallBack;

        if (rhOrderBean == null) {
            MeritTool.toast(activity, "获取支付信息失败，请重新进入游戏", false);
            if (this.apiPayCallBack != null) {
                this.apiPayCallBack.EyuApiFailCallBack(MeritResultUtil.eyuPayError(-1, "获取接口数据失败，请重新进入游戏", "payOrderFail", ""));
            }
            return;
        }

        // The listener captures this local, so a later payResult that replaces the field does not
        // change which order this recharge reports.
        final RhTOPayOrderBean orderBean = rhOrderBean;

        // has_balance 为 true 时不拉起 YSDK 充值，直接通知后端
        if (orderBean.has_balance) {
            // Success is reported straight away. The backend reply arrives later and only hides
            // the loading dialog.
            goPayByOrder(orderBean);
            try {
                this.apiPayCallBack.EyuApiSuccessCallBack(MeritResultUtil.eyuRhJson(1, "SUCCESS"));
            } catch (Exception e) {
            }
            return;
        }

        // YSDK 充值
        String zoneid = orderBean.zoneid;
        boolean provide = false;
        Log.i(TAG, "YSDK amt：" + orderBean.amt);

        // Loads the "sample_yuanbao" drawable and encodes it as PNG at quality 100. The bytes go
        // to recharge as its image data argument.
        Bitmap pf = BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity, "sample_yuanbao"));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        pf.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] data = stream.toByteArray();

        // The bill number is the recharge callback tag, and it is echoed back in every failure
        // payload below.
        String callbackTag = orderBean.billno;
        YSDKApi.recharge(zoneid, orderBean.amt, provide, data, callbackTag, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {

                String result;
                int errCode = ret.flag;

                if (ret.ret == 0) {
                    Log.i("kk", "支付结果成功" + ret.payState);
                    errCode = ret.payState;
                    switch (ret.payState) {
                        case 0: //支付成功
                            // Only a confirmed payment notifies the backend of the order.
                            goPayByOrder(orderBean);//根据定单号 充值账号向答应充值后端请求告诉充值结果
                            result = PAY_SUCCESS;

                            break;
                        case 1: //取消支付
                            result = PAY_CANNAL;
                            break;
                        case 2: //支付失败
                            result = "支付失败";
                            break;
                        case -1:
                            result = "支付结果未知";
                            break;
                        default:
                            result = "支付结果未知";
                            break;
                    }
                } else {
                    errCode = ret.flag;
                    // Every branch except 4001 also logs the user out, which clears the cached
                    // record, so the next login starts from the platform choice.
                    switch (ret.flag) {
                        case 4001: //取消支付
                            Show(activity, "用户取消支付");
                            result = PAY_USER_CANNAL;
                            break;
                        case 4002: //参数错误
                            Show(activity, "支付参数错误,请重新登录");
                            letUserLogout();
                            result = "支付参数错误";
                            break;
                        case 3100: //登录过期
                            letUserLogout();
                            Show(activity, "请重新登录");
                            result = "登录过期";
                            break;
                        default://支付异常
                            Show(activity, "支付异常,请重新登录");
                            letUserLogout();
                            result = "支付异常";
                    }
                }

                // Maps the result string to a callback. For example, ret.ret 0 with payState 1
                // gives PAY_CANNAL, which is reported as a failure with code 1 and "payCancel".
                // Unknown and failure states are reported as "payFail".
                if (PAY_SUCCESS.equals(result)) {
                    apiPayCallBack.EyuApiSuccessCallBack(MeritResultUtil.eyuRhJson(1, "SUCCESS"));
                } else if (PAY_CANNAL.equals(result) || PAY_USER_CANNAL.equals(result)) {
                    apiPayCallBack.EyuApiFailCallBack(MeritResultUtil.eyuPayError(errCode, result, "payCancel", callbackTag));
                } else {
                    apiPayCallBack.EyuApiFailCallBack(MeritResultUtil.eyuPayError(errCode, result, "payFail", callbackTag));
                }
            }


        });

    }

    //通知后端支付结果
    private void goPayByOrder(RhTOPayOrderBean orderBean) {
        showLoadDialog();
        // 获取数据：openId、token、pf
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        String open_id = ret.open_id;
        String type = "qq";
        String pf = ret.pf;
        String pfKey = ret.pf_key;
        int platform = ret.platform;
        String accessToken = ret.getAccessToken();
        ret.getRefreshToken();
        String paytoken = ret.getPayToken();

        if (1 == platform) {
            type = "qq";
        } else if (2 == platform) {
            type = "wx";
        }

        if (ret.flag != 0) {
            hideLoadDialog();
        } else {
            String callbackInfo = "";
            String billno = "";
            String callBackUrl = "";
            if (orderBean != null) {
                callbackInfo = orderBean.callback_info;
                billno = orderBean.billno;
                callBackUrl = orderBean.notify_url;
            }
            goPayCallBackNoTry(type, open_id, pf, pfKey, paytoken, accessToken, callBackUrl, callbackInfo, billno);
        }
    }

    /**
     * Posts the payment notice once, with no retry. The loading dialog is hidden whether the reply
     * succeeds, fails or cannot be parsed.
     */
    private void goPayCallBackNoTry(String type, String open_id, String pf, String pfKey, String paytoken, String accessToken,
                                    String callBackUrl, String callbackInfo, String billno) {
        Log.i(TAG, "type is " + type);
        Log.i(TAG, "openId is " + open_id);
        Log.i(TAG, "pf is " + pf);
        Log.i(TAG, "callBackUrl is " + callBackUrl);
        Log.i(TAG, "callbackInfo is " + callbackInfo);
        Log.i(TAG, "billno is " + billno);

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("pf", pf);
        map.put("pfkey", pfKey);
        map.put("channel_type", type);
        // For "qq" the openkey is the pay token, and for any other type it is the access token.
        // payBefore uses the same rule.
        if ("qq".equals(type)) {
            map.put("openkey", paytoken);
        } else {
            map.put("openkey", accessToken);
        }

        map.put("pay_token", paytoken);
        map.put("callback_info", callbackInfo);
        map.put("billno", billno);
        myOkHttp.post()
                .url(callBackUrl)
                .params(map)
                .tag("callBackUrl")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e(NetWorkConst.EYUTAG, response.toString());

                        try {
                            ResponseEntity responseEntity = ApiResponseFactory.handleResponse(response);
                            responseEntity.isSuccess();
                        } catch (Exception e) {

                        }
                        hideLoadDialog();

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideLoadDialog();
                    }
                });
    }

    //回掉后端 给后端发放元宝 回调加 循环充值 通知后端
    private void goPayCallBack(String type, String open_id, String pf, String pfKey, String paytoken, String accessToken,
                               String callBackUrl, String callbackInfo, String billno) {
        Log.i(TAG, "type is " + type);
        Log.i(TAG, "openId is " + open_id);
        Log.i(TAG, "pf is " + pf);
        Log.i(TAG, "callBackUrl is " + callBackUrl);
        Log.i(TAG, "callbackInfo is " + callbackInfo);
        Log.i(TAG, "billno is " + billno);

        // A 5-minute countdown ticking every 4000 ms, which gives about 75 posts at most. Each
        // tick builds a new client and request.
        timer = new CountDownTimer(1000 * 60 * 5, 4000) {
            @Override
            public void onTick(long millisUntilFinished) {
                MyOkHttp myOkHttp = new MyOkHttp();
                Map<String, String> map = new HashMap<>();
                map.put("pf", pf);
                map.put("pfkey", pfKey);
                map.put("channel_type", type);
                if ("qq".equals(type)) {
                    map.put("openkey", paytoken);
                } else {
                    map.put("openkey", accessToken);
                }

                map.put("pay_token", paytoken);
                map.put("callback_info", callbackInfo);
                map.put("billno", billno);
                myOkHttp.post()
                        .url(callBackUrl)
                        .params(map)
                        .tag("callBackUrl")
                        .enqueue(new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                Log.e(NetWorkConst.EYUTAG, response.toString());

                                try {

                                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(response);

                                    if (responseEntity.isSuccess()) {
                                        onFinish();
                                    }
                                } catch (Exception e) {

                                }


                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }
                        });

            }

            @Override
            public void onFinish() {
                Log.e(NetWorkConst.EYUTAG, "结束执行了");
                // Stops the countdown so no further ticks post again.
                this.cancel();
            }
        };
        timer.start();

    }

    @Override
    public void exit(final Activity activity, final MeritBoolCallback iSdkCallBack) {
        // 退出sdk

        EyuExitdialog dialog = new EyuExitdialog(activity, new EyuExitdialog.Exitdialoglistener() {
            @Override
            public void exit(EyuExitdialog exitdialog) {
                if (iSdkCallBack != null) {
                    iSdkCallBack.EyuBoolSuccessCallBack(true);
                }
            }

            @Override
            public void cancle(EyuExitdialog exitdialog) {
                exitdialog.dismiss();
                if (iSdkCallBack != null) {
                    iSdkCallBack.EyuBoolFailCallBack(true);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void swithUser(final MeritApiCallback iapiCallBack) {
        eyuswithCallback = iapiCallBack;

    }

    /**
     * 注销接口
     */
    @Override
    public void logout(Activity activity, String gameInfo) {
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public boolean hadChannelQuitUI() {
        return false;
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
    }

    /**
     * Builds the payment parameters from the current login record, using the same type and openkey
     * rules as the backend notice. When the record's flag is not zero, the map is returned empty.
     */
    public Map payBefore() {

        Map map = new HashMap<String, String>();

        // 获取数据：openId、token、pf
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        String open_id = ret.open_id;
        String type = "qq";
        String pf = ret.pf;
        String pfKey = ret.pf_key;
        int platform = ret.platform;
        String accessToken = ret.getAccessToken();
        ret.getRefreshToken();
        String paytoken = ret.getPayToken();

        if (1 == platform) {
            type = "qq";
        } else if (2 == platform) {
            type = "wx";
        }

        if (ret.flag == 0) {
            map.put("pf", pf);
            map.put("pfkey", pfKey);
            map.put("channel_type", type);
            if (("qq").equals(type)) {
                map.put("openkey", paytoken);
            } else {
                map.put("openkey", accessToken);
            }
            map.put("pay_token", paytoken);
        }
        return map;
    }

    @Override
    public void reportToServer(Activity activity, String value, Map map) {
        //参数上报
        try {
            userBean = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(map), EyuRhUserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        YSDKApi.reportGameRoleInfo(userBean.server_id, userBean.server_name, userBean.role_id, userBean.role_name,
                9L, 9L, 9L, null);
    }

    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void applicationInit(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        // The debug icon appears only when the manifest meta-data eyu_ysdk_test is exactly "true".
        if ("true".equals(ResourceUtil.getMetaData(activity, "eyu_ysdk_test"))) {
            YSDKApi.showDebugIcon(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.e(TAG, "onActivityResult ");
        // Every activity result is forwarded to YSDK unchanged.
        YSDKApi.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    /**
     * Reads the YSDK login record. When its flag is 0, it caches the credentials as JSON so a
     * later login can take the auto-login path. It continues only if the login gate is open. Then
     * ret.ret 0 sends a login bean to the login callback, and any other value goes to loginfail.
     */
    public void letUserLogin() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        String open_id = ret.open_id;
        String type = "qq";
        String pf = ret.pf;
        String pfKey = ret.pf_key;
        int platform = ret.platform;
        String accessToken = ret.getAccessToken();
        ret.getRefreshToken();
        String paytoken = ret.getPayToken();

        if (1 == platform) {
            type = "qq";
        } else if (2 == platform) {
            type = "wx";
        }

        if (ret.flag == 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel_type", type);
                jsonObject.put("openId", open_id);
                jsonObject.put("access_token", accessToken);
                jsonObject.put("paytoken", paytoken);
                jsonObject.put("pf", pf);
                jsonObject.put("pfkey", pfKey);
                Log.e(TAG, " letUserLogin json result saved, channel_type " + type);
                SPUtils.getInstance().put(NetWorkConst.kEYU_YSDK_USER_INFO, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Logging comes before the gate, so records that arrive while no login is pending still
        // show up in the log.
        Log.e(TAG, "gotuLogin " + gotuLogin + " letUserLogin " + ret.toString());

        if (!gotuLogin) {
            return;
        }

        if (ret.ret == 0) {
            showLoginDialog();

            // While the login bean is being handed over, the auto-login dialog is disabled so its
            // click cannot start a logout at the same time.
            if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
                try {
                    autoLoginDialog.setEnable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HashMap<String, Object> loginMap = new HashMap<String, Object>();
            loginMap.put("channel_type", type);
            loginMap.put("openid", open_id);
            // Here openkey is always the access token, unlike the payment paths, where "qq" uses
            // the pay token.
            loginMap.put("openkey", accessToken);

            RhLoginBean loginBean = new RhLoginBean().create(mActivity);
            loginBean.user = new UserBean();
            // "yyb" is the login type the bean carries. The YSDK credentials go in login_params.
            loginBean.data.login_type = "yyb";
            loginBean.data.login_params = loginMap;

            try {
                JSONObject object = new JSONObject(GsonUtil.toJson(loginBean));
                this.eyuLoginCallback.EyuApiSuccessCallBack(object);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(TAG, " finishLoginProcess " + e.getMessage());
            }
            return;
        }
        loginfail();

    }

    /**
     * Clears the auto-login dialog and the cached session, reopens the login gate so the next YSDK
     * result reaches the caller, and reopens the platform choice after 500 ms.
     */
    void loginfail() {
        hideDialog();
        letUserLogout();
        gotuLogin = true;
        loginWXorQQ();
    }

    private void loginWXorQQ() {
        // Removing the message before sending keeps a single pending choice-dialog request.
        if (mHandler != null) {
            mHandler.removeMessages(FLAG_AUTO_LOGIN_TOACTIVITY);
            mHandler.sendEmptyMessageDelayed(FLAG_AUTO_LOGIN_TOACTIVITY, 500);
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object. The base dispatch runs first and then the switch, and each case
     * posts its work onto the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case FLAG_AUTO_LOGIN_HTTP:
                    mActivity.runOnUiThread(() -> letUserLogin());
                    break;
                case FLAG_AUTO_LOGIN_TOACTIVITY:
                    // Only this case checks mActivity. FLAG_AUTO_LOGIN_HTTP is sent only from
                    // login, which runs after init has set it.
                    if (mActivity != null) {
                        Log.i(TAG, "run FLAG_AUTO_LOGIN_TOACTIVITY");
                        mActivity.runOnUiThread(() -> showChooseLoginDialog());
                    }
                    break;
            }
        }
    };

    /**
     * Blanks the cached record so the next login shows the platform choice, and ends the YSDK
     * session.
     */
    public void letUserLogout() {
        SPUtils.getInstance().put(NetWorkConst.kEYU_YSDK_USER_INFO, "");
        YSDKApi.logout();
    }

    @Override
    public void loginResult(JSONObject jsonObject) {
        int result = 0;

        try {
            result = jsonObject.getInt("result");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject user = data.getJSONObject("user");

            int is_login = user.getInt("is_login");
            String uid = user.getString("uid");
            String userName = user.getString("userName");

            // The stored password is the user field named by loginType ("TYWX" or "TYQQ"). For any
            // other loginType it is an empty string.
            String YSDKPASSWORD = "";
            if (user.getString("loginType").equals("TYWX")) {
                YSDKPASSWORD = user.getString("TYWX");
            } else if (user.getString("loginType").equals("TYQQ")) {
                YSDKPASSWORD = user.getString("TYQQ");
            }

            AdsManager.setUserUniqueID(uid);

            String lastLoginChannel = user.getString("lastLoginChannel");
            String loginToken = data.getString("loginToken");
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, userName);
            SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, YSDKPASSWORD);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginChannel);

            // For example, is_login 0 with uid "u1" reports EYU_COMPLETE_REGISTRATION with
            // regist_user "u1". With result 1 there is no loginfail afterwards.
            if (is_login == 1) {
                Log.i(NetWorkConst.EYUTAG, "login");
            } else {
                Log.i(NetWorkConst.EYUTAG, "regist");
                HashMap reportData = new HashMap();
                reportData.put("regist_user", uid);
                MeritTool.reportRegister(mActivity, MeritReportEventName.EYU_COMPLETE_REGISTRATION, reportData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The auto-login dialog is hidden on every outcome, including parse failures.
        hideDialog();

        // Only result 1 counts as success. Any other value, or 0 left after an early exception,
        // restarts the login flow.
        if (result != 1) {
            loginfail();
        }
    }

    /**
     * Keeps a single visible choice dialog. A click cancels any pending auto-login and logs out,
     * then starts a YSDK login for QQ or WX depending on which view was clicked. Any click
     * dismisses the dialog and drops the reference.
     */
    private void showChooseLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }

        loginDialog = new YSDKLoginDialog(mActivity
                , ResourceUtil.getStyleId(mActivity, "eyu_base_Dialog"));


        loginDialog.setCancelable(false);
        loginDialog.show();

        loginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the delayed auto-login stops it from running letUserLogin on the
                // session this click is about to replace.
                mHandler.removeMessages(FLAG_AUTO_LOGIN_HTTP);
                letUserLogout();

                if (v.getId() == ResourceUtil.getId(mActivity, "eyulogin_qq")) {
                    YSDKApi.login(ePlatform.QQ);
                }
                if (v.getId() == ResourceUtil.getId(mActivity, "eyulogin_wechat")) {
                    YSDKApi.login(ePlatform.WX);
                }

                loginDialog.dismiss();
                loginDialog = null;
            }
        });
    }

    /**
     * Keeps a single visible auto-login dialog. Its click abandons the cached session and shows
     * the platform choice after 500 ms.
     */
    private void showLoginDialog() {
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            return;
        }

        autoLoginDialog = new AutoLoginDialog(mActivity
                , ResourceUtil.getStyleId(mActivity, "eyu_base_Dialog"));


        autoLoginDialog.setCancelable(false);
        autoLoginDialog.show();

        autoLoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(FLAG_AUTO_LOGIN_HTTP);
                letUserLogout();
                hideDialog();

                if (mHandler != null) {
                    mHandler.removeMessages(FLAG_AUTO_LOGIN_TOACTIVITY);
                    mHandler.sendEmptyMessageDelayed(FLAG_AUTO_LOGIN_TOACTIVITY, 500);
                }

            }
        });
    }

    /**
     * Dismisses only the auto-login dialog. The choice and loading dialogs are handled elsewhere.
     */
    private void hideDialog() {
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            autoLoginDialog.dismiss();
        }
    }

    /**
     * Reuses a loading dialog that is already visible, so two nested payment notices show only one
     * spinner.
     */
    private void showLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }

        loadDialog = new MeritAlertDialog(mActivity, "", false);
        loadDialog.show();
    }

    private void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * OnPayNotify compares result strings against these with equals. A 4001 flag yields
     * PAY_USER_CANNAL, and a payState of 1 yields PAY_CANNAL.
     */
    private static final String PAY_SUCCESS = "支付成功";
    private static final String PAY_USER_CANNAL = "用户取消支付";
    private static final String PAY_CANNAL = "取消支付";


    /**
     * 执行防沉迷指令
     */
    public void executeInstruction(AntiAddictRet ret) {
        final int modal = ret.modal;
        switch (ret.type) {

            case 1: { //弹窗提示
                if (mAntiAddictExecuteState == true) {
                    return;
                }
                mAntiAddictExecuteState = true;
                new AlertDialog.Builder(mActivity)
                        .setTitle(ret.title)
                        .setMessage(ret.content)
                        .setPositiveButton("知道了", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        changeExecuteState(false);
                                    }
                                })
                        .setCancelable(false)
                        .show();
                // The report is sent when the dialog is shown, not when the user dismisses it.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
            break;
            case 2: { //弹窗提示后退出登录
                if (mAntiAddictExecuteState == true) {
                    return;
                }
                mAntiAddictExecuteState = true;

                new AlertDialog.Builder(mActivity)
                        .setTitle(ret.title)
                        .setMessage(ret.content)
                        .setPositiveButton("知道了", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Logging out clears the cached record, and the switch
                                        // callback then tells the game the session ended.
                                        letUserLogout();
                                        changeExecuteState(false);

                                        if (eyuswithCallback != null) {
                                            eyuswithCallback.EyuApiSuccessCallBack(new JSONObject());
                                        }
                                    }
                                })
                        .setCancelable(false)
                        .show();
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
            break;
            case 3: { //弹出网页
                if (mAntiAddictExecuteState == true) {
                    return;
                }
                mAntiAddictExecuteState = true;
                View popwindowView = View.inflate(mActivity, ResourceUtil.getLayoutId(mActivity, "eyu_pop_window_web_layout"), null);

                WebView webview = popwindowView.findViewById(ResourceUtil.getId(mActivity, "pop_window_webview"));
                //allow jscript
                WebSettings webSettings = webview.getSettings();
                // JavaScript is enabled, and a plain WebViewClient keeps link navigation inside
                // this WebView.
                webSettings.setJavaScriptEnabled(true);
                webview.setWebViewClient(new WebViewClient());
                //url link
                webview.loadUrl(ret.url);
                //get screen width & height
                WindowManager wm = this.mActivity.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // The popup covers three quarters of each screen dimension, for example 810x1755
                // on a 1080x2340 display. Non-positive sizes are left as they are.
                width = (width > 0) ? (width * 3 / 4) : width;
                height = (height > 0) ? (height * 3 / 4) : height;
                final PopupWindow popupWindow = new PopupWindow(popwindowView, width, height);

                popupWindow.setTouchable(true);
                // Touches outside do not dismiss the popup, so the close button is the way to end
                // it and reset the state.
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                Button closeButton = popwindowView.findViewById(ResourceUtil.getId(mActivity, "pop_window_close"));
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With modal 1, closing the page also logs out and notifies the switch
                        // callback. Other modal values just close it.
                        if (modal == 1) {
                            letUserLogout();

                            if (eyuswithCallback != null) {
                                eyuswithCallback.EyuApiSuccessCallBack(new JSONObject());
                            }
                        }

                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }
                });

                popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);

                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
            break;
            default:
                break;
        }


    }

    /**
     * Used by the anti-addiction button handlers to allow the next instruction through.
     */
    private void changeExecuteState(boolean flag) {
        mAntiAddictExecuteState = flag;
    }

    private void Show(Context context, String txt) {
        MeritTool.toast(context, txt, false);
    }


}
