/*
 * Robolectric tests of the demo's platform flow through the SDK: the first-start privacy choice,
 * SMS and one-key login, re-login with a stored token, event reports, the exit dialog, cleanup on
 * destroy, init failure and switching user from the user centre. Tests drive the screens through
 * Host by visible text. They read results from SPUtils keys named in NetWorkConst, SDK singletons,
 * toasts and what Host.server recorded. Much of the work finishes asynchronously, so results are
 * polled with Host.await instead of asserted at once, and each test starts with Host.reset().
 */
package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.privacy.PrivacyDialogState;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.session.SessionManager;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.jwgamesdk.domesticsdk.LorveVexSDKApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * A final one-element array lets the anonymous recorder store its answer in a field that
     * cannot be reassigned; tests null the slot before a call and poll until it is filled.
     */
    final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Success stores the JSON and failure stores the Error itself, so a test tells them apart by
     * type, as the init-failure test does by casting to Error.
     */
    final MeritApiCallback recorder = new MeritApiCallback() {
        @Override
        public void EyuApiSuccessCallBack(JSONObject result) {
            answer[0] = result;
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            answer[0] = error;
        }
    };

    @Test
    public void startAsksForThePrivacyChoiceAndAgreeKeepsTheDeviceId() {
        MainActivity main = Host.launch();
        // Launching alone shows the init toast and the welcome text, and the privacy screen is the
        // next started activity.
        assertEquals("initBtnClick", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.screen(main).contains("[欢迎进入游戏]"));
        Activity privacy = Host.next();
        assertTrue(PrivacyDialogState.isShow);
        Host.tap(privacy, "同意");
        assertFalse(PrivacyDialogState.isShow);
        assertEquals("true", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY));
        // The device id is written asynchronously after agreeing, so the test polls until the
        // kEYU_OAID value is non-empty.
        assertTrue(Host.await(() -> !SPUtils.getInstance().getString(NetWorkConst.kEYU_OAID).isEmpty()));
        // a second start asks no more
        Host.launch();
        assertNull(Host.next());
    }

    @Test
    public void privacyDisagreeClosesTheGame() {
        MainActivity main = Host.launch();
        Host.tap(Host.next(), "不同意");
        // Disagreeing finishes the main activity itself, not only the privacy screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginWithSmsCodeRunsInitFirstAndReachesTheGame() {
        MainActivity main = Host.launchAndAgree();
        Host.tap(main, "登录");
        Activity login = Host.awaitNext();
        assertTrue(login instanceof MeritAccountLoginActivity);
        // the one-key page shows first; its other-phone link leaves the SMS form
        Host.tap(login, "其他手机号登录");
        assertNull(Host.dialog());
        // By the time the SMS form shows, tapping login has already run init: init status, the
        // share URL built from merit.host and a stored UUID are all in place, and READ_PHONE_STATE
        // was requested.
        assertTrue(MeritHeader.isInitStatus);
        assertEquals(System.getProperty("merit.host") + "usercenter/h5/share", SessionManager.getInstance().shareUrl);
        assertFalse(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID).isEmpty());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // the permission's answer goes back through the SDK to PhoneStateHelper, which reads the device id again
        assertTrue(Host.await(() -> !SPUtils.getInstance().getString(NetWorkConst.kEYU_OAID).isEmpty()));
        // Settling lets the first read finish; clearing the key afterwards means only the read
        // caused by this permission result can fill it again.
        Host.settle();
        SPUtils.getInstance().remove(NetWorkConst.kEYU_OAID);
        // The request code must be PERMISSION_CODE_OF_READ_PHONE_STATES, and the grant result 0 is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(Host.await(() -> !SPUtils.getInstance().getString(NetWorkConst.kEYU_OAID).isEmpty()));

        // A five-digit number fails the phone check before any code is requested, so only the
        // toast changes.
        Host.type(login, "手机号码", "12345");
        Host.tap(login, "获取验证码");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Host.type(login, "手机号码", "13800138000");
        Host.tap(login, "获取验证码");
        assertTrue(Host.await(() -> Host.server.smsCode("13800138000") != null));
        // Picks a code that is wrong whatever the server sent: 111111 if the real code is 000000,
        // otherwise 000000.
        Host.type(login, "验证码", "000000".equals(Host.server.smsCode("13800138000")) ? "111111" : "000000");
        Host.tap(login, "登录");
        assertTrue(Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        Host.type(login, "验证码", Host.server.smsCode("13800138000"));
        Host.tap(login, "登录");
        // A successful login finishes the login page; the toast then carries the user JSON with
        // the uid that Host.server assigned to this phone.
        assertTrue(Host.await(login::isFinishing));
        String uid = Host.server.user("13800138000").uid;
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"uid\":\"" + uid + "\""));
        assertEquals(uid, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        assertEquals("13800138000", MeritUserManager.getInstance().getUsers().get(0).account);
        // The SDK's user report reaches AdsManager.reports tagged with the same uid.
        assertTrue(AdsManager.reports.contains("MeritUnkownApi user " + uid));
    }

    @Test
    public void oneKeyPageOpensTheHelpPageAndLogsInWithThisNumber() {
        MainActivity main = Host.launchAndAgree();
        Host.tap(main, "登录");
        Activity login = Host.awaitNext();
        Host.tap(login, "联系客服");
        Intent help = Host.awaitNext().getIntent();
        // The help page gets its address as the url extra: the mc path under merit.host with a uid
        // query.
        assertTrue(help.getStringExtra("url").startsWith(System.getProperty("merit.host") + "usercenter/h5/mc?uid="));
        Host.tap(login, "本机号码登录/注册");
        assertTrue(Host.await(login::isFinishing));
        assertNull(Host.dialog());
        // The one-key login stores a token, saves OneKeyLoginManager's phoneNumber as the account
        // and records the last login type as onekey.
        assertTrue(Host.await(() -> !SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN).isEmpty()));
        assertEquals(OneKeyLoginManager.getInstance().phoneNumber, MeritUserManager.getInstance().getUsers().get(0).account);
        assertEquals("onekey", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
    }

    @Test
    public void storedTokenOpensReLoginToEnterOrSwitch() {
        MainActivity main = Host.launchAndAgree();
        Host.smsLogin(main, "13900000001");
        // The token from the SMS login is kept so the test can see the re-login replace it.
        String firstToken = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        Host.tap(main, "登录");
        Activity relogin = Host.awaitNext();
        assertTrue(relogin instanceof MeritReLoginActivity);
        assertTrue(Host.screen(relogin).contains("[13900000001]"));
        Host.tap(relogin, "进入游戏");
        assertTrue(Host.await(relogin::isFinishing));
        // Entering the game from re-login fetches a new token, and the toast reports is_login 1.
        assertTrue(Host.await(() -> !firstToken.equals(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN))));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"is_login\":1"));

        Host.tap(main, "登录");
        relogin = Host.awaitNext();
        Host.tap(relogin, "切换账号");
        // Switching account clears the token before the account login page starts.
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        assertTrue(Host.next() instanceof MeritAccountLoginActivity);
    }

    @Test
    public void expiredTokenIsRefusedOnReLogin() {
        MainActivity main = Host.launchAndAgree();
        Host.smsLogin(main, "13900000002");
        // A token that Host.server never issued makes the re-login request fail; the page stays
        // open and shows the expired-login toast.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "stale");
        Host.tap(main, "登录");
        Activity relogin = Host.awaitNext();
        Host.tap(relogin, "进入游戏");
        assertTrue(Host.await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(relogin.isFinishing());
    }

    @Test
    public void reportRenamesCreateRoleAndPassesOtherNames() {
        MainActivity main = Host.launchAndAgree();
        // The demo's report button sends role_create with a test2 field, then a custom event is
        // reported directly; Host.server records each one as the event name, a space and its JSON,
        // and role_create is the first entry in AdsManager.reports.
        Host.tap(main, "上报数据");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("level", "3");
        LorveVexSDKApi.reportToServer(main, "custom_event", extra);
        assertTrue(Host.await(() -> Host.server.reports.contains("custom_event {\"level\":\"3\"}")
                && Host.server.reports.stream().anyMatch(report -> report.startsWith("role_create {") && report.contains("\"test2\":\"test2\""))));
        assertTrue(AdsManager.reports.get(0).startsWith("MeritUnkownApi event role_create {"));
    }

    @Test
    public void backAsksBeforeTheGameEnds() {
        MainActivity main = Host.launchAndAgree();
        // Back only shows the confirm dialog; cancel closes it and leaves the activity running.
        main.onBackPressed();
        assertTrue(Host.screen(main).contains("dialog: [确定要退出游戏吗？]"));
        Host.tap(main, "取消");
        assertNull(Host.dialog());
        assertFalse(main.isFinishing());

        // SessionManager.exit shows the same dialog with the given callback, and tapping exit sets
        // confirmed on it.
        Host.ExitAnswer exit = new Host.ExitAnswer();
        SessionManager.getInstance().exit(main, exit);
        Host.tap(main, "退出");
        assertTrue(exit.confirmed);
    }

    @Test
    public void destroyDropsPendingMessagesAndUnknownPermissionIsOnlyLogged() {
        // The test builds the activity itself rather than through Host, so it can drive pause,
        // stop and destroy on the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MeritPtImp imp = (MeritPtImp) MeritPtImp.getInstance();
        // the privacy screen shows, so login's init waits and retries later
        Host.tap(controller.get(), "登录");
        Host.settle();
        assertTrue(imp.handler.hasMessages(MeritPtImp.EYU_INIT_RETRY));
        // 4242 matches no permission code the SDK defines, so the call only logs under EYUTAG.
        LorveVexSDKApi.OnPermissionResponse(controller.get(), 4242, new String[0], new int[0]);
        assertTrue(ShadowLog.getLogsForTag(NetWorkConst.EYUTAG).stream().anyMatch(log -> "权限code未定义".equals(log.msg)));
        // Destroying the activity removes the pending init-retry message from MeritPtImp's
        // handler.
        controller.pause().stop().destroy();
        assertFalse(imp.handler.hasMessages(MeritPtImp.EYU_INIT_RETRY));
    }

    @Test
    public void networkApiWithNoAnswerFailsInit() throws Exception {
        Host.launchAndAgree();
        // With Host.server stopped, init gets no answer and fails with result -1 and init status
        // false; the finally block calls Host.reset() whether or not the asserts pass.
        Host.server.stop();
        try {
            answer[0] = null;
            NetworkApi.networkWithInit(Host.launch(), recorder, false);
            assertTrue(Host.await(() -> answer[0] != null));
            assertEquals(-1, new JSONObject(((Error) answer[0]).getMessage()).getInt("result"));
            assertFalse(MeritHeader.isInitStatus);
        } finally {
            Host.reset();
        }
    }

    @Test
    public void closingTheUserCentreAfterGoToOtherUserLogsInAgain() {
        MainActivity main = Host.launchAndAgree();
        Host.smsLogin(main, "13900000003");
        Intent intent = new Intent(main, MeritFaqActivity.class).putExtra("actionName", "account");
        ActivityController<MeritFaqActivity> faq = Robolectric.buildActivity(MeritFaqActivity.class, intent).setup();
        // Calling the page's completed-task handler with GoToOtherUser clears the token and
        // finishes the page; once it is destroyed, the account login page is the next activity
        // started.
        faq.get().handleWebviewCompeletedTask("GoToOtherUser", "{}");
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        assertTrue(faq.get().isFinishing());
        faq.pause().stop().destroy();
        assertTrue(Host.awaitNext() instanceof MeritAccountLoginActivity);
    }
}
