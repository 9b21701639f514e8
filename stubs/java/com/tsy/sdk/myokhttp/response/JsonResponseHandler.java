package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

/**
 * Stand-in for the MyOkHttp library (not served): the answer of a request whose body is JSON.
 */
public abstract class JsonResponseHandler {
    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onFailure(int statusCode, String error_msg);
}
