package com.tencent.ysdk.framework.common;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public enum ePlatform {
    None, QQ, WX
}
