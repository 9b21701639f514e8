/*
 * Shared helpers for the SDK's screens: toasts, a single loading dialog, a phone number check, the
 * user centre URL and the device UUID kept through SPUtils. setUUID is a start-up step that stores
 * a fresh UUID, may ask for the phone-state permission and starts the server init with the
 * caller's callback. reportRegister sends one event both to the ad channel and to the server.
 */
package com.belnevex.mtsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;

import java.util.HashMap;
import java.util.UUID;

public class MeritTool {
    /**
     * The SDK's loading dialog, shown while a request runs when GameSDKApi.isNeedLoading allows.
     */
    public static MeritAlertDialog loadingDialog;

    public static void toast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showLoading(Activity activity) {
        // A finishing activity can't host a new dialog window, so nothing is shown then.
        if (!GameSDKApi.isNeedLoading || activity == null || activity.isFinishing()) return;
        // Dismissing first keeps one dialog tracked; otherwise an earlier dialog would lose its
        // reference and stay on screen.
        hideLoading(activity);
        loadingDialog = new MeritAlertDialog(activity, "加载中...", false);
        loadingDialog.show();
    }

    public static void hideLoading(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when it wasn't showing, so the next show starts fresh.
        loadingDialog = null;
    }

    public static boolean isMobile(String phone) {
        // Eleven digits, a leading 1 and a second digit 3 to 9: 13812345678 matches, 12812345678
        // does not; null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * The user centre page of the stored user.
     */
    public static String getH5url(Context context) {
        // Missing preference values give empty strings from SPUtils, so the parameters are then
        // present but empty.
        return NetHostConst.USER_URL + "h5/user?uid=" + SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID)
                + "&token=" + SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN)
                + "&device=" + getUUID(context);
    }

    public static String getUUID(Context context) {
        // Empty until setUUID has stored a value.
        return SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);
    }

    /**
     * Makes and stores this device's UUID, asks for the phone-state permission (PhoneStateHelper
     * takes the answer), then runs the server init with the same callback.
     */
    public static void setUUID(Activity activity, MeritApiCallback callback) {
        // A new random UUID on each call, replacing any stored one.
        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID, UUID.randomUUID().toString());
        // The permission request is asynchronous; the init below starts without waiting for the
        // user's answer.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                    NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES);
        }
        NetworkApi.networkWithInit(activity, callback, true);
    }

    /**
     * A new user: the ad channel's register event and the server report.
     */
    public static void reportRegister(Activity activity, String eventName, HashMap data) {
        AdsManager.register(eventName, true);
        NetworkApi.networkWithUploadToServer(activity, eventName, data);
    }

    public static void onPermissionStorage(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read; an empty array counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Log.i(NetWorkConst.EYUTAG, "存储权限 " + (granted ? "已授权" : "被拒绝"));
        if (!granted) {
            toast(activity, "未获得存储权限", false);
        }
    }
}
