package com.belnevex.mtsdk.requests;

/**
 * The back-end's addresses, all on one host. The system property "merit.host" sets it (the tests
 * and the demo's start point it at the stand-in on this machine).
 */
public class NetHostConst {
    public static final String HOST = System.getProperty("merit.host", "http://127.0.0.1:18321/");
    public static final String SDKAPI_URL = HOST + "sdkapi/";
    public static final String USER_URL = HOST + "usercenter/";
    public static final String PAY_URL = HOST + "payment/";
}
