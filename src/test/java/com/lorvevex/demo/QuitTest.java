/*
 * Robolectric tests of the account-cancellation flow. The user centre's JS bridge starts
 * MeritQuitActivity, which shows one step at a time as a fragment in android.R.id.content: login,
 * guide, instructions and the cancel form, ending in a result or refusal dialog. setUp logs a
 * fresh phone number in through the demo and builds the quit activity from the intent the bridge
 * started. The helpers read the current step after Host.settle, zero a step's click timestamp so
 * its 2-second guard lets a tap through, and wait for SMS codes on Host.server.
 */
package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.activity.MeritQuitActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitGuideFragment;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitInstructionsFragment;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;
import com.belnevex.mtsdk.web.JsCustomBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
    /**
     * Static so the count survives JUnit creating a new instance for each test; the first instance
     * gets 13500000010, the next 13500000011, and so on.
     */
    static int users;
    /** A new user for each test: the stand-in keeps its users. */
    final String PHONE = "135000000" + (10 + users++);
    FragmentActivity quit;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.smsLogin(Host.launchAndAgree(), PHONE);
        // the user centre page starts the flow
        Intent intent = new Intent(Host.main.get(), MeritFaqActivity.class).putExtra("actionName", "account");
        MeritFaqActivity faq = Robolectric.buildActivity(MeritFaqActivity.class, intent).setup().get();
        ((JsCustomBridge) shadowOf(faq.webView).getJavascriptInterface("custom")).cancelAccount();
        Intent started = shadowOf(faq).getNextStartedActivity();
        assertEquals(MeritQuitActivity.class.getName(), started.getComponent().getClassName());
        quit = Robolectric.buildActivity(MeritQuitActivity.class, started).setup().get();
    }

    private Fragment step() {
        Host.settle();
        // Settling first commits any pending fragment transaction, so the fragment in the content
        // container is the step on screen.
        return quit.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A tap made after the steps' 2-second guard has passed. */
    private void tap(String text) {
        Fragment step = step();
        // Only these two steps keep a firstClickTime; zeroing it makes the guard treat this tap as
        // well past 2 seconds, and other steps take the tap as it is.
        if (step instanceof QuitUserLoginFragment) ((QuitUserLoginFragment) step).firstClickTime = 0;
        if (step instanceof QuitCannelFragment) ((QuitCannelFragment) step).firstClickTime = 0;
        // Host.tap reports whether a view with that text was tapped, and the text doubles as the
        // failure message.
        assertTrue(text, Host.tap(quit, text));
    }

    private String sms(String phone) {
        // Polls until a code exists, then returns whatever is stored, which is null if the wait
        // ran out.
        Host.await(() -> Host.server.smsCode(phone) != null);
        return Host.server.smsCode(phone);
    }

    private void login() {
        Host.type(quit, "手机号码", PHONE);
        tap("获取验证码");
        Host.type(quit, "验证码", sms(PHONE));
        tap("登录");
        // After login either the guide step or a dialog (real-name tip or refusal) appears, so
        // either one ends the wait.
        Host.await(() -> step() instanceof QuitGuideFragment || Host.dialog() != null);
    }

    /** Logs in and passes the guide step once its 15-second wait is over. */
    private void toInstructions() {
        login();
        QuitGuideFragment guide = (QuitGuideFragment) step();
        // While counting down, the button shows a bracketed suffix and is not clickable; idling
        // 15000 ms moves past the wait.
        assertTrue(Host.await(() -> guide.btnOk.getText().toString().startsWith("我已知晓(")));
        Host.idle(15000);
        // The conditions box has to be ticked before the acknowledge button; without it the button
        // only toasts, as the full-flow test shows.
        tap("我已阅读并同意注销条件");
        tap("我已知晓");
    }

    @Test
    public void flowFromTheUserCentreToTheResultDialog() {
        // Empty fields are refused first; then a three-digit phone fails the phone check even with
        // a code filled in.
        tap("登录");
        assertEquals("手机号码和验证码不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(quit, "手机号码", "123");
        Host.type(quit, "验证码", "1");
        tap("登录");
        assertEquals("手机号码错误，请检查您的手机号码", ShadowToast.getTextOfLatestToast());
        login();
        QuitGuideFragment guide = (QuitGuideFragment) step();
        assertEquals(System.getProperty("merit.host") + "usercenter/cancel/guide.html", shadowOf(guide.wvView).getLastLoadedUrl());
        assertTrue(Host.await(() -> guide.btnOk.getText().toString().startsWith("我已知晓(")));
        assertFalse(guide.btnOk.isClickable());
        Host.idle(15000);
        assertEquals("我已知晓", guide.btnOk.getText().toString());
        tap("我已知晓");
        assertEquals("请同意阅读注销条件", ShadowToast.getTextOfLatestToast());
        tap("我已阅读并同意注销条件");
        tap("我已知晓");
        assertTrue(step() instanceof QuitInstructionsFragment);
        tap("我已阅读并同意注销须知");
        tap("下一步");
        QuitCannelFragment form = (QuitCannelFragment) step();
        assertEquals(PHONE, form.tvQuitPhone.getText().toString());

        // Tapping the reason row opens a popup list of 7 reasons and turns the arrow up; picking
        // position 2 copies that reason into the message, closes the popup and turns the arrow
        // back down.
        form.llUserClick.performClick();
        assertTrue(form.window.isShowing());
        assertEquals(ResourceUtil.getDrawableId(quit, "merit_down_arrow_up"), shadowOf(form.ivMore.getDrawable()).getCreatedFromResId());
        ListView reasons = form.window.getContentView().findViewById(ResourceUtil.getId(quit, "lv_account_list"));
        assertEquals(7, reasons.getCount());
        reasons.performItemClick(null, 2, 2);
        assertEquals("充值问题", form.etMsg.getText().toString());
        assertFalse(form.window.isShowing());
        assertEquals(ResourceUtil.getDrawableId(quit, "merit_down_arrow_down"), shadowOf(form.ivMore.getDrawable()).getCreatedFromResId());

        Host.type(quit, "姓名", "张三");
        Host.type(quit, "身份证号", "110101199001011234");
        Host.type(quit, "手机号码", PHONE);
        tap("获取验证码");
        Host.type(quit, "验证码", sms(PHONE));
        // The first confirm opens a confirmation dialog whose cancel only closes it; the second
        // confirm opens it again and the next tap confirms inside it.
        tap("确认注销");
        tap("取消");
        // the confirmation's cancel only closes it
        assertEquals(null, Host.dialog());
        tap("确认注销");
        tap("确认注销");
        assertTrue(Host.await(() -> Host.screen(quit).contains("你的账号" + PHONE + "于")));
        // cancelStart is in seconds, so times 1000 gives the milliseconds that VeDateUtil.getTime
        // formats; the deadline adds CANCEL_DAYS days of 86400000 ms each, so 15 days add
        // 1296000000 ms.
        long start = Host.server.user(PHONE).cancelStart * 1000;
        String shown = Host.screen(quit);
        assertTrue(shown, shown.contains("你的账号" + PHONE + "于" + VeDateUtil.getTime(start) + "申请注销"));
        assertTrue(shown.contains("起的15日内") && shown.contains("即" + VeDateUtil.getTime(start + BackEnd.CANCEL_DAYS * 86400000L) + "前"));
    }

    @Test
    public void formChecksTheFirstMissingFieldInOrder() {
        toInstructions();
        tap("我已阅读并同意注销须知");
        tap("下一步");
        // Each row is the field to fill, the value to type and the toast expected before typing
        // it; the form names only the first missing or invalid field, so the rows follow its
        // order, and 1101 passes the empty check but fails the format check on the next row.
        String[][] steps = {{"注销原因", "其他", "请选择原因"}, {"姓名", "张三", "请输入名字"}, {"身份证号", "1101", "请输入身份证"},
                {"身份证号", "110101199001011234", "请输入正确的身份证"}, {"手机号码", PHONE, "请输入电话号码"}, {"验证码", "1", "请输入验证码"}};
        for (String[] field : steps) {
            tap("确认注销");
            assertEquals(field[2], ShadowToast.getTextOfLatestToast());
            Host.type(quit, field[0], field[1]);
        }
        tap("确认注销");
        // With every field valid, confirm opens the confirmation dialog instead of toasting.
        assertTrue(Host.screen(quit).contains("dialog: [亲爱的玩家，感谢你对我们游戏的支持"));
    }

    @Test
    public void instructionsCloseLeavesTheFlow() {
        toInstructions();
        assertTrue(step() instanceof QuitInstructionsFragment);
        tap("关闭");
        assertTrue(quit.isFinishing());
    }

    @Test
    public void noRealNameShowsTheTipWhoseOkLeavesTheFlow() {
        // Clearing realName on this user before login makes login show the real-name tip instead
        // of the guide.
        Host.server.user(PHONE).realName = false;
        login();
        assertTrue(Host.await(() -> Host.screen(quit).contains("当前账号末完成实名认证")));
        tap("暂不注销");
        assertTrue(quit.isFinishing());
    }

    @Test
    public void refusedQuitCheckIsShownInADialog() {
        // A non-zero cancelStart marks an application already made, so login shows the refusal
        // dialog and the guide never opens.
        Host.server.user(PHONE).cancelStart = 1;
        login();
        assertTrue(Host.await(() -> Host.screen(quit).contains("dialog: [该账号已申请注销]")));
        assertFalse(step() instanceof QuitGuideFragment);
    }

    @Test
    public void aTapWithinTwoSecondsOfTheLastIsDropped() throws InterruptedException {
        // Plain Host.tap keeps the guard: close right after requesting a code is dropped, and
        // works after the test sleeps 2.1 s of real time.
        Host.type(quit, "手机号码", PHONE);
        tap("获取验证码");
        Host.tap(quit, "关闭");
        assertFalse(quit.isFinishing());
        Thread.sleep(2100);
        Host.tap(quit, "关闭");
        assertTrue(quit.isFinishing());
    }
}
