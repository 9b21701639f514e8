package com.tencent.ysdk.module.share;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public interface IShareApi {
    void regShareCallBack(ShareCallBack callBack);
}
