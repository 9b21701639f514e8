package com.belnevex.mtsdk.sdk.plugin.ads.channel;

/**
 * The adapter for 广点通(腾讯); its ad SDK is not part of this build.
 */
public class MeritGDTApi extends MeritAdsApi {
}
