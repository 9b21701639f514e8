/*
 * Receives YSDK's asynchronous callbacks for login, wakeup, relation chain, Bugly crash extras,
 * payment and anti-addiction, and turns the ones that matter into calls on the MeritRhImp passed
 * in. Login and wakeup results are filtered by their flag code, and accepted ones end in
 * imp.letUserLogin(). A successful login also requests the user's profile for its platform.
 * Anti-addiction notices go straight to imp.executeInstruction, while the relation, payment and
 * window-close callbacks only log or do nothing.
 */
package com.belnevex.rhsdk.channel;

import android.content.Context;
import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.rhsdk.MeritRhImp;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {
    private Context context;
    /**
     * Log tag shared by every Log call in this class.
     */
    public static String YSDK = "EyuRhImp";
    /**
     * Must be non-null once constructed: the login, wakeup and anti-addiction callbacks use it
     * without a check, so a null here throws NullPointerException on the first such callback.
     */
    MeritRhImp imp = null;

    public YSDKCallback(Context context, MeritRhImp imp){
        this.context = context;
        this.imp = imp;
    }

    /**
     * 请求登录回调
     *
     * @param userLoginRet 登录返回码
     */
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        //登录回调结果，异步回调
        Log.d(YSDK, "OnLoginNotify UserLoginRet>>:" + userLoginRet);

        // Flag 0 is the only case that queries user info and may start anti-addiction timing. The
        // grouped codes below just hand over to the host, and any unlisted flag is dropped
        // silently, so letUserLogin is never called for it.
        switch (userLoginRet.flag) {
            case 0:
                imp.letUserLogin();
                // Any platform value other than 1 is treated as WeChat, so the query always
                // targets one of the two platforms.
                if (userLoginRet.platform == 1) {//QQ 平台
                    YSDKApi.queryUserInfo(ePlatform.QQ);
                } else { //微信
                    YSDKApi.queryUserInfo(ePlatform.WX);
                }
                // Anti-addiction timing starts after a successful login unless the login type is
                // 2.
                if (userLoginRet.getLoginType() != 2) {
                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            case 3100:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                imp.letUserLogin();
                break;
            // Besides the same hand-off as the grouped codes, shows a toast asking the user to
            // complete real-name verification and retry.
            case 3101:
                MeritTool.toast(context, "您的账号没有进行实名认证，请实名认证后重试", false);
                imp.letUserLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        //激活信息
        Log.i(YSDK, "OnWakeupNotify>>>" + wakeupRet.toString());
        // Only 3301 passes control to the host; 3302, 3303 and any other flag are ignored.
        switch (wakeupRet.flag) {
            case 3302:
                break;
            case 3303:
                break;
            case 3301:
                imp.letUserLogin();
                break;
            default:
                break;
        }

    }

    /**
     * 请求用户关系链回调
     *
     * @param relationRet 关系链返回结果
     */
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        //relationRet.platform,平台，1为QQ 平台
        //relationRet.persons 关系链数据列表

        String toastString = relationRet.toString();
        toastString += "flag:" + relationRet.flag + "\n";
        toastString += "msg:" + relationRet.msg + "\n";
        toastString += "platform:" + relationRet.platform + "\n";
        // Only the first person in the list is rendered; a null or empty list appends a fixed
        // fallback line instead.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo userInfo = relationRet.persons.firstElement();
            String nickInfo = "nick_name: " + userInfo.nickName + "\n";
            String openIdInfo = "open_id: " + userInfo.openId + "\n";
            String userIdInfo = "userId: " + userInfo.userId + "\n";
            String genderInfo = "gender: " + userInfo.gender + "\n";
            String pictureInfo = "picture_small: " + userInfo.pictureSmall + "\n";
            String pictureLargeInfo = "picture_middle: " + userInfo.pictureMiddle + "\n";
            String originInfo = "picture_large: " + userInfo.pictureLarge + "\n";
            String provinceInfo = "provice: " + userInfo.province + "\n";
            String cityInfo = "city: " + userInfo.city + "\n";
            String countryInfo = "country: " + userInfo.country + "\n";
            toastString += "UserInfoResponse json: \n" + nickInfo + openIdInfo + userIdInfo + genderInfo +
                    pictureInfo + pictureLargeInfo + originInfo + provinceInfo + cityInfo + countryInfo;
        } else {
            toastString += "relationRet.persons is bad";
        }

    }

    @Override
    public String OnCrashExtMessageNotify() {
        //自定义的bugly上报内容
        Date nowTime = new Date();
        // A new formatter is built on each call, using the device's default time zone and locale,
        // so no formatter state is shared between threads that report crashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeString = sdf.format(nowTime);
        return "new Upload extra crashing message for bugly on " + timeString;
    }


    /**
     * bugly上报的自定义数据，这里不上传
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }


    @Override
    public void OnPayNotify(PayRet ret) {
        // Payment results are only logged; no outcome is reported to imp from here.
        Log.i(YSDK, "OnPayNotify>>>" + ret.toString());
    }

    /**
     * 防沉迷弹窗关闭时回调
     */
    @Override
    public void onWindowClose() {
    }

    /**
     * 用户登陆时受防沉迷限制的回调
     *
     * @param ret 用户登陆时的防沉迷信息
     */
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Forwarded unchanged; imp decides how to act on the anti-addiction instruction carried by
        // ret.
        imp.executeInstruction(ret);
    }

    /**
     * 用户登陆后防沉迷信息变更时回调
     *
     * @param ret 用户最新的防沉迷信息
     */
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Same forwarding as onLoginLimitNotify, so both limit events share one handler in imp.
        imp.executeInstruction(ret);
    }
}
