package com.tencent.ysdk.module.user;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
