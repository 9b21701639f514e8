package com.tencent.ysdk.module.antiaddiction.listener;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
