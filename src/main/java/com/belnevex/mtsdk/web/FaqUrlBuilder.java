/*
 * Builds user-centre page URLs as USER_URL + "h5/" + page, with uid, account, app id and device id
 * as encoded query values. openbyUrl opens one in MeritFaqActivity through its "url" extra.
 */
package com.belnevex.mtsdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.sdk.common.TempData;

/**
 * The user centre's pages.
 */
public class FaqUrlBuilder {
    public static final String msgPage = "msg";
    public static final String giftPage = "gift";
    public static final String kfPage = "kf";
    public static final String couponPage = "coupon";
    public static final String mc = "mc";

    public static String getUrl(Context context, String uid, String account, String page) {
        // Only the query values are encoded, not page: uid "7", account "a b" and page "kf" give
        // USER_URL + "h5/kf?uid=7&account=a%20b&game=…&device=…".
        return NetHostConst.USER_URL + "h5/" + page + "?uid=" + Uri.encode(uid) + "&account=" + Uri.encode(account)
                + "&game=" + Uri.encode(TempData.APP_ID) + "&device=" + Uri.encode(MeritTool.getUUID(context));
    }

    public static void openbyUrl(Activity activity, String uid, String name, String page) {
        Intent intent = new Intent(activity, MeritFaqActivity.class);
        intent.putExtra("url", getUrl(activity, uid, name, page));
        activity.startActivity(intent);
    }
}
