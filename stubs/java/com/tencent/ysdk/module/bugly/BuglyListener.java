package com.tencent.ysdk.module.bugly;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
