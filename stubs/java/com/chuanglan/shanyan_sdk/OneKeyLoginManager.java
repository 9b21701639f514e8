package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.Random;
import java.util.UUID;

/** Stand-in for the one-key sign-in SDK (not served): only what this SDK calls. */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    /** This device's number; the one-key token carries it to the back-end. */
    public final String phoneNumber = "139" + String.format("%08d", new Random().nextInt(100000000));
    public String appId;
    public boolean loadingVisible;
    public boolean checkBoxValue;
    public boolean authPageOpen;
    public ShanYanUIConfig portraitConfig;
    public ShanYanUIConfig landscapeConfig;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        listener.getInitStatus(1022, "{\"innerDesc\":\"初始化成功\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(1022, "{\"innerDesc\":\"预取号成功\"}");
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    public void setCheckBoxValue(boolean value) {
        checkBoxValue = value;
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** Opens the auth page; the user presses the one-key button at once. */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        authPageOpen = true;
        openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"拉起授权页成功\"}");
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + phoneNumber + "-" + UUID.randomUUID() + "\"}");
    }

    public void finishAuthActivity() {
        authPageOpen = false;
    }
}
