package com.belnevex.rhsdk.channel.common;

/**
 * These are key names, not values. The Java names differ from the keys, e.g. TYPE is sent as
 * "channel_type".
 */
public class ParamConst {

    //平台类型
    public static final String PF = "pf";

    //QQ pfkey
    public static final String PFKEY = "pfkey";

    //pay token
    public static final String PAYTOKEN = "paytoken";

    //access token
    public static final String ACCESSTOKEN = "access_token";

    // 登陆的第三方平台
    public static final String TYPE = "channel_type";

    //openId
    public static final String OPENID = "openId";
}
