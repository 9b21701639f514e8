package com.belnevex.mtsdk.privacy;

public class PrivacyDialogState {
    /**
     * True while the privacy choice screen shows; init waits for it.
     */
    public static boolean isShow = false;
}
