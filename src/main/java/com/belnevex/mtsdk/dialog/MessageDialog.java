/*
 * Shows a one-button message dialog: show(int) logs, builds the content and shows it in one step.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;

/**
 * A message with an OK button.
 */
public class MessageDialog extends Dialog {
    public String message;

    public MessageDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
    }

    /**
     * @param code the answer's code, logged with the message
     */
    public void show(int code) {
        Log.i(NetWorkConst.EYUTAG, "MessageDialog " + code + " " + message);
        // The layout is set on every call, so message must be assigned first; calling the
        // inherited show() alone skips this setup.
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_dialog_message"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "tvMsg"))).setText(message);
        findViewById(ResourceUtil.getId(getContext(), "btnOk")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses; nothing is reported back to the caller.
                dismiss();
            }
        });
        show();
    }
}
