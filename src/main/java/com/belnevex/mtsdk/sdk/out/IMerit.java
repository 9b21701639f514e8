/*
 * The game's entry calls and the activity's lifecycle and result events, gathered in one interface
 * so that either implementation can be driven through the same calls.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the facade drives: the platform (MeritPtImp) or a fusion channel (MeritRhImp).
 */
public interface IMerit {
    void init(Activity activity, MeritApiCallback callback, String channelId, String gameId, String gameKey);

    void login(Activity activity, MeritApiCallback callback, boolean checkIdCard, boolean simpleLoginMode);

    void loginResult(JSONObject jsonObject);

    void payResult(JSONObject data);

    void Pay(Activity activity, MeritApiCallback callback);

    void exit(Activity activity, MeritBoolCallback callback);

    void logout(Activity activity, String ext);

    void swithUser(MeritApiCallback callback);

    /**
     * Takes the activity's permission-result arguments as they arrive.
     */
    void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Takes the activity's onActivityResult arguments.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void applicationInit(Activity activity);

    boolean hadChannelQuitUI();

    /**
     * Same parameters as NetworkApi.networkWithUploadToServer.
     */
    void reportToServer(Activity activity, String eventName, Map extraObject);

    String getChannelId();

    void startWelcomeAnim(Activity activity);
}
