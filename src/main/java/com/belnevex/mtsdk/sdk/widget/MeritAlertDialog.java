/*
 * A dialog themed with the named style resource. The message is kept at construction and written
 * into the tvMsg view in onCreate, when the layout is first inflated.
 */
package com.belnevex.mtsdk.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;

/**
 * The SDK's loading dialog.
 */
public class MeritAlertDialog extends Dialog {
    public final String message;

    public MeritAlertDialog(Activity activity, String message, boolean cancelable) {
        super(activity, ResourceUtil.getStyleId(activity, "eyu_base_Dialog"));
        this.message = message;
        // With false, neither back nor a tap outside the dialog dismisses it.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_dialog_loading"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "tvMsg"))).setText(message);
    }
}
