package com.belnevex.mtsdk.web;

import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

/**
 * The help centre page ("kf_center"): it asks for the storage permission before it picks a file,
 * and gets the answer as javascript:openFile(...).
 */
public class JsKfCenterBridge {
    public final MeritFaqActivity activity;

    public JsKfCenterBridge(MeritFaqActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void requestStorage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.checkStoragePermission(new MeritBoolCallback() {
                    @Override
                    public void EyuBoolSuccessCallBack(boolean result) {
                        activity.webView.loadUrl("javascript:openFile(true)");
                    }

                    @Override
                    public void EyuBoolFailCallBack(boolean result) {
                        activity.webView.loadUrl("javascript:openFile(false)");
                    }
                });
            }
        });
    }
}
