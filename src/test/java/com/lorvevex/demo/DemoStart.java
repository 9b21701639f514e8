package com.lorvevex.demo;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo's start (README): the app starts as Android starts it, against the back-end stand-in,
 * and each screen it shows is printed. -Ddemo.taps="同意,登录" taps those texts in turn;
 * "hint=value" types into the field with that hint ("验证码=sms" types the code the stand-in
 * sent to the last phone typed).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    private String phone = "";
    private Object answered;
    private final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Host.reset();
        Activity current = Host.launch();
        stack.push(current);
        current = show(current, "start");
        String taps = System.getProperty("demo.taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            if (tap.contains("=")) {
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
        android.view.View root = Host.dialog() != null ? Host.dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        for (TextView field : fields(root)) {
            if (field.getHint() != null && hint.contentEquals(field.getHint())) field.setText(value);
        }
    }

    private static java.util.List<TextView> fields(android.view.View view) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(fields(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private Activity show(Activity current, String step) {
        Host.await(() -> false);
        Activity next;
        while ((next = Host.next()) != null) {
            System.out.println("== started " + next.getClass().getSimpleName());
            stack.push(next);
            Host.await(() -> false);
        }
        while (stack.size() > 1 && stack.peek().isFinishing()) {
            System.out.println("== closed " + stack.pop().getClass().getSimpleName());
        }
        current = stack.peek();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(current).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            System.out.println("== permission asked, the user grants it: " + String.join(",", asked.requestedPermissions));
            org.robolectric.Shadows.shadowOf(current).grantPermissions(asked.requestedPermissions);
            current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            Host.await(() -> false);
        }
        System.out.println("== after " + step + ": " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
        System.out.println(Host.screen(current));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        return current;
    }
}
