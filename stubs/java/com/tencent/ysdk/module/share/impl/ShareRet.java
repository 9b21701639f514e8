package com.tencent.ysdk.module.share.impl;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class ShareRet {
    public enum ShareType { QQ, WX }

    public ShareType shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
