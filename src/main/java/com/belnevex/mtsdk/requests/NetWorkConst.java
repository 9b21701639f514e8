/*
 * Shared constants: the log tag, storage keys for user and device data, and permission request
 * codes.
 */
package com.belnevex.mtsdk.requests;

public class NetWorkConst {
    public static final String EYUTAG = "EyuSDK";

    public static final String kEYU_USER_READPRIVACY = "kEYU_USER_READPRIVACY";
    /**
     * NetworkApi.networkWithUploadToServer reads the user id through SPUtils under this key.
     */
    public static final String kEYU_USER_ID = "kEYU_USER_ID";
    public static final String kEYU_ACCOUNT = "kEYU_ACCOUNT";
    public static final String kEYU_PASSWORD = "kEYU_PASSWORD";
    public static final String kEYU_USER_TOKEN = "kEYU_USER_TOKEN";
    public static final String kEYU_IDCARD = "kEYU_IDCARD";
    public static final String kEYU_BINDINGINFO = "kEYU_BINDINGINFO";
    public static final String kEYU_YSDK_USER_INFO = "kEYU_YSDK_USER_INFO";
    public static final String kEYU_OAID = "kEYU_OAID";
    public static final String kEYU_USERS = "kEYU_USERS";
    public static final String KSharedPreferences_UUID = "KSharedPreferences_UUID";
    public static final String KSharedPreferences_LASTLOGINTYPE = "KSharedPreferences_LASTLOGINTYPE";

    /**
     * Request codes must stay distinct so that a permission result can be matched to its request.
     */
    public static final int PERMISSION_CODE_OF_READ_PHONE_STATES = 10001;
    public static final int PERMISSION_CODE_OF_STORAGE = 10002;
    public static final int PERMISSION_CODE_OF_SD = 10003;

    public static final String REPORT_TYPE_WEIXIN = "weixin";
}
