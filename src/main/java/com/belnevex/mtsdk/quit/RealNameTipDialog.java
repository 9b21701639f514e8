/*
 * Shows a single-button notice built in onCreate from msg and okText, which must be set before the
 * first show; its button ends the whole activity.
 */
package com.belnevex.mtsdk.quit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;

/**
 * The account has no real name: it can't be cancelled; OK leaves the flow.
 */
public class RealNameTipDialog extends Dialog {
    public final RealNameCheckCallback callback;
    public final Activity activity;
    public String msg;
    public String okText;

    public RealNameTipDialog(RealNameCheckCallback callback, Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "eyu_base_Dialog"));
        this.callback = callback;
        this.activity = activity;
        // Back presses and outside touches can't close it, so the button is the only way out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_dialog_message"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "tvMsg"))).setText(msg);
        Button btnOk = findViewById(ResourceUtil.getId(getContext(), "btnOk"));
        // A null okText leaves the button blank.
        btnOk.setText(okText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so it isn't left attached
                // to a finishing window.
                dismiss();
                activity.finish();
            }
        });
    }
}
