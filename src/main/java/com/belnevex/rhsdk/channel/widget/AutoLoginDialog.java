/*
 * Dialog that inflates a layout looked up by name through ResourceUtil and exposes only its cancel
 * button, letting the caller attach a click handler and toggle whether the button is usable.
 */
package com.belnevex.rhsdk.channel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class AutoLoginDialog extends Dialog {

    private Button dialog_cancel;

    public AutoLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "eyu_dialog_autoysdklogin"));
        dialog_cancel = findViewById(ResourceUtil.getId(getContext(), "dialog_cancel"));
    }

    /**
     * Valid only after onCreate has run, which happens once the dialog is shown; before that,
     * dialog_cancel is null and this method and setEnable throw NullPointerException.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        dialog_cancel.setOnClickListener(listener);
    }

    public void setEnable(boolean t) {
        dialog_cancel.setEnabled(t);
        dialog_cancel.setClickable(t);
        // Pressed is set opposite to enabled, so a disabled button is left in its pressed state.
        dialog_cancel.setPressed(!t);
    }
}
