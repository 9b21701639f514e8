/*
 * Request body fields shared by the back-end calls. create copies them from TempData and stored
 * preferences and returns this for chaining, so TempData must be filled first.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.common.TempData;

/**
 * The fields every request carries.
 */
public class MeritBaseRequestBean {
    public static final String SDK_VERSION = "1.0.0";

    public String game_id;
    public String game_code;
    public String channel;
    public String device_id;
    public String sdk_version;

    public MeritBaseRequestBean create(Activity activity) {
        game_id = TempData.APP_ID;
        game_code = TempData.GAME_CODE;
        channel = TempData.CHANNEL_ID;
        // The stored OAID preference wins; without it the UUID from setUUID is used, and with
        // neither the id is empty.
        device_id = SPUtils.getInstance().getString(NetWorkConst.kEYU_OAID,
                SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID));
        sdk_version = SDK_VERSION;
        return this;
    }
}
