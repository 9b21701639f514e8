package com.belnevex.mtsdk.sdk.plugin.ads.channel;

import android.app.Activity;
import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import org.json.JSONObject;

/**
 * An ad channel's adapter. The ad SDKs behind them are ad services that are not part of this
 * build: each adapter reports what it is told to AdsManager.reports and the log.
 */
public class MeritAdsApi {
    protected void report(String event) {
        String line = getClass().getSimpleName() + " " + event;
        Log.i(NetWorkConst.EYUTAG, line);
        AdsManager.reports.add(line);
    }

    public void register(String method, boolean isSuccess) {
        report("register " + method + " " + isSuccess);
    }

    public void purchase(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
                + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }

    public void setUserUniqueID(String uid) {
        report("user " + uid);
    }

    public void customEvent(Activity activity, String eventName, JSONObject data) {
        report("event " + eventName + " " + data);
    }
}
