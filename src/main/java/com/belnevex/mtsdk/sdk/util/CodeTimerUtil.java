/*
 * Counts down on a TextView. Each tick shows the whole seconds left and keeps the view
 * unclickable; when the time runs out, the label is restored and clicks are allowed again. The
 * caller starts it with start().
 */
package com.belnevex.mtsdk.sdk.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The SMS code button counts down, disabled, then resets.
 */
public class CodeTimerUtil extends CountDownTimer {
    public final TextView textView;
    public final Activity activity;

    public CodeTimerUtil(long millisInFuture, long countDownInterval, TextView textView, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setClickable(true);
    }
}
