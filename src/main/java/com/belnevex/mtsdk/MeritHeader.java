package com.belnevex.mtsdk;

public class MeritHeader {
    /**
     * Set by the server init; until then login runs init first.
     */
    public static boolean isInitStatus = false;
}
