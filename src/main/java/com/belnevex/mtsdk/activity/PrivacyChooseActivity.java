/*
 * Gates the game on the privacy terms. requestPrivacyChoose calls back at once when agreement was
 * stored earlier; otherwise it keeps the callback in a static field and opens this screen. The
 * screen shows the terms with tappable links; agreeing saves the flag and runs the callback,
 * disagreeing finishes the game activity, and PrivacyDialogState.isShow is true while the screen
 * is open.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.privacy.PrivacyDialogState;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

/**
 * The privacy terms: agree goes on (and is kept), disagree closes the game.
 */
public class PrivacyChooseActivity extends Activity implements View.OnClickListener {
    /**
     * Static because the activity is started by intent and can't be handed the callback; cleared
     * after a choice.
     */
    public static PermissionActivity.RequestCallback requestCallback;

    public static void requestPrivacyChoose(Activity activity, PermissionActivity.RequestCallback callback) {
        // The flag is stored as the text true, so any other value, including the empty default,
        // means not yet agreed.
        if ("true".equals(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY))) {
            callback.onRequestCallback();
            return;
        }
        requestCallback = callback;
        PrivacyDialogState.isShow = true;
        activity.startActivity(new Intent(activity, PrivacyChooseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_privacy"));
        TextView tvContent = findViewById(ResourceUtil.getId(this, "tvContent"));
        // Html.fromHtml turns the two anchors into links, and LinkMovementMethod below makes them
        // tappable.
        tvContent.setText(Html.fromHtml("欢迎来到游戏！请你阅读并同意<a href=\"" + GameSDKApi.getProtocolUrl() + "\">《用户协议》</a>和<a href=\""
                + GameSDKApi.getPrivacyUrl() + "\">《隐私政策》</a>后开始游戏。"));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(ResourceUtil.getId(this, "btnOk")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(this, "btnCannel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // State is reset and the screen closed whichever button is pressed.
        PrivacyDialogState.isShow = false;
        finish();
        if (v.getId() == ResourceUtil.getId(this, "btnOk")) {
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_READPRIVACY, "true");
            if (requestCallback != null) {
                requestCallback.onRequestCallback();
            }
        } else if (GameSDKApi.gameActivity != null) {
            GameSDKApi.gameActivity.finish();
        }
        // Cleared last so the callback runs once and isn't held after the choice.
        requestCallback = null;
    }

    @Override
    public void onBackPressed() {
        // a choice is needed
    }
}
