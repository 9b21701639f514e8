/*
 * True only when json exists and key maps to a non-null value.
 */
package com.belnevex.mtsdk.core.base.util;

import org.json.JSONObject;

public class ParserJsonUtils {
    public static boolean hasAndNotNull(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }
}
