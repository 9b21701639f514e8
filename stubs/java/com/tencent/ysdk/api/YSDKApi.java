/*
 * Keeps sign-in and billing state in static fields with no network: most calls only record their
 * arguments for tests to read, and login and recharge answer through a handler on the main looper.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class YSDKApi {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<ePlatform, String> openIds = new HashMap<>();
    private static UserLoginRet record;
    private static PayRet nextPayRet;

    public static boolean inited;
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    public static IScreenImageCapturer screenCapturer;
    public static boolean antiAddictLogEnable;
    public static boolean antiAddictGameStarted;
    public static boolean debugIconShown;
    public static ePlatform queriedUserInfo;
    public static String[] roleInfo;
    public static AntiAddictRet reportedAntiAddict;
    public static String[] lastRecharge;

    public static void init() {
        inited = true;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /** Signs in on that platform (the user agrees at once) and tells the UserListener. */
    public static void login(ePlatform platform) {
        // Every login succeeds with no user prompt, unlike the SDK; a platform's open_id stays the
        // same until the process ends, while the tokens are new each time.
        if (!openIds.containsKey(platform)) {
            openIds.put(platform, UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.ret = 0;
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        ret.open_id = openIds.get(platform);
        ret.accessToken = UUID.randomUUID().toString();
        ret.refreshToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.pf = (platform == ePlatform.QQ ? "desktop_m_qq" : "desktop_m_wx") + "-android";
        ret.pf_key = UUID.randomUUID().toString();
        record = ret;
        final UserLoginRet notify = new UserLoginRet();
        getLoginRecord(notify);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) userListener.OnLoginNotify(notify);
            }
        });
    }

    /** Copies the current sign-in; flag and ret are non-zero when nobody is signed in. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = 3100;
            ret.ret = 1;
            ret.msg = "not logged in";
            return ret.flag;
        }
        ret.flag = record.flag;
        ret.ret = record.ret;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.accessToken = record.accessToken;
        ret.refreshToken = record.refreshToken;
        ret.payToken = record.payToken;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        return ret.flag;
    }

    public static void logout() {
        record = null;
    }

    public static void queryUserInfo(ePlatform platform) {
        queriedUserInfo = platform;
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long createTime, long level, long vipLevel, Map<String, String> ext) {
        roleInfo = new String[]{serverId, serverName, roleId, roleName};
    }

    public static void showDebugIcon(Activity activity) {
        debugIconShown = true;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportedAntiAddict = ret;
    }

    /** A billing stand-in: the user does not pay (ret 1, flag 4001) unless a test called payNext. */
    public static void recharge(String zoneId, String amt, boolean isCanChange, byte[] resData, String ext, final PayListener listener) {
        lastRecharge = new String[]{zoneId, amt, ext};
        // A queued answer from payNext, which the SDK lacks, is used once and then cleared;
        // without one the payment is reported as failed.
        final PayRet ret = nextPayRet != null ? nextPayRet : new PayRet();
        if (nextPayRet == null) {
            ret.ret = 1;
            ret.flag = 4001;
        }
        nextPayRet = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /** For tests only: the answer of the next recharge. */
    public static void payNext(PayRet ret) {
        nextPayRet = ret;
    }
}
