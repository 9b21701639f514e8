/*
 * Result callback: JSON on success, an Error carrying the message on failure.
 */
package com.belnevex.mtsdk.callbacks;

import org.json.JSONObject;

public interface MeritApiCallback {
    void EyuApiSuccessCallBack(JSONObject result);

    void EyuApiFailCallBack(Error error);
}
