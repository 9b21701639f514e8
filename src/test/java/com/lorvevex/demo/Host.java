package com.lorvevex.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.privacy.PrivacyDialogState;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.session.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackEnd;

/**
 * The host's part for the tests and the demo's start: the back-end stand-in, the app's start
 * through its launcher, the looper, and what the screen shows.
 */
public class Host {
    public static BackEnd server;
    public static boolean verbose;
    private static final java.util.ArrayDeque<Intent> pending = new java.util.ArrayDeque<>();
    public static org.robolectric.android.controller.ActivityController<MainActivity> main;

    /** A fresh device: the stand-in runs, nothing is stored, the SDK's state is new. */
    public static void reset() throws Exception {
        server = BackEnd.start();
        server.reports.clear();
        server.requests.clear();
        pending.clear();
        SPUtils.getInstance().clear();
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        MeritHeader.isInitStatus = false;
        PrivacyDialogState.isShow = false;
        GameSDKApi.merit = MeritPtImp.getInstance();
        GameSDKApi.loginCallback = null;
        GameSDKApi.rhImp = null;
        com.tencent.ysdk.api.YSDKApi.logout();
        com.tencent.ysdk.api.YSDKApi.payNext(null);
        // what the YSDK stand-in recorded
        for (java.lang.reflect.Field field : com.tencent.ysdk.api.YSDKApi.class.getFields()) field.set(null, field.getType() == boolean.class ? false : null);
        SessionManager.getInstance().shareUrl = null;
        SessionManager.getInstance().isNeedCheckOrder = false;
        AdsManager.reports.clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Android's start of the app: its launcher intent. */
    public static MainActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    /** Starts the activity that was asked for last, as Android would; null when none was. */
    public static Activity next() {
        java.util.List<Intent> asked = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) asked.add(0, i);
        pending.addAll(asked);
        Intent intent = pending.poll();
        if (intent == null) return null;
        if (intent.getComponent() == null) {
            if (verbose) System.out.println("== asked for " + intent.getAction());
            return next();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the back-end answers on other threads). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The next activity that is asked for, once the looper has got to it. */
    public static Activity awaitNext() {
        Activity[] started = new Activity[1];
        await(() -> (started[0] = next()) != null);
        return started[0];
    }

    /** A first start: the user agrees to the privacy terms. */
    public static MainActivity launchAndAgree() {
        MainActivity main = launch();
        Activity privacy = next();
        tap(privacy, "同意");
        settle();
        return main;
    }

    /** Logs in with phone and SMS code from the demo's login button; gives the uid. */
    public static String smsLogin(MainActivity main, String phone) {
        tap(main, "登录");
        Activity login = awaitNext();
        tap(login, "其他手机号登录");
        type(login, "手机号码", phone);
        tap(login, "获取验证码");
        await(() -> server.smsCode(phone) != null);
        type(login, "验证码", server.smsCode(phone));
        tap(login, "登录");
        await(login::isFinishing);
        settle();
        return server.user(phone).uid;
    }

    /** Types into the field with that hint, on a showing dialog or else the activity. */
    public static void type(Activity activity, String hint, String value) {
        Dialog dialog = dialog(activity);
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        for (TextView field : fields(root)) {
            if (field.getHint() != null && hint.contentEquals(field.getHint())) field.setText(value);
        }
    }

    private static java.util.List<TextView> fields(View view) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(fields(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Lets what is under way (the back-end's answers included) run for a moment. */
    public static void settle() {
        for (int i = 0; i < 30; i++) await(() -> true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException ignored) {
        }
        await(() -> true);
    }

    /** The first log line of the demo's callback with that tag, once it is logged; "" if none is. */
    public static String logged(String tag) {
        await(() -> !org.robolectric.shadows.ShadowLog.getLogsForTag(tag).isEmpty());
        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(0).msg;
    }

    /** Keeps the answer of an exit confirmation. */
    public static class ExitAnswer implements com.belnevex.mtsdk.callbacks.MeritBoolCallback {
        public boolean confirmed;

        @Override
        public void EyuBoolSuccessCallBack(boolean result) {
            confirmed = result;
        }

        @Override
        public void EyuBoolFailCallBack(boolean result) {
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog on that activity's window, if any. */
    public static Dialog dialog(Activity activity) {
        Dialog dialog = dialog();
        Context context = dialog != null ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context == activity ? dialog : null;
    }

    /** Clicks the visible view whose text (or description) is that, on the dialog first. */
    public static boolean tap(Activity activity, String text) {
        Dialog dialog = dialog(activity);
        View found = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) found = find(activity.getWindow().getDecorView(), text);
        if (found == null) return false;
        View clickable = found;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        clickable.performClick();
        return true;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (label != null && text.contentEquals(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** The visible texts of the activity, and of a showing dialog. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            out.append(" | dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) out.append(" [").append(text.length() > 0 ? text : "hint: " + hint).append(']');
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
