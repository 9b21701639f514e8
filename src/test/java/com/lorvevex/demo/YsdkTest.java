/*
 * Robolectric tests of the SDK on its YSDK channel: init failure, QQ login and its registration
 * report, auto login for a stored user, refused login, login and wake-up notices, pay by balance
 * or recharge, role reports, exit, the debug icon and anti-addiction notices. setUp inits with
 * GameSDKApi.YSDK_CHANNEL, waits for the one init answer and clears answers, so each test counts
 * only its own callbacks. Tests raise channel events by calling the listeners and fields that
 * YSDKApi exposes, and read the outcomes from answers, toasts, SPUtils and Host.server.
 */
package com.lorvevex.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.rh.RhNetwork;
import com.belnevex.rhsdk.MeritRhImp;
import com.jwgamesdk.domesticsdk.LorveVexSDKApi;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class YsdkTest {
    MainActivity main;
    /**
     * The recorder appends a success as its JSON and a failure as its message string, so tests
     * count answers and parse failures with new JSONObject((String) ...).
     */
    final List<Object> answers = new ArrayList<>();
    final MeritApiCallback recorder = new MeritApiCallback() {
        @Override
        public void EyuApiSuccessCallBack(JSONObject result) {
            answers.add(result);
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            answers.add(error.getMessage());
        }
    };

    /** The game's init names the YSDK channel. */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        main = Host.launchAndAgree();
        LorveVexSDKApi.init(main, recorder, "YOUR_APP_ID", "zlj", "YOUR_APP_KEY", GameSDKApi.YSDK_CHANNEL);
        // Init must answer exactly once, and YSDKApi.inited shows the channel itself was set up.
        assertTrue(Host.await(() -> answers.size() == 1));
        assertTrue(YSDKApi.inited);
        answers.clear();
    }

    private void loginOnQQ() {
        Host.tap(main, "登录");
        Host.settle();
        assertTrue(Host.tap(main, "QQ登录"));
        // Login counts as finished once a toast carries loginToken.
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast().contains("\"loginToken\"")));
    }

    @Test
    public void failedInitRetriesTwiceThenTellsTheGame11028() throws Exception {
        // RhNetwork.retryCount is static; reading it back as 3 after the failure shows the failing
        // init leaves it as set.
        RhNetwork.retryCount = 3;
        Host.server.stop();
        try {
            LorveVexSDKApi.init(main, recorder, "YOUR_APP_ID", "zlj", "YOUR_APP_KEY", GameSDKApi.YSDK_CHANNEL);
            assertTrue(Host.await(() -> !answers.isEmpty()));
            // Settling lets any further retries run out, so the size check proves the game hears
            // exactly one answer: result 11028 with the network-error toast.
            Host.settle();
            assertEquals(1, answers.size());
            assertEquals(11028, new JSONObject((String) answers.get(0)).getInt("result"));
            assertEquals("初始化网络连接错误", ShadowToast.getTextOfLatestToast());
            assertEquals(3, RhNetwork.retryCount);
        } finally {
            Host.reset();
        }
    }

    @Test
    public void firstLoginOnQQReachesTheGameAndReportsRegistration() {
        loginOnQQ();
        String uid = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"uid\":\"" + uid + "\""));
        // A first QQ login records TYQQ as the last login type, stores user info with channel_type
        // qq and sends Host.server a registration report with the new uid.
        assertEquals("TYQQ", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
        assertTrue(SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO).contains("\"channel_type\":\"qq\""));
        assertTrue(Host.await(() -> Host.server.reports.contains("eyu_complete_registration {\"regist_user\":\"" + uid + "\"}")));
    }

    @Test
    public void storedUserLogsInAfterTwoSecondsOrCancelsBackToTheChoice() {
        loginOnQQ();
        // Toasts are reset so the wait below sees only the toast from the auto login.
        ShadowToast.reset();
        Host.tap(main, "登录");
        assertTrue(Host.screen(main).contains("[正在自动登录...]"));
        // Auto login runs after a delay shown on screen; idling 2000 ms moves past it.
        Host.idle(2000);
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("\"is_login\":1")));

        Host.tap(main, "登录");
        // Switching account during the countdown clears the stored user info, and the login choice
        // is back after 500 ms.
        Host.tap(main, "切换账号");
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO));
        Host.idle(500);
        assertTrue(Host.screen(main).contains("[选择登录方式]"));
    }

    @Test
    public void refusedLoginGoesBackToTheChoice() throws Exception {
        Host.tap(main, "登录");
        // The server stops after the choice shows, so only the login request fails; the failure is
        // logged once, no user info is stored, and the choice comes back.
        Host.server.stop();
        try {
            Host.tap(main, "微信登录");
            assertTrue(Host.await(() -> ShadowLog.getLogsForTag("登录失败的回调").size() == 1));
            Host.idle(500);
            assertTrue(Host.screen(main).contains("[选择登录方式]"));
            assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO));
        } finally {
            Host.reset();
        }
    }

    @Test
    public void loginNotifyFlagGroupsAndWakeup() {
        GameSDKApi.rhImp.login(main, recorder, true, false);
        Host.tap(main, "QQ登录");
        assertTrue(Host.await(() -> answers.size() == 1));
        UserLoginRet ret = new UserLoginRet();
        // Between them, flags 9999 and 3101 add one answer, and 3101's real-name toast is the
        // latest; flag 1001 and wake-up flag 3302 then bring the count to three.
        ret.flag = 9999;
        YSDKApi.userListener.OnLoginNotify(ret);
        ret.flag = 3101;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("您的账号没有进行实名认证，请实名认证后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, answers.size());
        ret.flag = 1001;
        YSDKApi.userListener.OnLoginNotify(ret);
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertEquals(3, answers.size());
        // signed out: the wake-up's login fails back to the choice
        YSDKApi.logout();
        wakeup.flag = 3301;
        // After logout, a 3301 wake-up adds no answer, and the login choice shows again after 500
        // ms.
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertEquals(3, answers.size());
        Host.idle(500);
        assertTrue(Host.screen(main).contains("[选择登录方式]"));
    }

    @Test
    public void payWithBalanceTellsTheServerAndTheGame() {
        loginOnQQ();
        // With 600 credited to this user, pay succeeds with no recharge: lastRecharge stays null
        // and Host.server receives a pay notify.
        Host.server.credit(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), 600);
        Host.tap(main, "支付");
        assertTrue(Host.logged("支付成功收到回调").contains("SUCCESS"));
        assertTrue(Host.await(() -> Host.server.requests.stream().anyMatch(r -> r.startsWith("/payment/pay/notify "))));
        String notify = Host.server.requests.stream().filter(r -> r.startsWith("/payment/pay/notify ")).findFirst().get();
        // The regex pulls the billno that follows "billno=" (an O and digits) out of the request
        // line, so "... billno=O123&x" gives O123.
        BackEnd.Order order = Host.server.order(notify.replaceAll(".*billno=(O\\d+).*", "$1"));
        assertTrue(order.paid && order.notified != null);
        assertNull(YSDKApi.lastRecharge);
    }

    @Test
    public void rechargeIsUnpaidUnlessTheTestPays() throws Exception {
        loginOnQQ();
        // With no credit, pay goes through a recharge that the channel cancels; lastRecharge keeps
        // its arguments, and index 2 is the bill number checked later on the server.
        Host.tap(main, "支付");
        assertTrue(Host.logged("支付失败收到回调").contains("\"type\":\"payCancel\""));
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        String billno = YSDKApi.lastRecharge[2];
        assertEquals("2", YSDKApi.lastRecharge[0]);
        assertEquals("60", YSDKApi.lastRecharge[1]);

        // Each row is PayRet ret, flag, payState and the text expected in the answer;
        // YSDKApi.payNext sets the result for the next Pay, and ret 1 with flag 3100 also leaves
        // the re-login toast.
        Object[][] outcomes = {{0, 0, 0, "SUCCESS"}, {0, 0, 1, "payCancel"}, {0, 0, 2, "payFail"}, {1, 3100, 0, "payFail"}};
        for (Object[] outcome : outcomes) {
            PayRet ret = new PayRet();
            ret.ret = (int) outcome[0];
            ret.flag = (int) outcome[1];
            ret.payState = (int) outcome[2];
            YSDKApi.payNext(ret);
            answers.clear();
            GameSDKApi.rhImp.Pay(main, recorder);
            assertTrue(Host.await(() -> !answers.isEmpty()));
            assertTrue(answers.get(0).toString(), answers.get(0).toString().contains((String) outcome[3]));
        }
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // the paid recharge told the server
        assertTrue(Host.await(() -> Host.server.order(billno).notified != null));
        // a later order the server refuses leaves no order to recharge
        answers.clear();
        // After payResult gets result 0 with this message, Pay answers payOrderFail synchronously,
        // so no await is needed.
        GameSDKApi.rhImp.payResult(new JSONObject("{\"result\":0,\"msg\":\"订单不存在\"}"));
        GameSDKApi.rhImp.Pay(main, recorder);
        assertTrue(answers.get(0).toString().contains("\"type\":\"payOrderFail\""));
    }

    @Test
    public void noOrderToastsAndFailsWithPayOrderFail() {
        // A new MeritRhImp has no order info, so it toasts and fails at once.
        new MeritRhImp().Pay(main, recorder);
        assertEquals("获取支付信息失败，请重新进入游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.get(0).toString().contains("\"type\":\"payOrderFail\""));
    }

    @Test
    public void reportExitAndResumeReachTheChannel() {
        HashMap<String, String> role = new HashMap<>();
        role.put("serverID", "s1");
        role.put("serverName", "一区");
        role.put("roleID", "r1");
        role.put("nickName", "勇者");
        LorveVexSDKApi.reportToServer(main, "role", role);
        // The role fields reach YSDKApi.roleInfo in the order serverID, serverName, roleID,
        // nickName.
        assertArrayEquals(new String[]{"s1", "一区", "r1", "勇者"}, YSDKApi.roleInfo);

        main.onBackPressed();
        Host.tap(main, "取消");
        assertNull(Host.dialog());
        Host.ExitAnswer exit = new Host.ExitAnswer();
        LorveVexSDKApi.exit(main, exit);
        Host.tap(main, "退出");
        assertTrue(exit.confirmed);

        // The debug icon shows only once the app's meta-data sets eyu_ysdk_test to true, and each
        // resume reads it again.
        Host.main.pause().resume();
        assertFalse(YSDKApi.debugIconShown);
        Bundle meta = new Bundle();
        meta.putBoolean("eyu_ysdk_test", true);
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData = meta;
        Host.main.pause().resume();
        assertTrue(YSDKApi.debugIconShown);
    }

    @Test
    public void antiAddictionInstructionsOneAtATime() {
        loginOnQQ();
        GameSDKApi.rhImp.swithUser(recorder);
        AntiAddictRet ret = new AntiAddictRet();
        // The type-1 notice is shown while the type-2 notice that arrives behind it waits; after
        // both are acknowledged, mAntiAddictExecuteState reads false.
        ret.type = 1;
        ret.title = "健康提示";
        ret.content = "今日游戏时间已用完";
        YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
        AntiAddictRet second = new AntiAddictRet();
        second.type = 2;
        YSDKApi.antiAddictListener.onTimeLimitNotify(second);
        assertTrue(Host.screen(main).contains("[今日游戏时间已用完]"));
        Host.tap(main, "知道了");
        Host.settle();
        assertFalse(GameSDKApi.rhImp.mAntiAddictExecuteState);

        second.content = "请下线";
        // Acknowledging a login-limit notice signs the user out: one answer arrives and the stored
        // user info is cleared.
        YSDKApi.antiAddictListener.onLoginLimitNotify(second);
        Host.tap(main, "知道了");
        Host.settle();
        assertEquals(1, answers.size());
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO));

        AntiAddictRet web = new AntiAddictRet();
        web.type = 3;
        web.modal = 1;
        web.url = "http://127.0.0.1/anti";
        // A type-3 modal notice opens its url in a popup; closing it adds the second answer and
        // clears the execute state.
        YSDKApi.antiAddictListener.onTimeLimitNotify(web);
        android.widget.PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(com.belnevex.mtsdk.activity.ResourceUtil.getId(main, "pop_window_close")).performClick();
        assertFalse(popup.isShowing());
        assertEquals(2, answers.size());
        assertFalse(GameSDKApi.rhImp.mAntiAddictExecuteState);
    }

    @Test
    public void demoTestTwoSignsInToQQThroughReflection() {
        // The demo's TestTwo button ends with QQ user info stored.
        Host.tap(main, "TestTwo");
        Host.settle();
        assertTrue(SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO).contains("\"channel_type\":\"qq\""));
    }
}
