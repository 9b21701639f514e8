package com.belnevex.mtsdk.sdk.plugin.ads.channel;

/**
 * The adapter for 巨量引擎(头条); its ad SDK is not part of this build.
 */
public class MeritToutiaoApi extends MeritAdsApi {
}
