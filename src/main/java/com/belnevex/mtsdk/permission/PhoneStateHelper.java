package com.belnevex.mtsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belnevex.mtsdk.core.base.util.MeritOaidManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.session.SessionManager;

/**
 * The answer to the phone-state permission that MeritTool.setUUID asks for.
 */
public class PhoneStateHelper {
    public void readPhoneStatesOnResponse(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i(NetWorkConst.EYUTAG, "读取设备信息权限已授权");
            // the device id is read again now that the phone state may be read
            SessionManager.getInstance().sendSingle(new Runnable() {
                @Override
                public void run() {
                    MeritOaidManager.getOaid(activity);
                }
            });
        } else {
            Log.e(NetWorkConst.EYUTAG, "读取设备信息权限被拒绝");
        }
    }
}
