/*
 * Each getter passes a resource type to one lookup against the app's own package name, and a name
 * that doesn't exist returns 0. getMetaData reads a manifest meta-data entry as text.
 */
package com.belnevex.mtsdk.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Resources looked up by name, so the SDK's code needs no R of the app it is built into.
 */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // For example getLayoutId(ctx, "merit_activity_relogin") looks up
        // layout/merit_activity_relogin in the app package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type becomes text, so an integer meta-data 5 returns "5"; a missing key or
            // bundle gives null.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup also yields null, the same as a missing key.
            return null;
        }
    }
}
