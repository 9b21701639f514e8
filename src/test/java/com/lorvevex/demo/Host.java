package com.lorvevex.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

    /** A fresh device: the stand-in runs, nothing is stored, the SDK's state is new. */
    public static void reset() throws Exception {
        server = BackEnd.start();
        SPUtils.getInstance().clear();
        MeritHeader.isInitStatus = false;
        PrivacyDialogState.isShow = false;
        GameSDKApi.merit = MeritPtImp.getInstance();
        GameSDKApi.loginCallback = null;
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
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts the activity that was asked for last, as Android would; null when none was. */
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) return null;
        if (intent.getComponent() == null) {
            System.out.println("== asked for " + intent.getAction() + " " + intent.getData());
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

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the visible view whose text (or description) is that, on the dialog first. */
    public static boolean tap(Activity activity, String text) {
        View found = dialog() != null ? find(dialog().getWindow().getDecorView(), text) : null;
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
        if (dialog() != null) {
            out.append(" | dialog:");
            texts(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            out.append(" [").append(text.length() > 0 ? text : "hint: " + ((TextView) view).getHint()).append(']');
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
