/*
 * Exposed to page JavaScript. Its one method starts MeritQuitActivity from the hosting
 * MeritFaqActivity, and it is called on the WebView's JavaScript thread, not the UI thread.
 */
package com.belnevex.mtsdk.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.activity.MeritQuitActivity;

/**
 * The user centre page ("custom"): it starts the account cancellation.
 */
public class JsCustomBridge {
    public final MeritFaqActivity activity;

    public JsCustomBridge(MeritFaqActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void cancelAccount() {
        activity.startActivity(new Intent(activity, MeritQuitActivity.class));
    }
}
