package com.belnevex.mtsdk.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;

/**
 * 2: the title-tap count starts again; 3: after a tab change the page's history is cleared.
 */
public class FaqHandler extends Handler {
    public final MeritFaqActivity activity;

    public FaqHandler(MeritFaqActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.clickCount = 0;
        } else if (msg.what == 3) {
            activity.webView.clearHistory();
        }
    }
}
