/*
 * MeritApiCallback under the published package name, adding no methods.
 */
package com.jwgamesdk.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;

public interface JWApiCallback extends MeritApiCallback {
}
