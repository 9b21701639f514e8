package com.jwgamesdk.domesticsdk;

import com.belnevex.mtsdk.GameSDKApi;

/**
 * The game's entry point under its published name; every call is GameSDKApi's.
 */
public class LorveVexSDKApi extends GameSDKApi {
}
