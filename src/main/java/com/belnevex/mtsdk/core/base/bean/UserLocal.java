/*
 * One saved account entry, serialised with Gson into the stored user list; uid identifies the
 * entry when saving.
 */
package com.belnevex.mtsdk.core.base.bean;

/**
 * A user saved on this device.
 */
public class UserLocal {
    public String uid;
    public String account;
    public String name;
    public String password;
    public String loginType;

    public UserLocal(String uid, String account, String name, String password, String loginType) {
        this.uid = uid;
        this.account = account;
        this.name = name;
        this.password = password;
        this.loginType = loginType;
    }
}
