package com.belnevex.mtsdk.sdk.plugin.ads.channel;

/**
 * The adapter for 无广告渠道的游戏; its ad SDK is not part of this build.
 */
public class MeritUnkownApi extends MeritAdsApi {
}
