/*
 * Application subclass that only runs its parent's startup logic.
 */
package com.belnevex.demo;

import com.belnevex.mtsdk.requests.MeritApplication;

public class DemoApplication extends MeritApplication
{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
