/*
 * A two-button dialog whose fields are read once in onCreate, which runs on the first show, so msg
 * and confirmText must be set before that.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;

/**
 * A confirmation: msg with btnOk (confirmText) and btnCannel; a click dismisses it.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    public String msg;
    public String confirmText;
    public Button btnOk;
    /**
     * btnOk and btnCannel stay null until onCreate has run.
     */
    public Button btnCannel;

    public BaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_dialog_base"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "tvMsg"))).setText(msg);
        btnOk = findViewById(ResourceUtil.getId(getContext(), "btnOk"));
        btnCannel = findViewById(ResourceUtil.getId(getContext(), "btnCannel"));
        // A null confirmText keeps the layout's own button label.
        if (confirmText != null) {
            btnOk.setText(confirmText);
        }
        btnOk.setOnClickListener(this);
        btnCannel.setOnClickListener(this);
    }

    /**
     * Both buttons share this handler; subclasses such as CancelConfirmDialog call super first and
     * then act on btnOk.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
