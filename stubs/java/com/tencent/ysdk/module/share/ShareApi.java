package com.tencent.ysdk.module.share;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class ShareApi implements IShareApi {
    private static final ShareApi instance = new ShareApi();
    public ShareCallBack callBack;

    public static IShareApi getInstance() {
        return instance;
    }

    @Override
    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }
}
