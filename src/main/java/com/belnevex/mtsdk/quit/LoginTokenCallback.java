/*
 * Handles the reply to the quit check that QuitLoginCallback sends after a successful login. On
 * success it opens QuitGuideFragment with the account, login token and uid. Otherwise it shows the
 * server's message in a dialog. The account and the hosting fragment come from the
 * QuitLoginCallback it was built with.
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitGuideFragment;

import org.json.JSONObject;

public class LoginTokenCallback implements MeritApiCallback {
    public final QuitLoginCallback quitLoginCallback;
    public final String loginToken;
    public final String uid;

    public LoginTokenCallback(QuitLoginCallback quitLoginCallback, String loginToken, String uid) {
        this.quitLoginCallback = quitLoginCallback;
        this.loginToken = loginToken;
        this.uid = uid;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        try {
            ResponseEntity responseEntity = ApiResponseFactory.handleResponse(jsonObject);
            // The decision rests only on the parsed response's success flag.
            if (responseEntity.isSuccess()) {
                // The guide fragment gets the token and uid from the login reply, so it can make
                // later requests for this user.
                QuitGuideFragment quitGuideFragment = QuitGuideFragment.newInstance(quitLoginCallback.account, loginToken, uid);

                quitLoginCallback.fragment.replaceFragmentToActivity(quitGuideFragment, true);
            } else {
                MessageDialog msgDialog = new MessageDialog(quitLoginCallback.fragment.getActivity());
                msgDialog.message = responseEntity.msg;
                msgDialog.show(11066);
            }
        } catch (Exception e) {
            // Any exception while parsing or switching fragments is only printed.
            e.printStackTrace();
        }
    }

    /**
     * A failed network call does nothing, so no message reaches the user.
     */
    @Override
    public void EyuApiFailCallBack(Error error) {

    }
}
