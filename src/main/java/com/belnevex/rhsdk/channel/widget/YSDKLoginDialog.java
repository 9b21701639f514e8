/*
 * Login-choice dialog that shows QQ and WeChat images from a layout resolved by name through
 * ResourceUtil. Callers receive clicks on both images through one listener.
 */
package com.belnevex.rhsdk.channel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belnevex.mtsdk.activity.ResourceUtil;

public class YSDKLoginDialog extends Dialog {

    private ImageView eyulogin_qq, eyulogin_wechat;

    public YSDKLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "eyu_dialog_ysdklogin"));
        eyulogin_qq = findViewById(ResourceUtil.getId(getContext(), "eyulogin_qq"));
        eyulogin_wechat = findViewById(ResourceUtil.getId(getContext(), "eyulogin_wechat"));
    }

    /**
     * One listener serves both images, so it must tell them apart by view id. Call this only after
     * onCreate, because both fields are null until then.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        eyulogin_qq.setOnClickListener(listener);
        eyulogin_wechat.setOnClickListener(listener);
    }

    public void setEnable(boolean t) {

    }
}
