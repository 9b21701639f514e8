/*
 * Wraps the OneKeyLoginManager one-key login library for phone-number sign-in. init reads an app
 * id from a string resource, starts the library, pre-fetches phone info and records the outcome in
 * isInit. goAuth reads that flag: when it is false, it only closes any auth page and notifies the
 * caller. Otherwise it applies the dialog layout built by getUiConfig, opens the auth page, and on
 * a successful login sends the returned token to NetworkApi. A successful server reply goes to
 * SessionManager, and then the host activity and the auth page are closed. init must run on the
 * shared singleton before goAuth can show anything.
 */
package com.belnevex.mtsdk.sdk.plugin.onekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.web.FaqUrlBuilder;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.session.SessionManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanManager {

    /**
     * Null until the first getInstance call creates it; being public, it can also be reassigned
     * from outside.
     */
    public static ShanyanManager _instance;
    /**
     * Becomes true only when init finds a non-empty app id and neither library call throws; goAuth
     * reads it on every call.
     */
    public boolean isInit;

    /**
     * The first null check skips the lock once the instance exists, and the second, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static ShanyanManager getInstance() {
        if (_instance == null) {
            synchronized (ShanyanManager.class) {
                if (_instance == null)
                    _instance = new ShanyanManager();
            }
        }

        return _instance;
    }

    /**
     * Any Exception, or a NoClassDefFoundError raised when the library classes are absent at
     * runtime, is caught and leaves isInit false instead of reaching the caller.
     */
    public void init(Context context) {

        try{
            MeritCLog.showLogD(" ShanyanManager init");

            // A failure while reading this resource lands in the catch below and leaves isInit
            // false.
            String appid = context.getResources().getString(ResourceUtil.getStringId(context, "MERIT_SY_APPID"));

            if(!TextUtils.isEmpty(appid)){
                OneKeyLoginManager.getInstance().init(context, appid, new InitListener() {
                    @Override
                    public void getInitStatus(int i, String s) {

                        MeritCLog.showLogD(" getInitStatus " + i + " s is " + s);
                    }
                });

                // Issued right after init without waiting for the InitListener result, and its
                // status is only logged.
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int i, String s) {

                        MeritCLog.showLogD(" getPhoneInfoStatus " + i + " s is " + s);
                    }
                });

                // Set once both calls return, before either listener reports, so a later failure
                // status does not clear it.
                isInit = true;
            }else{
                isInit = false;
            }
        }catch (Exception | NoClassDefFoundError e){
            isInit = false;
        }
    }



    /**
     * goAuth calls this twice, and each call inflates fresh top and bottom views. One View can
     * have only one parent, so the two configs must not share them.
     */
    private ShanYanUIConfig getUiConfig(Context context) {

        Drawable rechargeBG = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "merit_recharge_button"));
        Drawable loginbg = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "merit_login_bg"));
        Drawable right = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "merit_right_con"));
        Drawable wrong = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "merit_right_con_gray"));


        View topService = View.inflate(context, ResourceUtil.getLayoutId(context, "merit_shanyan_top"), null);
        LinearLayout llKefu = topService.findViewById(ResourceUtil.getId(context, "llkefu"));
        // Opens the FAQ page with GameSDKApi.gameActivity, passing this device's UUID and a fixed
        // label string.
        llKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go 客服
                FaqUrlBuilder.openbyUrl(GameSDKApi.gameActivity, MeritTool.getUUID(context), "游客", FaqUrlBuilder.mc);
            }
        });


        View loginBottom = View.inflate(context, ResourceUtil.getLayoutId(context, "merit_shanyan_bottom"), null);
        LinearLayout llLoginPhone = loginBottom.findViewById(ResourceUtil.getId(context, "llLoginPhone"));
        // Only closes the auth page; nothing here reports which option the user picked.
        llLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

        // Centres the bottom view horizontally and pins it to the bottom of its parent.
        RelativeLayout.LayoutParams btLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginBottom.setLayoutParams(btLayoutParams);

        // Vertical offsets inside the 322 by 270 dialog. The number sits at 50, the slogan at 90
        // and the button at 115, which stacks them in that order with gaps of 40 and 25.
        int phoneTopOffsetY = 50;
        int sloganTopOffsetY = 90;
        int logBtnTopOffsetY = 115;
        int logBtnWidth = 285;
        int checkBoxOffsetNumY = 5;
        int checkBoxOffsetX = 0;

        int dialogWidth = 322;
        int dialogHeight = 270;
        // Back press is disabled, so the dialog closes only through its own controls or
        // finishAuthActivity. setPrivacyState(false) starts the agreement box unchecked.
        return new ShanYanUIConfig.Builder()
                .setTextSizeIsdp(true)
                .setBackPressedAvailable(false)
                //dp
                .setDialogTheme(true, dialogWidth, dialogHeight, 0, 0, false)
                .setAuthBGImgPath(loginbg)
                .setNavText("")
                .setAuthNavHidden(true)
                .setNavReturnBtnOffsetRightX(25)
                .setNavReturnBtnWidth(15)
                .setNavReturnBtnHeight(15)
                .setNavReturnImgHidden(true)
                //添加顶部客服
                .addCustomView(topService, false, false, null)
                .setLogoHidden(true)
                .setNumFieldOffsetY(phoneTopOffsetY)
                .setNumberBold(true)
                .setNumberSize(25)
                .setSloganOffsetY(sloganTopOffsetY)
                .setSloganTextSize(13)
                .setLogBtnOffsetY(logBtnTopOffsetY)
                .setLogBtnText("本机号码登录/注册")
                .setLogBtnWidth(logBtnWidth)
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(rechargeBG)
                //下面是关于协议

                .setPrivacyState(false)
                //  选择框图片作用
                .setCheckedImgPath(right)
                .setUncheckedImgPath(wrong)
                .setCheckBoxWH(20, 20)
                //协议距离左边X的偏移
                .setPrivacyOffsetX(10)
                //checkbox的偏移
                .setcheckBoxOffsetXY(checkBoxOffsetX, checkBoxOffsetNumY)

                .setPrivacyOffsetBottomY(50)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                .setAppPrivacyColor(Color.parseColor("#919095"), context.getResources().getColor(ResourceUtil.getColorId(context, "c_eyuyellow")))

                .setAppPrivacyOne("用户协议", GameSDKApi.getProtocolUrl())
                .setAppPrivacyTwo("隐私政策", GameSDKApi.getPrivacyUrl())
                .setPrivacyText("同意以下内容：一键登录APP", "、", "和", "", "")


                //添加底部登录方式选择
                .addCustomView(loginBottom, true, false, null)

                .build();


    }



    /**
     * iCallBack reports that an attempt to show the auth page has ended, whether it opened or not.
     * Login results go to SessionManager instead.
     */
    public void goAuth(Activity activity, boolean isToast, PermissionActivity.RequestListener iCallBack) {

        try{

            // Without a successful init there is no page to show, so any open page is closed and
            // the caller is notified at once.
            if (!isInit) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                if (iCallBack != null) {
                    iCallBack.onRequestCallback();
                }
                return;
            }
            // Resets the checkbox to unchecked on every opening, so the user must tick the
            // agreement each time.
            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            OneKeyLoginManager.getInstance().setCheckBoxValue(false);
            // Both arguments are built separately for the reason given on getUiConfig.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(getUiConfig(activity), getUiConfig(activity));
            //SHOW出登录页面
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {


                //拉起登录页面回调结果

                @Override
                public void getOpenLoginAuthStatus(int i, String s) {
                    // Any status other than 1000 is handled as a failure that closes the page. For
                    // example, i = 1031 with s = {"innerDesc":"x"} shows the toast "x[1031]".
                    if (i != 1000) {
                        //失败
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        //toast 错误
                        if (isToast) {
                            if (activity != null) {
                                // If s is not JSON or has no innerDesc, the exception is swallowed
                                // and no toast appears.
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String msg = jsonObject.getString("innerDesc");
                                    MeritTool.toast(activity, msg + "[" + i + "]", false);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    // Runs on both the failure and success paths, after the page attempt settles.
                    if (iCallBack != null) {
                        iCallBack.onRequestCallback();
                    }

                    Log.e(NetWorkConst.EYUTAG, "OpenLoginAuthListener=" + i + "result=" + s);

                }
            }, new OneKeyLoginListener() {

                //OneKeyLoginListener
                @Override
                public void getOneKeyLoginStatus(int i, String s) {

                    Log.e(NetWorkConst.EYUTAG, "getOneKeyLoginStatus i " + i + " s is " + s);

                    // Only status 1000 starts a server login; 1011 and all other codes do nothing
                    // beyond the log line above.
                    switch (i) {
                        case 1000:
                            // Stays empty if s fails to parse or lacks a token, and the request
                            // below is still sent with that empty token.
                            String token = "";
                            try {
                                JSONObject jsb = new JSONObject(s);
                                token = jsb.getString("token");
                            } catch (Exception e) {
                            }


                            MeritApiCallback callback = new MeritApiCallback() {

                                @Override
                                public void EyuApiFailCallBack(Error desc) {

                                    Log.e(NetWorkConst.EYUTAG, desc.toString());

                                    // Hides the loading indicator but leaves the auth page open so
                                    // the user can try again; only code 8021 below also closes it.
                                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);

                                    JSONObject json = new JSONObject();
                                    try {
                                        // Expects the error message to be JSON with msg and result
                                        // fields. Otherwise the JSONException is printed and no
                                        // toast is shown.
                                        json = new JSONObject(desc.getMessage());
                                        int code = 0;
                                        String msg = json.getString("msg");
                                        code = json.getInt("result");
                                        if (activity != null) {
                                            MeritTool.toast(activity, msg + "[" + code + "]", false);
                                        }
                                        //8021情况下，关闭界面重置
                                        if (activity != null && code == 8021) {
                                            //重置
                                            OneKeyLoginManager.getInstance().finishAuthActivity();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void EyuApiSuccessCallBack(JSONObject response) {
                                    // Hands the server response to SessionManager as its login result,
                                    // then closes the host activity and the auth page.
                                    SessionManager.getInstance().send(SessionManager.MSG_LOGIN_RESULT, response);
                                    // Closes the activity passed to goAuth and then the auth page
                                    // itself.
                                    if (activity != null)
                                        activity.finish();
                                    OneKeyLoginManager.getInstance().finishAuthActivity();
                                }
                            };


                            // Sends the token as the fourth argument, with the fixed value "3" as
                            // the fifth and empty strings elsewhere.
                            NetworkApi.networkWithregLoginByCode(activity,"","",token,"3","",callback);

                            break;
                        case 1011:
                            break;
                        default:
                            break;
                    }
                }
            });
        }catch (Exception e){
            // Exceptions here are only logged, and on this path iCallBack is not invoked.
            e.printStackTrace();
            MeritCLog.showLogD("Exception e " + e.getMessage());
        }catch (NoClassDefFoundError e){
            // Raised when the library classes cannot be loaded at runtime; only logged.
            MeritCLog.showLogD("NoClassDefFoundError e " + e.getMessage());
        }
    }
}
