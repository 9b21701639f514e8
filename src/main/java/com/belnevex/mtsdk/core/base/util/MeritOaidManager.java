package com.belnevex.mtsdk.core.base.util;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;

/**
 * Keeps the device id that requests carry. No OAID provider is bundled, so it is ANDROID_ID.
 */
public class MeritOaidManager {
    public static void getOaid(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            SPUtils.getInstance().put(NetWorkConst.kEYU_OAID, id);
        }
        Log.i(NetWorkConst.EYUTAG, "device id " + id);
    }
}
