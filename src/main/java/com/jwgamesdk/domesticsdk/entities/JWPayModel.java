package com.jwgamesdk.domesticsdk.entities;

import java.util.HashMap;

/**
 * Keeps the pay parameters (cpOrderId, roleId, itemId, serverId, uid, remark) for the next Pay.
 */
public class JWPayModel {
    public static HashMap<String, String> payParams = new HashMap<>();

    public void setPayModelWithMap(HashMap<String, String> map) {
        payParams = new HashMap<>(map);
    }
}
