/*
 * Parses a back-end answer: a missing result becomes -1 and so counts as failure; a missing msg
 * becomes empty and missing data null.
 */
package com.belnevex.mtsdk.core.base.http;

import com.belnevex.mtsdk.core.base.bean.ResponseEntity;

import org.json.JSONObject;

public class ApiResponseFactory {
    public static ResponseEntity handleResponse(JSONObject response) {
        ResponseEntity entity = new ResponseEntity();
        entity.result = response.optInt("result", -1);
        entity.msg = response.optString("msg");
        entity.data = response.optJSONObject("data");
        return entity;
    }
}
