/*
 * Imitates the one-key sign-in SDK with no carrier or network: init and getPhoneInfo report code
 * 1022 at once, and the auth page is a dialog, not the SDK's own activity.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the one-key sign-in SDK (not served): only what this SDK calls. Its auth page is a
 * plain dialog over the activity the config's custom views were made on: the top custom view, this
 * device's number, the login button (its token carries the number) and the bottom custom view, on
 * the config's background.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    /** This device's number; the one-key token carries it to the back-end. */
    public final String phoneNumber = "139" + String.format("%08d", new Random().nextInt(100000000));
    public String appId;
    public boolean loadingVisible;
    public boolean checkBoxValue;
    public Dialog authPage;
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

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        List<View> customViews = new ArrayList<>();
        for (Map.Entry<String, Object[]> entry : portraitConfig.values.entrySet()) {
            if (entry.getKey().startsWith("customView")) customViews.add((View) entry.getValue()[0]);
        }
        // Throws unless the portrait config holds two custom views, a background and button text,
        // though the SDK treats these as optional; isFinish and the landscape config are ignored.
        Context context = customViews.get(0).getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackground((Drawable) portraitConfig.values.get("setAuthBGImgPath")[0]);
        page.addView(customViews.get(0));
        TextView number = new TextView(context);
        number.setText(phoneNumber);
        number.setTextColor(Color.WHITE);
        page.addView(number);
        Button login = new Button(context);
        login.setText((String) portraitConfig.values.get("setLogBtnText")[0]);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + phoneNumber + "-" + UUID.randomUUID() + "\"}");
            }
        });
        page.addView(login);
        page.addView(customViews.get(1));
        authPage = new Dialog(context);
        authPage.setContentView(page);
        authPage.show();
        openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"拉起授权页成功\"}");
    }

    public void finishAuthActivity() {
        if (authPage != null) authPage.dismiss();
        authPage = null;
    }
}
