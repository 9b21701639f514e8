package com.belnevex.mtsdk.sdk.common;

/**
 * The arguments the game gave to init.
 */
public class TempData {
    public static String APP_ID = "";
    public static String GAME_CODE = "";
    public static String CHANNEL_ID = "";
}
