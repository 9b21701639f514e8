package com.belnevex.mtsdk.callbacks;

import org.json.JSONObject;

/**
 * Answers of the fusion channel's back-end calls (RhNetwork), one method a call.
 */
public interface MeritRhNetWorkCallBack {
    void initResult(JSONObject response);

    void loginResult(JSONObject response);

    void payInitResult(JSONObject response);

    void payOrderResult(JSONObject response);
}
