package com.tencent.ysdk.module.user;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class PersonInfo {
    public String nickName;
    public String openId;
    public String userId;
    public String gender;
    public String pictureSmall;
    public String pictureMiddle;
    public String pictureLarge;
    public String province;
    public String city;
    public String country;
}
