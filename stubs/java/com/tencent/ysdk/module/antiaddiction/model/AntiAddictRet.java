package com.tencent.ysdk.module.antiaddiction.model;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class AntiAddictRet {
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
