/*
 * Keeps the saved users as one Gson JSON list in preferences. getUsers reads and parses it on each
 * call, and saveUser rewrites it with the given user moved to the front.
 */
package com.belnevex.mtsdk.core.base.util;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The users saved on this device, newest first.
 */
public class MeritUserManager {
    private static final MeritUserManager instance = new MeritUserManager();

    public static MeritUserManager getInstance() {
        return instance;
    }

    public List<UserLocal> getUsers() {
        // An absent key parses from [] to an empty list.
        List<UserLocal> users = GsonUtil.getGson().fromJson(SPUtils.getInstance().getString(NetWorkConst.kEYU_USERS, "[]"),
                new TypeToken<List<UserLocal>>() {
                }.getType());
        // Gson returns null for an empty stored string, which becomes an empty list here.
        return users == null ? new ArrayList<UserLocal>() : users;
    }

    public void saveUser(String uid, String account, String name, String password, String loginType) {
        List<UserLocal> users = getUsers();
        // Walks backwards so removals don't shift entries not yet checked; every entry with the
        // same uid is dropped.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).uid.equals(uid)) {
                users.remove(i);
            }
        }
        // For example saved [B, A] and saving A gives [A, B].
        users.add(0, new UserLocal(uid, account, name, password, loginType));
        SPUtils.getInstance().put(NetWorkConst.kEYU_USERS, GsonUtil.toJson(users));
    }
}
