/*
 * Sends the RH init, login, pay-init and pay-order requests. Each one posts a form with "ts", the
 * current time in milliseconds, and "d", the payload encrypted together with that same timestamp.
 * Replies go to per-request handler classes. Those handlers reach callBack, and for init the
 * retryCount, through this object. So setCallBack should be called before any request whose result
 * is needed.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;

import com.belnevex.mtsdk.callbacks.MeritRhNetWorkCallBack;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.bean.RhPayOrderBean;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.crypto.CryptoUtil;
import com.belnevex.mtsdk.net.NetEventListenerFactory;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RhNetwork {
    /**
     * Shared by all instances. RhInitHandler lowers it on each failure and sets it back when it
     * reports.
     */
    public static int retryCount = 3;
    /**
     * Receives the results. RhInitHandler skips reporting while it is null.
     */
    public MeritRhNetWorkCallBack callBack;

    /**
     * RH初始化
     */
    public void rhInit(Activity activity, MeritBaseRequestBean baseRequestBean) {
        // Only init builds its own client, with a network event listener, 15-second connect, read
        // and write timeouts, and retry on connection failure. The other requests use MyOkHttp's
        // default client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .eventListenerFactory(NetEventListenerFactory.FACTORY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        MyOkHttp myOkHttp = new MyOkHttp(okHttpClient);
        // The same timestamp is sent as "ts" and used for encryption, so the two values in one
        // request always match.
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, String> params = new HashMap<>();
        params.put("ts", timestamp);


        // The request bean is serialized to JSON before encryption.
        String text = GsonUtil.toJson(baseRequestBean);


        String str = CryptoUtil.encryptTS(text, timestamp);

        params.put("d", str);

        // The request is sent asynchronously. The handler keeps the activity and bean so it can
        // call rhInit again on failure.
        myOkHttp.post()
                .url(NetHostConst.SDKAPI_URL + "init")
                .params(params)
                .tag("rhinit")
                .enqueue(new RhInitHandler(this, activity,baseRequestBean));

    }


    /**
     * Unlike the other requests, the login payload arrives already as a string and is encrypted as
     * it is.
     */
    public void rhLogin(Activity activity, String str) {
        MyOkHttp myOkHttp = new MyOkHttp();
        String timestamp = String.valueOf(System.currentTimeMillis());


        Map<String, String> params = new HashMap<>();

        params.put("ts", timestamp);
        params.put("d", CryptoUtil.encryptTS(str, timestamp));

        myOkHttp.post()
                .url(NetHostConst.USER_URL + "user/login")
                .params(params)
                .tag("rhlogin")
                .enqueue(new RhLoginHandler(this, activity));
    }

    /**
     * The pay-init bean is turned into JSON and encrypted with the same timestamp as "ts".
     */
    public void rhPayInit(Activity activity, RhPayInitBean payInitbuilder) {
        MyOkHttp myOkHttp = new MyOkHttp();
        String timestamp = String.valueOf(System.currentTimeMillis());


        Map<String, String> params = new HashMap<>();

        params.put("ts", timestamp);
        params.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(payInitbuilder), timestamp));

        myOkHttp.post()
                .url(NetHostConst.PAY_URL + "pay/init")
                .params(params)
                .tag("rhlogin")
                .enqueue(new RhPayInitHandler(this, activity));
    }

    /**
     * The pay-order handler gets only this object and no activity.
     */
    public void rhPayOrder(Activity activity, RhPayOrderBean buildOrder) {
        MyOkHttp myOkHttp = new MyOkHttp();
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, String> params = new HashMap<>();

        params.put("ts", timestamp);
        params.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(buildOrder), timestamp));

        myOkHttp.post()
                .url(NetHostConst.PAY_URL + "pay/order")
                .params(params)
                .tag("payorder")
                .enqueue(new RhPayOrderHandler(this));
    }

    /**
     * Replaces any earlier callback. Handlers read the field when a reply arrives, so replies
     * still to come go to the new callback.
     */
    public void setCallBack(MeritRhNetWorkCallBack rhNetWorkCallBack) {
        this.callBack = rhNetWorkCallBack;
    }
}
