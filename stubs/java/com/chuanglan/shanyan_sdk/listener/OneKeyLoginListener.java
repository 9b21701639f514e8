package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for the one-key sign-in SDK (not served): only what this SDK calls. */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
