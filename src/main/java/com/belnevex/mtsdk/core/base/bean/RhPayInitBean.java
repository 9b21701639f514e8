/*
 * Fusion pay-init request body: create fills the shared fields, then copies six order fields by
 * key from JWPayModel.payParams; a missing key leaves that field null.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.app.Activity;

import com.jwgamesdk.domesticsdk.entities.JWPayModel;

import java.util.Map;

public class RhPayInitBean extends MeritBaseRequestBean {
    public String cpOrderId;
    public String roleId;
    public String itemId;
    public String serverId;
    public String uid;
    public String remark;

    @Override
    public RhPayInitBean create(Activity activity) {
        super.create(activity);
        Map<String, String> params = JWPayModel.payParams;
        cpOrderId = params.get("cpOrderId");
        roleId = params.get("roleId");
        itemId = params.get("itemId");
        serverId = params.get("serverId");
        uid = params.get("uid");
        remark = params.get("remark");
        return this;
    }
}
