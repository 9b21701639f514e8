package com.belnevex.mtsdk.sdk.plugin.ads.channel;

/**
 * The adapter for 快手; its ad SDK is not part of this build.
 */
public class MeritKuaiShouApi extends MeritAdsApi {
}
