package com.lorvevex.demo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo's start (README): the app starts as Android starts it, against the back-end stand-in,
 * and each screen it shows is printed. -Ddemo.taps="同意,登录" taps those texts in turn, "<back>" presses back;
 * "hint=value" types into the field with that hint ("验证码=sms" types the code the stand-in
 * sent to the last phone typed).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    private String phone = "";
    private Object answered;
    private boolean mainPaused;
    private int logsShown;
    private final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Host.reset();
        Host.verbose = true;
        Activity current = Host.launch();
        stack.push(current);
        current = show(current, "start");
        String taps = System.getProperty("demo.taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            if (tap.equals("<back>")) {
                current.onBackPressed();
            } else if (tap.contains("=")) {
                type(current, tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1));
            } else if (!Host.tap(current, tap)) {
                System.out.println("(nothing shows \"" + tap + "\")");
            }
            current = show(current, tap);
        }
    }

    private void type(Activity activity, String hint, String value) {
        if (value.equals("sms")) value = String.valueOf(Host.server.smsCode(phone));
        if (hint.equals("手机号码")) phone = value;
        Host.type(activity, hint, value);
    }

    private Activity show(Activity current, String step) {
        Activity next;
        do {
            for (int i = 0; i < 10; i++) Host.settle();
            Host.idle(3500);
            next = Host.next();
            if (next != null) {
                System.out.println("== started " + next.getClass().getSimpleName());
                stack.push(next);
            }
        } while (next != null);
        for (Activity activity : new java.util.ArrayList<>(stack)) {
            if (activity.isFinishing() && activity != stack.peekLast()) {
                stack.remove(activity);
                System.out.println("== closed " + activity.getClass().getSimpleName());
            }
        }
        current = stack.peek();
        // the game's activity is paused under another one, and resumed when it is on top again
        if ((current == Host.main.get()) == mainPaused) {
            if (mainPaused) Host.main.resume(); else Host.main.pause();
            mainPaused = !mainPaused;
            for (int i = 0; i < 10; i++) Host.settle();
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(current).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            System.out.println("== permission asked, the user grants it: " + String.join(",", asked.requestedPermissions));
            org.robolectric.Shadows.shadowOf(current).grantPermissions(asked.requestedPermissions);
            current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            Host.settle();
        }
        System.out.println("== after " + step + ": " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
        System.out.println(Host.screen(current));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            if (logs.get(logsShown).tag.contains("回调")) System.out.println("game log: " + logs.get(logsShown).tag + " " + logs.get(logsShown).msg);
        }
        return current;
    }
}
