package com.tencent.ysdk.module.pay;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
