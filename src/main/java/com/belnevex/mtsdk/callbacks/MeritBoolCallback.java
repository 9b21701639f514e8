/*
 * Callback for yes-or-no results, with one method each for success and failure.
 */
package com.belnevex.mtsdk.callbacks;

public interface MeritBoolCallback {
    void EyuBoolSuccessCallBack(boolean result);

    void EyuBoolFailCallBack(boolean result);
}
