/*
 * One shared Gson instance, reused for both parsing and writing JSON.
 */
package com.belnevex.mtsdk.core.base.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
