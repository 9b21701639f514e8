package com.tencent.ysdk.module.pay;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
