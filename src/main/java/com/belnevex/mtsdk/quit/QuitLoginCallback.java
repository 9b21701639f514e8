/*
 * Handles the login reply in the account-quit flow. On success it pulls the uid and loginToken
 * from data and data.user. It then sends the quit check with a LoginTokenCallback that carries
 * this object, so that callback can reach the account and the fragment. On failure it logs the
 * error and toasts the server's "msg".
 */
package com.belnevex.mtsdk.quit;

import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitLoginCallback implements MeritApiCallback {
    public final QuitUserLoginFragment fragment;
    public final String account;

    public QuitLoginCallback(QuitUserLoginFragment mQuitUserLoginFragment, String account) {
        this.fragment = mQuitUserLoginFragment;
        this.account = account;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());

        JSONObject jsonObject = new JSONObject();
        try {
            // The error message is parsed as JSON. If it is not JSON, the JSONException is printed
            // and no toast is shown.
            jsonObject = new JSONObject(error.getMessage());
            String msg = jsonObject.getString("msg");
            // Skips the toast when the fragment has no activity, for example after it has been
            // detached.
            if (fragment.getActivity() != null) {
                MeritTool.toast(fragment.getActivity(), msg, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A reply without data, data.user, user.uid or loginToken throws here. The exception
            // is only printed, and no quit check is sent.
            jsonObject = response.getJSONObject("data");
            JSONObject user = jsonObject.getJSONObject("user");
            String uid = user.getString("uid");
            String loginToken = jsonObject.getString("loginToken");
            NetworkApi.networkWithQuitCheck(fragment.getActivity(), uid, new LoginTokenCallback(this, loginToken, uid));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
