/*
 * Shows AdsManager.reports as a plain text list, one row per entry, in a ListView built in code
 * with no layout resource, so nothing but the adapter decides its look.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

/**
 * What the ad channel has been told.
 */
public class MeritADReportActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, AdsManager.reports));
        setContentView(listView);
    }
}
