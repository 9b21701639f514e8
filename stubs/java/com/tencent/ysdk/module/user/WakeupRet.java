package com.tencent.ysdk.module.user;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + "}";
    }
}
