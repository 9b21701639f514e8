/*
 * A confirmation dialog that sends the account-cancellation request when its OK button is pressed.
 * The phone, SMS code, ID card, name and reason are fixed at construction and sent unchanged. The
 * token and uid are read from the fragment at click time, and CancelRequestCallback shows the
 * result.
 */
package com.belnevex.mtsdk.quit;

import android.content.Context;
import android.view.View;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.BaseDialog;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

/**
 * Confirmation dialog for account cancellation. It holds the form's values that are sent with the
 * request.
 */
public class CancelConfirmDialog extends BaseDialog {
    public final QuitCannelFragment fragment;
    public final String phone;
    public final String smsCode;
    public final String idCard;
    public final String name;
    public final String reason;

    public CancelConfirmDialog(QuitCannelFragment fragment, Context context, String phone, String smsCode, String idCard, String name, String reason) {
        super(context);
        this.fragment = fragment;
        this.phone = phone;
        this.smsCode = smsCode;
        this.idCard = idCard;
        this.name = name;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        // The base dialog handles the click first, and only after that is the request sent.
        super.onClick(v);
        // A request goes out only for the view whose id is btnOk and is not btnCannel. Any other
        // view sends nothing. The callback gets this dialog so it can reach the fragment's
        // activity and the context.
        if (v.getId() != ResourceUtil.getId(getContext(), "btnCannel")
                && v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            //注销接口调用
            NetworkApi.networkWithCannel(fragment.getActivity(), fragment.token, phone, smsCode, idCard, name, reason, fragment.uid, new CancelRequestCallback(this));
        }
    }
}
