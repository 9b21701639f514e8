package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for the one-key sign-in SDK (not served): only what this SDK calls. */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
