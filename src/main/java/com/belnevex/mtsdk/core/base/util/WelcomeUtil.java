/*
 * Puts a full-window text view over the activity's decor view and posts its removal to the main
 * looper, so the overlay lasts the given number of seconds.
 */
package com.belnevex.mtsdk.core.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The welcome view over the game's window, removed after some seconds.
 */
public class WelcomeUtil {
    /**
     * Must be called on the main thread because it adds a view; the final locals let the delayed
     * task remove exactly this view.
     */
    public static void addViewToDocorView(Activity activity, int seconds) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final TextView welcome = new TextView(activity);
        welcome.setText("欢迎进入游戏");
        welcome.setTextSize(24);
        welcome.setTextColor(Color.WHITE);
        welcome.setBackgroundColor(Color.parseColor("#CC1E2A3A"));
        welcome.setGravity(Gravity.CENTER);
        decorView.addView(welcome, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Seconds become a long in milliseconds, so 3 gives 3000 ms with no int overflow; zero or
        // a negative value removes the view on the next main-loop pass.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(welcome);
            }
        }, seconds * 1000L);
    }
}
