/*
 * Supplies an OkHttp event-listener factory that builds a fresh listener for each call and logs
 * three of its events under EYUTAG.
 */
package com.belnevex.mtsdk.net;

import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs the start, end and failure of each call.
 */
public class NetEventListenerFactory {
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            // The URL is read once, when the listener is created, so all three log lines of a call
            // name the same address.
            final String url = call.request().url().toString();
            return new EventListener() {
                @Override
                public void callStart(Call call) {
                    Log.i(NetWorkConst.EYUTAG, "callStart " + url);
                }

                @Override
                public void callEnd(Call call) {
                    Log.i(NetWorkConst.EYUTAG, "callEnd " + url);
                }

                @Override
                public void callFailed(Call call, IOException ioe) {
                    // Failures go to the error log with the exception's text.
                    Log.e(NetWorkConst.EYUTAG, "callFailed " + url + " " + ioe);
                }
            };
        }
    };
}
