package com.belnevex.mtsdk.quit;

import android.content.Context;
import android.view.View;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.dialog.BaseDialog;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

/**
 * Confirmation dialog for account cancellation. It holds the role details that are sent with the
 * request.
 */
public class CancelClickListener extends BaseDialog {
    public final QuitCannelFragment fragment;
    public final String userId;
    public final String channelId;
    public final String serverId;
    public final String name;
    public final String roleId;

    public CancelClickListener(QuitCannelFragment fragment, Context context, String userId, String channelId, String serverId, String name, String roleId) {
        super(context);
        this.fragment = fragment;
        this.userId = userId;
        this.channelId = channelId;
        this.serverId = serverId;
        this.name = name;
        this.roleId = roleId;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every button.
        super.onClick(v);
        // Only a click on btnOk sends the cancellation request. Any other view, btnCannel
        // included, gets nothing more here.
        if (v.getId() != ResourceUtil.getId(getContext(), "btnCannel")
                && v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            //注销接口调用
            NetworkApi.networkWithCannel(fragment.getActivity(), fragment.token, userId, channelId, serverId, name, roleId, fragment.uid, new CancelRequestCallback(this));
        }
    }
}
