/*
 * Posts a form through OkHttp and hands each outcome to the JsonResponseHandler on the main
 * looper: a URL OkHttp rejects or a failed connection gives onFailure with code 0, a non-2xx
 * answer gives onFailure with its code and the body as the message, and a 2xx body that is not a
 * JSON object also goes to onFailure.
 */
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the MyOkHttp library (not served by a registry): the calls the SDK makes, handed on
 * to OkHttp. A form POST; a 2xx answer with a JSON body goes to onSuccess, anything else to
 * onFailure; both on the main looper.
 */
public class MyOkHttp {
    private static final OkHttpClient defaultClient = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public MyOkHttp() {
        this(defaultClient);
    }

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder post() {
        return new PostBuilder();
    }

    public class PostBuilder {
        private String url;
        private Map<String, String> params;
        private Object tag;

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public PostBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void enqueue(final JsonResponseHandler handler) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            Request request;
            try {
                request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
            } catch (IllegalArgumentException e) {
                answer(handler, 0, null, "bad url " + url);
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    answer(handler, 0, null, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        answer(handler, response.code(), null, body);
                        return;
                    }
                    try {
                        answer(handler, response.code(), new JSONObject(body), null);
                    } catch (JSONException e) {
                        answer(handler, response.code(), null, "fail parse jsonobject, body=" + body);
                    }
                }
            });
        }
    }

    private static void answer(final JsonResponseHandler handler, final int code, final JSONObject json, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    handler.onSuccess(code, json);
                } else {
                    handler.onFailure(code, error);
                }
            }
        });
    }
}
