/*
 * Backs a list view with one TextView row per stored user, showing its account. replaceData copies
 * the given list and redraws, and selectable decides whether rows are enabled.
 */
package com.belnevex.mtsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevex.mtsdk.core.base.bean.UserLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of UserLocal, each showing its account; with selectable they can be picked.
 */
public class AccountAdapter extends BaseAdapter {
    public final Context context;
    public boolean selectable = false;
    public List<UserLocal> data = new ArrayList<>();

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void replaceData(List<UserLocal> list) {
        // Copies the list, so later changes to the caller's list reach the adapter only through
        // another replaceData.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserLocal getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the data is replaced.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Applies to every row at once; false makes rows unclickable.
        return selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; padding is 24 pixels on each side.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setPadding(24, 24, 24, 24);
        textView.setText(getItem(position).account);
        return textView;
    }
}
