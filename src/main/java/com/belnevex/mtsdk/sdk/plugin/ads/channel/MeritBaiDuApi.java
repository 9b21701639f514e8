package com.belnevex.mtsdk.sdk.plugin.ads.channel;

/**
 * The adapter for 百度; its ad SDK is not part of this build.
 */
public class MeritBaiDuApi extends MeritAdsApi {
}
