/*
 * MeritBoolCallback under the published package name, adding no methods.
 */
package com.jwgamesdk.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

public interface JWBoolCallback extends MeritBoolCallback {
}
