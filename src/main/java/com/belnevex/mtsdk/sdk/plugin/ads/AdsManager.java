/*
 * Loads at most one ad channel by reflection and forwards register, purchase, user-id and custom
 * events to it. init must run first; until a channel loads, every forwarding method does nothing.
 */
package com.belnevex.mtsdk.sdk.plugin.ads;

import android.app.Activity;
import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritAdsApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hands the SDK's events to the ad channel of the game's channel, found through AdsEmun by class
 * name; what it reports is kept for MeritADReportActivity.
 */
public class AdsManager {
    /**
     * Static and shared by the whole process; nothing in this class adds to it.
     */
    public static final List<String> reports = new ArrayList<>();
    public static MeritAdsApi adsApi;

    public static void init(String channel) {
        // Cleared first, so an unknown channel or a failed load leaves no channel from an earlier
        // init.
        adsApi = null;
        String clazz = AdsEmun.getAllClazz().get(channel);
        if (clazz == null) {
            Log.i(NetWorkConst.EYUTAG, "no ad channel for " + channel);
            return;
        }
        try {
            // The class needs a public no-argument constructor and must implement MeritAdsApi; any
            // failure, including a missing class or a failed cast, is logged and leaves adsApi
            // null.
            adsApi = (MeritAdsApi) Class.forName(clazz).newInstance();
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "ad channel " + clazz + " is absent: " + e);
        }
    }

    public static void register(String method, boolean isSuccess) {
        if (adsApi != null) adsApi.register(method, isSuccess);
    }

    public static void purchase(String contentType, String contentName, String contentId, int contentNumber,
                                String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        if (adsApi != null) {
            adsApi.purchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, currencyAmount);
        }
    }

    public static void setUserUniqueID(String uid) {
        if (adsApi != null) adsApi.setUserUniqueID(uid);
    }

    public static void customEvent(Activity activity, String eventName, JSONObject data) {
        if (adsApi != null) adsApi.customEvent(activity, eventName, data);
    }
}
