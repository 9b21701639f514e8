package com.tencent.ysdk.module.user;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class UserLoginRet {
    public int flag;
    public int ret;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String refreshToken = "";
    public String payToken = "";
    public int loginType = 1;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
