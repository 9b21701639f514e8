/*
 * Hosts the cancellation flow in the content view; the first step is added only on a fresh start,
 * since after recreation the fragment manager restores the current step itself.
 */
package com.belnevex.mtsdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;

/**
 * Hosts the account cancellation, starting with its login step.
 */
public class MeritQuitActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new QuitUserLoginFragment())
                    .commit();
        }
    }
}
