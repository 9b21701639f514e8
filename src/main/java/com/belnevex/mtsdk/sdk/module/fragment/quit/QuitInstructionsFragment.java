/*
 * Runs the middle step of account cancellation: it shows an instructions page in a WebView and
 * requires a ticked check row before moving on. OK with the row ticked replaces this fragment with
 * QuitCannelFragment and passes the phone, token and uid forward; without it a toast appears. Back
 * pops the back stack, while close and cancel both end the activity.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.os.Bundle;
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
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class QuitInstructionsFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivBack;
    public ImageView iv_close;
    public TextView eyu_center_title;
    public View view;
    public WebView wvView;
    public ImageView ivCheck;
    public LinearLayout llCheck;
    public Button btnOk;
    public Button btnCannel;
    public String phoneNum;
    public String token;
    public String uid;

    /**
     * Keys are written only for non-empty values; onCreate reads missing ones as "".
     */
    public static QuitInstructionsFragment newInstance(String phoneNum, String token, String uid) {
        QuitInstructionsFragment fragment = new QuitInstructionsFragment();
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
        // Each branch compares the clicked id with an id resolved by name; there is no
        // repeated-click guard.
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            getActivity().finish();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "llCheck" )) {
            // Tapping the row toggles the image's selected state, which is what OK reads.
            if (ivCheck.isSelected()) {
                ivCheck.setSelected(false);
            } else {
                ivCheck.setSelected(true);
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk" )) {
            // Moves on only when the row is ticked; the values received are forwarded unchanged.
            if (ivCheck.isSelected()) {
                replaceFragmentToActivity(QuitCannelFragment.newInstance(phoneNum, token, uid), true);
            } else {
                MeritTool.toast(getActivity(), "请同意阅读注销须知", false);
            }
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnCannel" )) {
            // Cancel ends the whole activity rather than returning to the guide step.
            getActivity().finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null.
        if (getArguments() != null) {
            phoneNum = getArguments().getString("phonenum", "");
            token = getArguments().getString("token", "");
            uid = getArguments().getString("uid", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by resource name, like every view id below.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_quit_instructions"), container, false);
        ivBack = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"));
        eyu_center_title.setText("用户注销须知");
        wvView = view.findViewById(ResourceUtil.getId(getActivity(), "wvView"));
        llCheck = view.findViewById(ResourceUtil.getId(getActivity(), "llCheck"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        btnCannel = view.findViewById(ResourceUtil.getId(getActivity(), "btnCannel"));
        ivBack.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCannel.setOnClickListener(this);
        // The same URL is logged and then loaded, so the log shows exactly which page was
        // requested.
        Log.i(NetWorkConst.EYUTAG, NetHostConst.USER_URL + "cancel/instructions.html");
        wvView.loadUrl(NetHostConst.USER_URL + "cancel/instructions.html");

        return view;
    }
}
