package com.belnevex.mtsdk.sdk.rhplugin.activity;

/**
 * The callbacks of the SDK's permission and privacy requests.
 */
public class PermissionActivity {
    public interface RequestCallback {
        void onRequestCallback();
    }

    public interface RequestListener {
        void onRequestCallback();
    }
}
