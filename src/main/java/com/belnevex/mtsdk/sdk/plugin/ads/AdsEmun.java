/*
 * Maps ad channel keys to the fully qualified class names of the channel API classes that handle
 * them. Some keys map to the same class, such as the two keys that both resolve to MeritUnkownApi.
 */
package com.belnevex.mtsdk.sdk.plugin.ads;

import androidx.collection.ArrayMap;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritBaiDuApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritGDTApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritKuaiShouApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritToutiaoApi;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritUnkownApi;

public class AdsEmun {
    /**
     * Public, static and mutable, filled once by an instance-initializer block in an anonymous
     * subclass. Any code that changes it changes what every caller of getAllClazz sees.
     */
    public static ArrayMap<String, String> channelMap  =  new ArrayMap<String, String>() {
        {
                // This class name is a string literal, so this entry compiles even when that class
                // is absent. The other entries take their names from class literals and need those
                // classes at compile time.
                put("uctoutiao_int", "com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritUCApi");
                put("bytedance_int", MeritToutiaoApi.class.getName());
                put("tencent_int", MeritGDTApi.class.getName());
                put(NetWorkConst.REPORT_TYPE_WEIXIN, MeritGDTApi.class.getName());
                put("af", MeritUnkownApi.class.getName());
                put("kuaishou_int", MeritKuaiShouApi.class.getName());
                put("eyugame", MeritUnkownApi.class.getName());
                put("baidu_int", MeritBaiDuApi.class.getName());
        }
    };

    /**
     * Returns the shared map itself, not a copy.
     */
    public static ArrayMap<String, String>  getAllClazz(){
        return channelMap;
    }
}
