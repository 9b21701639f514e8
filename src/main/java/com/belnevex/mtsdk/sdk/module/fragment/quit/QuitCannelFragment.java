/*
 * Runs the last step of account cancellation: a form that collects a reason, name, ID number,
 * phone and SMS code. newInstance stores the phone, token and uid in arguments, onCreate copies
 * them into fields, and onCreateView binds every view, registers this fragment as the only click
 * listener and fills the reason adapter. onClick cannot run before onCreateView, because the
 * views, the input manager and the adapter it uses are assigned there. The SMS branch starts a
 * countdown and requests a code, and the reason row opens a drop-down built once and then reused.
 * The OK branch validates the fields in a fixed order and hands the values to CancelConfirmDialog.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.adapter.AccountAdapter;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.network.NetworkApi;
import com.belnevex.mtsdk.quit.AccountSelectListener;
import com.belnevex.mtsdk.quit.CancelConfirmDialog;
import com.belnevex.mtsdk.quit.DismissListener;
import com.belnevex.mtsdk.quit.SmsCodeCallback;
import com.belnevex.mtsdk.sdk.util.CodeTimerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Final step of account cancellation. It collects the reason, name, ID number, phone and SMS code,
 * then passes them to CancelConfirmDialog for a confirmation dialog. One click handler serves
 * every control.
 */
public class QuitCannelFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivBack;
    public ImageView iv_close;
    public TextView eyu_center_title;
    public ImageView ivMore;
    public View view;
    public TextView tvQuitPhone;
    public TextView eyu_getsms_code;
    public Button btnOk;
    public Button btnCannel;
    /**
     * phoneNum, token and uid are set in onCreate from the arguments and become "" when
     * newInstance left a key out.
     */
    public String phoneNum;
    public String token;
    public String uid;
    /**
     * Time of the last accepted click, shared by every control; starting at 0 lets the very first
     * click pass, since now minus 0 is far above 2000.
     */
    public long firstClickTime = 0;

    /**
     * Tapping this row opens the drop-down, and the row is also the popup's anchor and its source
     * for width and row height.
     */
    public LinearLayout llUserClick;
    public EditText etMsg;
    public EditText etName;
    public EditText etNum;
    public EditText etPhone;
    public EditText etSmsCode;
    /**
     * Assigned in onCreateView and used only to hide the keyboard before an SMS request.
     */
    public InputMethodManager manager;

    /**
     * Null until the first tap on the reason row; the same window is reused on every later tap.
     */
    public PopupWindow window;
    /**
     * Created in onCreateView with the six fixed reason entries, and shown by the drop-down list.
     */
    public AccountAdapter accountAdapter;

    /**
     * Null or empty values are left out of the bundle, so onCreate's "" default applies; for
     * example a null uid becomes uid "".
     */
    public static QuitCannelFragment newInstance(String phoneNum, String token, String uid) {
        QuitCannelFragment fragment = new QuitCannelFragment();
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
        // 2秒内的重复点击忽略
        if ((System.currentTimeMillis() - firstClickTime) < 2000) {
            return;
        }
        // Updated before the id is matched, so even a click that matches no branch starts a new
        // two-second window.
        firstClickTime = System.currentTimeMillis();

        // Ids are looked up by resource name at run time and compared one branch after another;
        // the first match wins.
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {
            getActivity().finish();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {
            // Failures to hide the keyboard are swallowed so that they cannot stop the SMS request
            // below.
            try {
                if (getActivity().getCurrentFocus() != null
                        && getActivity().getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {

            }

            // The number comes from the editable phone field, not from the phoneNum argument shown
            // in tvQuitPhone.
            String telNum = etPhone.getText().toString().trim();
            // The countdown and the request both start only when MeritTool.isMobile accepts the
            // number; otherwise only a toast appears.
            if (MeritTool.isMobile(telNum)) {
                // Runs 60000 ms in 1000 ms steps on the get-code label, so 60 ticks in all.
                new CodeTimerUtil(60000, 1000, eyu_getsms_code, getActivity()).start();
                SmsCodeCallback smsCodeCallback = new SmsCodeCallback(this);
                // The literal "2" is passed through unchanged; replies go to SmsCodeCallback,
                // which holds this fragment.
                NetworkApi.networkWithGetSMSCode(getContext(), telNum, "2", smsCodeCallback);

            } else {
                MeritTool.toast(getContext(), "请输入正确的手机号码", false);
            }

        } else if (v.getId() == ResourceUtil.getId(getContext(), "llUserClick" )) {

            // The arrow icon is switched on every open; DismissListener receives this fragment
            // when the window closes.
            ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(), "merit_down_arrow_up"));

            if (window == null) {
                // This local view shadows the field view, which keeps the fragment's root layout.
                View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "merit_window_account_drop_down"), null);

                //新建一个弹出窗口容器
                window = new PopupWindow(getActivity());
                //给容器设置内容布局
                window.setContentView(view);

                ListView lvAccountList = view.findViewById(ResourceUtil.getId(getActivity(), "lv_account_list"));
                lvAccountList.setBackgroundColor(Color.WHITE);//设置list背景色
                lvAccountList.setOnItemClickListener(new AccountSelectListener(this));

                // An empty TextView is added as a footer, which gives the list one extra row after
                // the reasons.
                TextView tvFootView = new TextView(getActivity());
                lvAccountList.addFooterView(tvFootView);

                // The footer is added before setAdapter, an order that older platform versions
                // require.
                lvAccountList.setAdapter(accountAdapter);

                window.setAnimationStyle(0);
                // The width is read from the laid-out row at click time, so the popup matches the
                // input row's width.
                int width = llUserClick.getWidth();
                window.setWidth(width);//设置宽度和输入框宽度一致

                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setOnDismissListener(new DismissListener(this));
            }
            // The height is recomputed on each open from up to six rows plus 20% of one row; with
            // a 100 px row and six entries it is 100*6 + 20 = 620 px.
            int count = Math.min(accountAdapter.getCount(), 6);
            window.setHeight(llUserClick.getHeight()*count+(int)(llUserClick.getHeight()  * 0.2));//设置高度为最多6个条目的高度
            window.setOutsideTouchable(true); //点击外部消失
            window.showAsDropDown(llUserClick);  //设置弹窗位置:showAsDropDown

        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnOk" )) {
            // All values are trimmed, so input made only of spaces counts as empty.
            String msg = etMsg.getText().toString().trim();
            String name = etName.getText().toString().trim();
            String num = etNum.getText().toString().trim();

            String telNum = etPhone.getText().toString().trim();
            String smsCode = etSmsCode.getText().toString().trim();

            // Checks run in order and only the first failure is reported; the dialog is built only
            // when all of them pass.
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(getContext(), "请选择原因", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(num)) {
                Toast.makeText(getContext(), "请输入身份证", Toast.LENGTH_SHORT).show();
            }else if (num.length() < 18) {
                Toast.makeText(getContext(), "请输入正确的身份证", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(telNum)) {
                MeritTool.toast(getContext(), "请输入电话号码", false);
            } else if (TextUtils.isEmpty(smsCode)) {
                MeritTool.toast(getContext(), "请输入验证码", false);
            } else {

                String message = "亲爱的玩家，感谢你对我们游戏的支持!注销账号后，你的游戏账号数据将全部清除，不可恢复。确定要注销吗?";
                String confirmText = "确认注销";
                // This branch only builds and shows the confirmation. The dialog receives this
                // fragment, the activity and every collected value, plus the warning text and
                // button label.
                CancelConfirmDialog confirmDialog = new CancelConfirmDialog(this, getActivity(), telNum, smsCode, num, name, msg);
                // The text and button label are set after construction but before show, so the
                // dialog has them when it appears.
                confirmDialog.msg = message;
                confirmDialog.confirmText = confirmText;
                confirmDialog.show();
            }

        } else if (v.getId() == ResourceUtil.getId(getContext(), "btnCannel" )) {
            // Cancel ends the whole activity, the same as the close icon, rather than going back
            // one step.
            getActivity().finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was made without newInstance; the fields then
        // stay null.
        if (getArguments() != null) {
            phoneNum = getArguments().getString("phonenum", "");
            token = getArguments().getString("token", "");
            uid = getArguments().getString("uid", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_quit_cannel"), container, false);
        ivBack = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"));
        eyu_center_title.setText("用户注销");
        tvQuitPhone = view.findViewById(ResourceUtil.getId(getActivity(),"tvQuitPhone"));
        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));
        llUserClick = view.findViewById(ResourceUtil.getId(getActivity(), "llUserClick"));
        ivMore = view.findViewById(ResourceUtil.getId(getActivity(), "ivMore"));
        etMsg = view.findViewById(ResourceUtil.getId(getActivity(), "etMsg"));
        etName = view.findViewById(ResourceUtil.getId(getActivity(), "etName"));
        etNum = view.findViewById(ResourceUtil.getId(getActivity(), "etNum"));
        // The phone input is the view with id "etUserName".
        etPhone = view.findViewById(ResourceUtil.getId(getActivity(), "etUserName"));
        etSmsCode = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_smscode"));

        // Obtained here so that the SMS branch of onClick can hide the keyboard.
        manager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        btnCannel = view.findViewById(ResourceUtil.getId(getActivity(), "btnCannel"));
        ivBack.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        llUserClick.setOnClickListener(this);
        eyu_getsms_code.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCannel.setOnClickListener(this);

        accountAdapter = new AccountAdapter(getActivity());
        accountAdapter.selectable = true;
        // These six entries are the whole content of the drop-down; each sets only its second text
        // argument and the value "1", with the rest empty.
        List<UserLocal> data = new ArrayList<>();
        data.add(new UserLocal("", "游戏不好玩", "", "", "1"));
        data.add(new UserLocal("", "游戏权益不够", "", "", "1"));
        data.add(new UserLocal("", "充值问题", "", "", "1"));
        data.add(new UserLocal("", "官方频繁联系", "", "", "1"));
        data.add(new UserLocal("", "不想玩游戏了", "", "", "1"));
        data.add(new UserLocal("", "其他", "", "", "1"));
        accountAdapter.replaceData(data);

        // Shows the phone passed in through the arguments, which is "" when none was given.
        tvQuitPhone.setText(phoneNum);
        return view;
    }
}
