package com.lorvevex.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo's start (README): the app starts as Android starts it, against the back-end stand-in,
 * and each screen it shows is printed. -Ddemo.taps="同意,登录" taps those texts in turn (or the views
 * with those id names), "text*12" taps twelve times in a row, "<back>" presses back, "<ADActivity>"
 * starts that launcher entry as the launcher does; "hint=value" types into the field with that hint
 * ("验证码=sms" types the code the stand-in sent to the last phone typed). The demo's own exit
 * (System.exit) is printed when it ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    private String phone = "";
    private Object answered;
    private boolean mainPaused;
    private int logsShown;
    private final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();

    private volatile boolean ended;

    @Test
    public void start() throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!ended) new java.io.PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.err), true)
                    .println("== the app ended its process (System.exit), as the demo's code does");
        }));
        try {
            run();
        } finally {
            ended = true;
        }
    }

    private void run() throws Exception {
        Host.reset();
        Host.verbose = true;
        Activity current = Host.launch();
        stack.push(current);
        current = show(current, "start");
        String taps = System.getProperty("demo.taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            if (tap.equals("<back>")) {
                current.onBackPressed();
            } else if (tap.startsWith("<")) {
                launch(tap.substring(1, tap.length() - 1));
            } else if (tap.contains("=")) {
                type(current, tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1));
            } else {
                String[] times = tap.split("\\*");
                for (int i = 0; i < (times.length > 1 ? Integer.parseInt(times[1]) : 1); i++) tap(current, times[0]);
            }
            current = show(current, tap);
        }
    }

    /** Starts the app's launcher entry of that name through its launcher intent. */
    private void launch(String name) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Host.app().getPackageName());
        for (ResolveInfo entry : Host.app().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.endsWith("." + name)) {
                Host.app().startActivity(launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        System.out.println("(no launcher entry " + name + ")");
    }

    private void tap(Activity current, String tap) {
        if (Host.tap(current, tap)) return;
        int id = current.getResources().getIdentifier(tap, "id", current.getPackageName());
        View view = id != 0 ? current.findViewById(id) : null;
        if (view != null) view.performClick(); else System.out.println("(nothing shows \"" + tap + "\")");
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
