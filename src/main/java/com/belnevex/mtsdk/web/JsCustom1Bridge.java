package com.belnevex.mtsdk.web;

import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;

/**
 * The pages' header ("custom1"): a page sets the title shown above it.
 */
public class JsCustom1Bridge {
    public final MeritFaqActivity activity;

    public JsCustom1Bridge(MeritFaqActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.tvTitle.setText(title);
            }
        });
    }
}
