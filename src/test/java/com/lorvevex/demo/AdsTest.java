/*
 * Robolectric tests of ad reporting. Taps on ADActivity go through AdsManager to the chosen
 * channel adapter, whose lines collect in AdsManager.reports. AdsManager.init maps channel keys to
 * an adapter or to none.
 */
package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnevex.demo.ADActivity;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritGDTApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @Test
    public void adActivityButtonsReachTheChannelAndTheReportList() {
        Host.launchAndAgree();
        Activity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        Host.tap(ad, "注册上报");
        // After this launch the MeritUnkownApi adapter answers, so its class name heads the line.
        assertEquals("MeritUnkownApi register customer true", AdsManager.reports.get(0));
        // the amount is random: enough taps give each of 200, 300 .. 1200 and nothing else
        java.util.Set<String> reports = new java.util.TreeSet<>();
        for (int i = 0; i < 300; i++) Host.tap(ad, "付费上报");
        // subList(1, 301) skips the register line at index 0, and stripping the fixed prefix
        // leaves only the amount.
        for (String report : AdsManager.reports.subList(1, 301)) reports.add(report.replace("MeritUnkownApi purchase 1 1 1 1 1 1 true ", ""));
        // TreeSet sorts strings, so "1000" comes before "200".
        assertEquals("[1000, 1100, 1200, 200, 300, 400, 500, 600, 700, 800, 900]", reports.toString());
    }

    @Test
    public void channelLookup() {
        AdsManager.init(NetWorkConst.REPORT_TYPE_WEIXIN);
        assertTrue(AdsManager.adsApi instanceof MeritGDTApi);
        // An unmatched key leaves adsApi null, and register then adds no report line.
        AdsManager.init("uctoutiao_int");
        assertNull(AdsManager.adsApi);
        AdsManager.init("nobody");
        assertNull(AdsManager.adsApi);
        AdsManager.register("phone", true);
        assertTrue(AdsManager.reports.isEmpty());
    }
}
