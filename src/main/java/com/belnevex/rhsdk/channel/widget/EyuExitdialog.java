/*
 * Exit-confirmation dialog whose view is inflated in the constructor and attached in onCreate,
 * where the exit, cancel and close-icon views get this dialog as their click listener. onClick
 * resolves each view id by name and forwards exit or cancel to the Exitdialoglistener. It passes
 * the dialog along so the listener can dismiss it, because the dialog never dismisses itself.
 */
package com.belnevex.rhsdk.channel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class EyuExitdialog extends Dialog implements View.OnClickListener {
    private View mView;
    private Context mContext;
    ImageView iv_exit;
    Button mExitebt, mCancelbt;
    private Exitdialoglistener mExitdialoglistener;


    public EyuExitdialog(Context context, Exitdialoglistener mExitListener) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
        this.mContext = context;
        this.mExitdialoglistener = mExitListener;
        // Inflated with a null parent, so the layout_* attributes on the XML root are not applied.
        mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "eyu_dialog_exit"), null);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);

        mExitebt = findViewById(ResourceUtil.getId(mContext, "exit"));
        mCancelbt = findViewById(ResourceUtil.getId(mContext, "cancel"));
        iv_exit = findViewById(ResourceUtil.getId(mContext, "iv_exit"));
        mExitebt.setOnClickListener(this);
        mCancelbt.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        iv_exit.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // With a null listener, exit and cancel clicks do nothing at all, and the dialog does not
        // close.
        if (v.getId() == ResourceUtil.getId(getContext(), "exit")) {
            if (mExitdialoglistener != null)
                mExitdialoglistener.exit(this);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cancel")) {
            if (mExitdialoglistener != null)
                mExitdialoglistener.cancle(this);
        } else if (v.getId() == ResourceUtil.getId(getContext(), "iv_exit")) {
        }
    }


    /**
     * Each method receives the dialog instance, so the implementer decides whether to dismiss it.
     */
    public interface Exitdialoglistener {
        void exit(EyuExitdialog dialog);

        void cancle(EyuExitdialog dialog);
    }
}
