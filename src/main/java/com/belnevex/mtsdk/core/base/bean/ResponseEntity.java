package com.belnevex.mtsdk.core.base.bean;

import org.json.JSONObject;

/**
 * A back-end answer: result 1 is success.
 */
public class ResponseEntity {
    public int result;
    public String msg;
    public JSONObject data;

    public boolean isSuccess() {
        return result == 1;
    }
}
