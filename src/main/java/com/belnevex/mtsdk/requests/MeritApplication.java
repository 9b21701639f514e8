/*
 * Sets up the utility library, the logger and the ShanyanManager singleton once per process,
 * before any activity starts.
 */
package com.belnevex.mtsdk.requests;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.sdk.plugin.onekey.ShanyanManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class MeritApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        ShanyanManager.getInstance().init(this);
    }
}
