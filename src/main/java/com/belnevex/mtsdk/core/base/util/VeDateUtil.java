/*
 * Formats epoch milliseconds as date and time to the second, in the device's default time zone.
 */
package com.belnevex.mtsdk.core.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VeDateUtil {
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
