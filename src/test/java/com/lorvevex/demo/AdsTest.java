package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnevex.demo.ADActivity;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritGDTApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritToutiaoApi;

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
        Host.tap(ad, "付费上报");
        assertEquals("MeritUnkownApi register customer true", AdsManager.reports.get(0));
        String purchase = AdsManager.reports.get(1);
        assertTrue(purchase, purchase.startsWith("MeritUnkownApi purchase 1 1 1 1 1 1 true "));
        int amount = Integer.parseInt(purchase.substring(purchase.lastIndexOf(' ') + 1));
        assertTrue(amount >= 200 && amount <= 1200 && amount % 100 == 0);
    }

    @Test
    public void channelLookup() {
        AdsManager.init("bytedance_int");
        assertTrue(AdsManager.adsApi instanceof MeritToutiaoApi);
        AdsManager.init(NetWorkConst.REPORT_TYPE_WEIXIN);
        assertTrue(AdsManager.adsApi instanceof MeritGDTApi);
        AdsManager.init("uctoutiao_int");
        assertNull(AdsManager.adsApi);
        AdsManager.init("nobody");
        assertNull(AdsManager.adsApi);
        AdsManager.register("phone", true);
        assertTrue(AdsManager.reports.isEmpty());
    }
}
