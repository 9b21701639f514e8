/*
 * When the user taps a row in the fragment's account list, this listener copies that row's account
 * into the fragment's input field and closes the popup. It reads the fragment's accountAdapter,
 * etMsg and window directly, so all three must be set before any click.
 */
package com.belnevex.mtsdk.quit;

import android.view.View;
import android.widget.AdapterView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

/**
 *   Describe 账号选择监听器
 */
public class AccountSelectListener implements AdapterView.OnItemClickListener {
    public final QuitCannelFragment fragment;

    public AccountSelectListener(QuitCannelFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the adapter's count fills nothing, but the popup below is still
        // closed.
        if (position < fragment.accountAdapter.getCount()) {

            UserLocal userLocal = fragment.accountAdapter.getItem(position);
            if (userLocal != null) fragment.etMsg.setText(userLocal.account);

        }
        // Runs on every click, whether or not an account was copied.
        fragment.window.dismiss();
    }
}
