/*
 * Robolectric tests of MeritFaqActivity, the user-centre web screen. Each test starts on a fresh
 * device with the privacy terms agreed and an SMS login done, so preferences hold a uid, account
 * and token. Most tests build the activity directly with an "actionName" extra. They then check
 * what its WebView was last told to load, including the javascript: answers of its bridges.
 */
package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.activity.MeritADReportActivity;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.session.SessionManager;
import com.belnevex.mtsdk.web.JsKfCenterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        main = Host.launchAndAgree();
        // The login stores the uid, account and token that the URL checks below read back.
        Host.smsLogin(main, "13600000001");
    }

    private MeritFaqActivity open(String action) {
        Intent intent = new Intent(main, MeritFaqActivity.class).putExtra("actionName", action);
        return Robolectric.buildActivity(MeritFaqActivity.class, intent).setup().get();
    }

    private static String url(MeritFaqActivity faq) {
        // The shadow keeps the last loadUrl argument, so javascript: calls count too.
        return shadowOf(faq.webView).getLastLoadedUrl();
    }

    @Test
    public void faqButtonOpensTheAccountAndHelpTabsForTheStoredUser() {
        Host.tap(main, "帮助中心");
        // The help button asks for two pages; taken in turn, they are the account tab and then the
        // help tab.
        MeritFaqActivity account = (MeritFaqActivity) Host.next();
        MeritFaqActivity help = (MeritFaqActivity) Host.next();
        String uid = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        String device = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);
        String pages = System.getProperty("merit.host") + "usercenter/h5/";
        // The account page carries the token instead of account and game. The help page has
        // FaqUrlBuilder's shape, with the phone number as account.
        assertEquals(pages + "user?uid=" + uid + "&token=" + SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN) + "&device=" + device, url(account));
        assertEquals(pages + "kf?uid=" + uid + "&account=13600000001&game=YOUR_APP_ID&device=" + device, url(help));
        assertTrue(help.llKf.isSelected());
        Host.tap(help, "关闭");
        assertTrue(help.isFinishing());
    }

    @Test
    public void shareTabShowsOnlyWithAShareUrlAndTabChangeClearsHistory() {
        SessionManager.getInstance().shareUrl = null;
        // Without shareUrl the share tab is hidden.
        assertEquals(View.GONE, open("msg").llShare.getVisibility());
        SessionManager.getInstance().shareUrl = "http://127.0.0.1/share";
        MeritFaqActivity faq = open("gift");
        assertEquals(View.VISIBLE, faq.llShare.getVisibility());
        // Opening with "share" loads shareUrl itself.
        assertEquals("http://127.0.0.1/share", url(open("share")));
        Host.idle(1000);
        // pages the user went through before the share tab
        shadowOf(faq.webView).pushEntryToHistory(url(faq));
        shadowOf(faq.webView).pushEntryToHistory("http://127.0.0.1/gift/2");
        faq.llShare.performClick();
        assertEquals("http://127.0.0.1/share", url(faq));
        // Lets the history clear queued by the tab change run.
        Host.idle(1000);
        // the share tab left no history: back closes the page
        Host.tap(faq, "返回");
        assertTrue(faq.isFinishing());
    }

    @Test
    public void pageCommandsDoTheirPart() {
        MeritFaqActivity faq = open("account");
        // Each command does its own part: a new password updates the stored user, idCard and
        // bindMobile keep the raw JSON, UseReceipts opens its url, and closeWebviewPage finishes.
        faq.handleWebviewCompeletedTask("passwordModify", "{\"newPwd\":\"s3cret\"}");
        // Index 0 is the user saved by the login in setUp.
        assertEquals("s3cret", MeritUserManager.getInstance().getUsers().get(0).password);
        faq.handleWebviewCompeletedTask("idCard", "{\"idCard\":\"1101\"}");
        assertEquals("{\"idCard\":\"1101\"}", SPUtils.getInstance().getString(NetWorkConst.kEYU_IDCARD));
        faq.handleWebviewCompeletedTask("bindMobile", "{\"phone\":\"1\"}");
        assertEquals("{\"phone\":\"1\"}", SPUtils.getInstance().getString(NetWorkConst.kEYU_BINDINGINFO));
        faq.handleWebviewCompeletedTask("UseReceipts", "{\"url\":\"http://127.0.0.1/r\"}");
        assertEquals(Uri.parse("http://127.0.0.1/r"), shadowOf(faq).getNextStartedActivity().getData());
        faq.handleWebviewCompeletedTask("closeWebviewPage", "{}");
        assertTrue(faq.isFinishing());
    }

    @Test
    public void storagePermissionGrantedOrDeniedAnswersThePage() {
        MeritFaqActivity faq = open("kf");
        ((JsKfCenterBridge) shadowOf(faq.webView).getJavascriptInterface("kf_center")).requestStorage();
        Host.settle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(faq).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result answers the page with openFile(false) and shows a toast; the same code
        // with a grant answers openFile(true).
        faq.onRequestPermissionsResult(NetWorkConst.PERMISSION_CODE_OF_SD, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("javascript:openFile(false)", url(faq));
        assertEquals("Read album permissions have been banned", ShadowToast.getTextOfLatestToast());
        faq.onRequestPermissionsResult(NetWorkConst.PERMISSION_CODE_OF_SD, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("javascript:openFile(true)", url(faq));
    }

    @Test
    public void storageRationaleDialogAsksThenGrantedOpensAtOnce() {
        MeritFaqActivity faq = open("kf");
        // With a rationale due, the activity shows a dialog first instead of requesting.
        shadowOf(faq.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ((JsKfCenterBridge) shadowOf(faq.webView).getJavascriptInterface("kf_center")).requestStorage();
        Host.settle();
        assertNull(shadowOf(faq).getLastRequestedPermission());
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_SD, shadowOf(faq).getLastRequestedPermission().requestCode);
        shadowOf(faq).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, a new check answers the page at once without asking again.
        faq.checkStoragePermission(null);
        assertEquals("javascript:openFile(true)", url(faq));
    }

    @Test
    public void fileChooserAnswersWithAndWithoutData() {
        MeritFaqActivity faq = open("kf");
        Uri[][] paths = new Uri[1][];
        faq.filePathCallback = value -> paths[0] = value;
        // Request code 2 hands the result's data Uri to filePathCallback as a one-element array.
        faq.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://p/1")));
        assertEquals(Uri.parse("content://p/1"), paths[0][0]);
        // Because it starts at Uri.EMPTY, the later null proves the callback ran with no data.
        Uri[] single = {Uri.EMPTY};
        faq.openImageChooser(value -> single[0] = value);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(faq).getNextStartedActivityForResult().intent.getAction());
        faq.onActivityResult(faq.requestCodeFileChooser, Activity.RESULT_OK, null);
        assertNull(single[0]);
    }

    @Test
    public void twelveTitleTapsOpenTheAdReportUnlessTwoSecondsPass() {
        MeritFaqActivity faq = open("msg");
        // Eleven taps, then 2.1 seconds pass: the count restarts, so the twelfth tap opens
        // nothing.
        for (int i = 0; i < 11; i++) faq.tvTitle.performClick();
        Host.idle(2100);
        faq.tvTitle.performClick();
        assertNull(shadowOf(faq).getNextStartedActivity());
        // That last tap plus these eleven make twelve within the window, which opens the ad
        // report.
        for (int i = 0; i < 11; i++) faq.tvTitle.performClick();
        Intent report = shadowOf(faq).getNextStartedActivity();
        assertEquals(MeritADReportActivity.class.getName(), report.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(MeritADReportActivity.class, report).setup().get();
        // The report list shows AdsManager.reports, including a "user" line like the one
        // setUserUniqueID reports.
        assertTrue(Host.screen(list).contains("MeritUnkownApi user "));
    }
}
