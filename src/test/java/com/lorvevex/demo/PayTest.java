/*
 * Robolectric tests of the demo's pay button. A logged-in user's tap opens the pay web page for a
 * new order, and a later pause and resume of the main activity checks that order and reports the
 * outcome to the callback that Host.logged reads. Each test logs in by SMS first, because the pay
 * init needs a uid, and then looks the order up on Host.server by the id that MeritPayController
 * holds.
 */
package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.sdk.controller.MeritPayController;
import com.belnevex.mtsdk.session.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Pays from the demo's button: the pay page opens; gives the order. */
    private BackEnd.Order payFromTheButton(MainActivity main) {
        Host.tap(main, "支付");
        Activity page = Host.awaitNext();
        assertTrue(page instanceof MeritFaqActivity);
        // The flag set here is what the next resume consumes: after one check it reads false
        // again.
        assertTrue(SessionManager.getInstance().isNeedCheckOrder);
        // The expected URL is the merit.host system property plus the pay path, so the loaded URL
        // ties the page to the same orderId that is later read from Host.server.
        assertEquals(System.getProperty("merit.host") + "payment/pay/page?order_id=" + MeritPayController.orderId,
                shadowOf(((MeritFaqActivity) page).webView).getLastLoadedUrl());
        // Finishing the page returns control to the main activity; the tests then pause and resume
        // it to trigger the order check.
        page.finish();
        return Host.server.order(MeritPayController.orderId);
    }

    @Test
    public void unpaidOrderAnswersTheFailCallbackOnResume() throws Exception {
        MainActivity main = Host.launchAndAgree();
        String uid = Host.smsLogin(main, "13700000001");
        BackEnd.Order order = payFromTheButton(main);
        assertEquals(uid, order.uid);
        assertEquals("triple.app.credit1", order.itemId);
        assertEquals("2", order.serverId);
        // The order is still unpaid, so the check on resume logs the fail callback with type
        // payFail and this order's billno.
        Host.main.pause().resume();
        // The logged text starts with the Error's "java.lang.Error: " prefix, which is stripped so
        // the rest parses as JSON.
        JSONObject error = new JSONObject(Host.logged("支付失败收到回调").replace("java.lang.Error: ", ""));
        assertEquals("payFail", error.getString("type"));
        assertEquals(order.orderId, error.getString("billno"));
        // checked once
        assertFalse(SessionManager.getInstance().isNeedCheckOrder);
    }

    @Test
    public void orderPaidByTheTestAnswersSuccess() {
        MainActivity main = Host.launchAndAgree();
        Host.smsLogin(main, "13700000002");
        // Marking the order paid on Host.server before the resume turns the same check into the
        // success callback.
        Host.server.markPaid(payFromTheButton(main).orderId);
        Host.main.pause().resume();
        assertTrue(Host.logged("支付成功收到回调").contains("SUCCESS"));
    }

    @Test
    public void refusedPayInitReachesTheFailCallbackWithNoCheckPending() {
        MainActivity main = Host.launchAndAgree();
        // not logged in: no uid
        Host.tap(main, "支付");
        // With no login there is no uid, so the pay init is refused before any page starts: the
        // fail callback carries the login prompt, no check is pending, and Host.next() finds no
        // started activity.
        assertTrue(Host.logged("支付失败收到回调").contains("请先登录"));
        assertFalse(SessionManager.getInstance().isNeedCheckOrder);
        assertEquals(null, Host.next());
    }
}
