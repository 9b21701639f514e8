/*
 * Runs the first step of account cancellation. It loads a guide page into a WebView and starts a
 * login check whose response goes to RealNameCheckCallback, which receives this fragment. The user
 * must tick a check row before OK replaces this fragment with QuitInstructionsFragment, and the
 * phone, token and uid pass forward unchanged. UnderstandTimer greys out and disables OK while it
 * counts down and restores it at the end; its instance is kept in knowTimer and cancelled in
 * onDestroy.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.quit.RealNameCheckCallback;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class QuitGuideFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivBack;
    public ImageView iv_close;
    public TextView eyu_center_title;
    public View view;
    public WebView wvView;
    public ImageView ivCheck;
    public LinearLayout llCheck;
    public Button btnOk;
    /**
     * Copied from the arguments in onCreate and passed on to the next step.
     */
    public String phoneNum;
    public String token;
    public String uid;
    /**
     * Not created in this class. RealNameCheckCallback sets it, and it is cancelled in onDestroy.
     */
    public UnderstandTimer knowTimer;

    /**
     * Empty or null values are not stored, so onCreate falls back to "" for them.
     */
    public static QuitGuideFragment newInstance(String phoneNum, String token, String uid) {
        QuitGuideFragment fragment = new QuitGuideFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(phoneNum)) {
            bundle.putString("phonenum", phoneNum);
        }
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token);
        }
        if (!TextUtils.isEmpty(uid)) {
            bundle.putString("uid", uid);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at run time; unlike the last step, there is no repeated-click
        // guard here.
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            getActivity().finish();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llCheck" )) {
            // The image's selected state is the only record of agreement, and each tap flips it.
            if (ivCheck.isSelected()) {
                ivCheck.setSelected(false);
            } else {
                ivCheck.setSelected(true);
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk" )) {
            // Agreement is checked only when OK is tapped; without it only a toast appears.
            if (ivCheck.isSelected()) {
                // The next step receives the same phone, token and uid that this fragment got.
                replaceFragmentToActivity(QuitInstructionsFragment.newInstance(phoneNum, token, uid), true);
            } else {
                MeritTool.toast(getActivity(), "请同意阅读注销条件", false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments are missing the fields stay null and are passed on as null.
        if (getArguments() != null) {
            phoneNum = getArguments().getString("phonenum", "");
            token = getArguments().getString("token", "");
            uid = getArguments().getString("uid", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_quit_guide"), container, false);
        ivBack = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"));
        eyu_center_title.setText("用户注销说明");
        ivBack.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        llCheck = view.findViewById(ResourceUtil.getId(getActivity(), "llCheck"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        wvView = view.findViewById(ResourceUtil.getId(getActivity(), "wvView"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        btnOk.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        // Logs the exact URL that is loaded on the next line.
        Log.i(NetWorkConst.EYUTAG, NetHostConst.USER_URL+ "cancel/guide.html");
        wvView.loadUrl(NetHostConst.USER_URL + "cancel/guide.html");

        // Runs on each view creation and passes only the uid; the result is handled inside
        // RealNameCheckCallback.
        NetworkApi.networkCheckLogin(getActivity(), uid, new RealNameCheckCallback(this));

        return view;
    }

    /**
     * An inner, non-static class, so it can reach btnOk and getActivity of the fragment that owns
     * it.
     */
    public class UnderstandTimer extends CountDownTimer {

        public UnderstandTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button on every tick; the seconds shown are truncated, so 4500 ms left
            // displays "(4S)".
            btnOk.setClickable(false);
            btnOk.setText("我已知晓(" + millisUntilFinished / 1000 + "S)");
            btnOk.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "merit_recharge_button_gray"));
        }

        @Override
        public void onFinish() {

            btnOk.setText("我已知晓");
            // Clickable again only when the countdown completes, and the normal background is
            // restored.
            btnOk.setClickable(true);
            btnOk.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "merit_recharge_button"));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks that would otherwise touch btnOk and getActivity after the
        // fragment is destroyed.
        if (knowTimer != null) {
            knowTimer.cancel();
            knowTimer = null;
        }
    }
}
