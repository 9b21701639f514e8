/*
 * Writes debug and info lines under the SDK's log tag, only while GameSDKApi.isDebug is true;
 * otherwise each call writes nothing.
 */
package com.belnevex.mtsdk.sdk.util;

import android.util.Log;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class MeritCLog {
    public static void showLogD(String msg) {
        if (GameSDKApi.isDebug) {
            Log.d(NetWorkConst.EYUTAG, msg);
        }
    }

    public static void showLogI(String msg) {
        if (GameSDKApi.isDebug) {
            Log.i(NetWorkConst.EYUTAG, msg);
        }
    }
}
