/*
 * Hosts a WebView-based user center with a bottom tab menu that loads account, message, gift,
 * customer-service, coupon or share pages. onCreate binds the views, configures the WebView and
 * registers JavaScript bridges. It then either loads the "url" extra directly with the menu
 * hidden, or shows the menu and simulates a tap on the tab named by the "actionName" extra.
 * onClick moves the tab selection through setMenuItemSelected and loads that tab's URL, while the
 * H5 page reports results back through handleWebviewCompeletedTask. File picks requested by the
 * page go through the chrome client to an image chooser, and onActivityResult returns the chosen
 * Uri to whichever callback field was stored.
 */
package com.belnevex.mtsdk.FAQ;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritADReportActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.web.FaqHandler;
import com.belnevex.mtsdk.web.FaqUrlBuilder;
import com.belnevex.mtsdk.web.JsCustom1Bridge;
import com.belnevex.mtsdk.web.JsCustomBridge;
import com.belnevex.mtsdk.web.JsKfCenterBridge;
import com.belnevex.mtsdk.web.PermissionRationaleListener;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.session.SessionManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity：用户中心(FAQ)
 */
public class MeritFaqActivity extends Activity implements View.OnClickListener {

    public WebView webView;
    public ImageView ivBack;
    public ImageView ivClose;
    public TextView tvTitle;
    /**
     * Set from the "actionName" intent extra; besides choosing the opening tab, a non-empty value
     * makes onDestroy send MSG_FAQ_CLOSED.
     */
    public String actionName;
    public LinearLayout llMenu;
    public ProgressBar pbLoading;
    public LinearLayout llAccount;
    public LinearLayout llMsg;
    public LinearLayout llGift;
    public LinearLayout llKf;
    public LinearLayout llCoupon;
    public LinearLayout llShare;
    public WebSettings webSettings = null;
    /**
     * Counts taps on the title in onClick; at twelve or more, each tap opens
     * MeritADReportActivity.
     */
    public int clickCount = 0;
    /**
     * Bound to the main looper, so its messages run on the UI thread; onClick posts message codes
     * 2 and 3 to it, and onDestroy clears everything still pending.
     */
    public Handler mHandler = new FaqHandler(this, Looper.getMainLooper());

    @Override
    public void onClick(View v) {
        // Views are matched by ids looked up by name through ResourceUtil on each click, so the
        // layout's resource names must match these strings exactly.
        if (v.getId() == ResourceUtil.getId(this, "eyu_center_title")) {
            // Tapping the title repeatedly opens the ad report page
            clickCount++;
            // Once the count reaches 12, every further tap also starts the report page, because
            // this branch never resets the count.
            if (clickCount >= 12) {
                startActivity(new Intent(this, MeritADReportActivity.class));
            }
            // Removing before posting keeps at most one message 2 queued, so its 2000 ms delay
            // restarts from the latest tap.
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessageDelayed(2, 2000);
        } else if (v.getId() == ResourceUtil.getId(this, "eyu_iv_close")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "eyu_iv_back")) {
            // Back walks the WebView history first and closes the activity only when there is no
            // page left to return to.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == ResourceUtil.getId(this, "llAccount")) {
            // A tab that is already selected ignores further taps, so it is not reloaded; the
            // other five items are deselected so only one stays highlighted.
            if (!v.isSelected()) {
                setMenuItemSelected(llAccount, true);
                setMenuItemSelected(llMsg, false);
                setMenuItemSelected(llCoupon, false);
                setMenuItemSelected(llGift, false);
                setMenuItemSelected(llKf, false);
                setMenuItemSelected(llShare, false);
                // The account tab uses MeritTool's H5 URL rather than FaqUrlBuilder; message 3 is
                // posted one second after every tab load.
                webView.loadUrl(MeritTool.getH5url(this));
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        } else if (v.getId() == ResourceUtil.getId(this, "llMsg")) {
            if (!v.isSelected()) {
                setMenuItemSelected(llAccount, false);
                setMenuItemSelected(llMsg, true);
                setMenuItemSelected(llCoupon, false);
                setMenuItemSelected(llGift, false);
                setMenuItemSelected(llKf, false);
                setMenuItemSelected(llShare, false);
                // FaqUrlBuilder builds the page URL from the stored user id and account, read
                // through SPUtils, plus a page constant; the gift, customer-service and coupon
                // tabs follow the same pattern.
                webView.loadUrl(FaqUrlBuilder.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqUrlBuilder.msgPage));
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        } else if (v.getId() == ResourceUtil.getId(this, "llGift")) {
            if (!v.isSelected()) {
                setMenuItemSelected(llAccount, false);
                setMenuItemSelected(llMsg, false);
                setMenuItemSelected(llCoupon, false);
                setMenuItemSelected(llGift, true);
                setMenuItemSelected(llKf, false);
                setMenuItemSelected(llShare, false);
                webView.loadUrl(FaqUrlBuilder.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqUrlBuilder.giftPage));
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        } else if (v.getId() == ResourceUtil.getId(this, "llKf")) {
            if (!v.isSelected()) {
                setMenuItemSelected(llAccount, false);
                setMenuItemSelected(llMsg, false);
                setMenuItemSelected(llCoupon, false);
                setMenuItemSelected(llGift, false);
                setMenuItemSelected(llKf, true);
                setMenuItemSelected(llShare, false);
                webView.loadUrl(FaqUrlBuilder.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqUrlBuilder.kfPage));
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        } else if (v.getId() == ResourceUtil.getId(this, "llShare")) {
            if (!v.isSelected()) {
                setMenuItemSelected(llAccount, false);
                setMenuItemSelected(llMsg, false);
                setMenuItemSelected(llGift, false);
                setMenuItemSelected(llKf, false);
                setMenuItemSelected(llCoupon, false);
                setMenuItemSelected(llShare, true);
                // The share tab loads SessionManager's shareUrl directly; onCreate hides this tab
                // when that URL is empty.
                webView.loadUrl(SessionManager.getInstance().shareUrl);
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        } else if (v.getId() == ResourceUtil.getId(this, "llCoupon")) {
            if (!v.isSelected()) {
                setMenuItemSelected(llAccount, false);
                setMenuItemSelected(llMsg, false);
                setMenuItemSelected(llGift, false);
                setMenuItemSelected(llKf, false);
                setMenuItemSelected(llShare, false);
                setMenuItemSelected(llCoupon, true);
                webView.loadUrl(FaqUrlBuilder.getUrl(this, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqUrlBuilder.couponPage));
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view are resolved by name through ResourceUtil rather than through
        // generated R constants.
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_faq"));
        webView = findViewById(ResourceUtil.getId(this, "myEyuWebView"));
        ivBack = findViewById(ResourceUtil.getId(this, "eyu_iv_back"));
        ivClose = findViewById(ResourceUtil.getId(this, "eyu_iv_close"));
        tvTitle = findViewById(ResourceUtil.getId(this, "eyu_center_title"));
        llAccount = findViewById(ResourceUtil.getId(this, "llAccount"));
        llMsg = findViewById(ResourceUtil.getId(this, "llMsg"));
        llGift = findViewById(ResourceUtil.getId(this, "llGift"));
        llKf = findViewById(ResourceUtil.getId(this, "llKf"));
        llCoupon = findViewById(ResourceUtil.getId(this, "llCoupon"));
        llMenu = findViewById(ResourceUtil.getId(this, "llMenu"));
        pbLoading = findViewById(ResourceUtil.getId(this, "pbLoading"));
        llAccount.setOnClickListener(this);
        llMsg.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llKf.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llGift = findViewById(ResourceUtil.getId(this, "llGift"));
        llKf = findViewById(ResourceUtil.getId(this, "llKf"));
        // llShare gets its click listener later, and only on the path where the menu is shown.
        llShare = findViewById(ResourceUtil.getId(this, "llShare"));
        tvTitle.setText("");
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        actionName = intent.getStringExtra("actionName");
        webSettings = webView.getSettings();
        // JavaScript and DOM storage serve the H5 pages and bridges; LOAD_NO_CACHE makes each load
        // go to the network, and wide viewport with overview mode fits the page to the screen
        // width with zoom turned off.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Bridges are registered before the first loadUrl so the first page can reach them as the
        // JavaScript globals custom, kf_center, custom1 and account.
        addJsInterfaces();
        // Lets the H5 page call handleWebviewCompeletedTask
        webView.addJavascriptInterface(this, "account");
        webView.setWebViewClient(new MyWebviewClient());
        // The menu starts hidden and is shown only when no explicit url extra was passed.
        llMenu.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url)) {
            Log.e(NetWorkConst.EYUTAG, "" + url);
            webView.loadUrl(url);
        } else {
            llMenu.setVisibility(View.VISIBLE);
            if (llShare != null) {
                llShare.setOnClickListener(this);
                if (!TextUtils.isEmpty(SessionManager.getInstance().shareUrl)) {
                    llShare.setVisibility(View.VISIBLE);
                } else {
                    llShare.setVisibility(View.GONE);
                }
            }
            // Open the tab requested by the caller
            if ("account".equals(actionName)) {
                // performClick runs onClick, so the chosen tab is selected and loaded as if
                // tapped; an unknown or null actionName leaves the WebView empty with no tab
                // selected.
                llAccount.performClick();
            } else if ("gift".equals(actionName)) {
                llGift.performClick();
            } else if ("msg".equals(actionName)) {
                llMsg.performClick();
            } else if ("kf".equals(actionName)) {
                llKf.performClick();
            } else if ("share".equals(actionName)) {
                llShare.performClick();
            } else if ("coupon".equals(actionName)) {
                llCoupon.performClick();
            }
        }
        // The title listener is attached last, on both the url path and the menu path.
        tvTitle.setOnClickListener(this);
    }

    /**
     * Each bridge receives this activity, and the string argument is the global name the page uses
     * to call it.
     */
    public final void addJsInterfaces() {
        webView.addJavascriptInterface(new JsCustomBridge(this), "custom");
        webView.addJavascriptInterface(new JsKfCenterBridge(this), "kf_center");
        webView.addJavascriptInterface(new JsCustom1Bridge(this), "custom1");
    }

    /**
     * Shows the progress bar when a page starts loading; MyWebChromeClient hides it again when
     * progress reaches 100.
     */
    private class MyWebviewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != pbLoading) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Calling cancel makes the WebView abort any load whose certificate fails validation
         * rather than continue.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslerrorhandler, SslError sslerror) {
            sslerrorhandler.cancel();
        }
    }

    /**
     * Drives the progress bar and title from page events and routes page file-upload requests to
     * the activity's pickers.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pbLoading != null) {
                pbLoading.setProgress(newProgress);
            }
            // Progress runs from 0 to 100; at 100 the bar becomes INVISIBLE, which keeps its
            // layout space, unlike GONE.
            if (newProgress == 100) {
                if (pbLoading != null) pbLoading.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The header shows the loaded page's title, replacing the empty text set in onCreate.
            if (tvTitle != null) tvTitle.setText(title);
        }

        // File chooser for older WebViews
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // This method overrides nothing, so its signature must stay exactly as it is; the
            // result comes back through fileCallback under requestCodeFileChooser.
            openImageChooser(uploadMsg);
        }

        // File chooser for Android 5.0 and above
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored on the activity so onActivityResult can answer it under
            // request code 2; returning true tells the WebView the callback will be invoked.
            MeritFaqActivity.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooserIntent, 2);
            return true;
        }
    }

    /**
     * Downloads go to whatever app handles ACTION_VIEW for the URL; if none exists, startActivity
     * throws, and the error is only logged.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "onDownloadStart  " + e.getMessage());
            }
        }
    }

    /**
     * Called by the page through the "account" bridge with a command name and a JSON string;
     * JavaScript-interface methods run on a WebView background thread, not the UI thread. Unknown
     * commands are only logged.
     */
    @JavascriptInterface
    public void handleWebviewCompeletedTask(final String cmd, String jsonobject) {
        Log.e(NetWorkConst.EYUTAG, "cmd = " + cmd + "   jsonobject = " + jsonobject);
        if (cmd.equals("closeWebviewPage")) {
            finish();
        } else if (cmd.equals("GoToOtherUser")) {
            // Switching user logs out through MeritPtImp and then closes the page.
            MeritPtImp.getInstance().logout(null, "");
            finish();
        } else if (cmd.equals("UseReceipts")) {
            try {
                // Expects a JSON object with a url field; a parse error, a missing field or no app
                // able to view the URL is caught and printed.
                JSONObject jsonObject = new JSONObject(jsonobject);
                String url = jsonObject.getString("url");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (cmd.equals("passwordModify")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonobject);
                String newPwd = jsonObject.getString("newPwd");
                // Rewrites the stored user record with the new password, passing the account for
                // both the second and third arguments, with user id, account and last login type
                // read from SPUtils.
                MeritUserManager.getInstance().saveUser(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT),
                        SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), newPwd, SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd.equals("idCard")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonobject);
                // The JSON is parsed only to check it and is then saved back as a string, so
                // invalid JSON skips the save.
                SPUtils.getInstance().put(NetWorkConst.kEYU_IDCARD, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd.equals("bindMobile")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonobject);
                SPUtils.getInstance().put(NetWorkConst.kEYU_BINDINGINFO, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(NetWorkConst.EYUTAG, "\u5f53\u524d\u65b9\u6cd5\u4e3a\u5b9a\u4e49");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MSG_FAQ_CLOSED is sent only when the activity was opened with a non-empty actionName.
        if (!TextUtils.isEmpty(actionName)) {
            SessionManager.getInstance().send(SessionManager.MSG_FAQ_CLOSED);
        }
        if (mHandler != null) {
            // Clearing with a null token drops all pending messages, so delayed messages 2 and 3
            // cannot run after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Marks the item selected and recolors only its direct TextView children, using c_eyuyellow
     * when selected and colorTextMiddle otherwise. A null item is skipped, which covers tabs the
     * layout does not contain.
     */
    public final void setMenuItemSelected(ViewGroup llItem, boolean isSelected) {
        if (llItem == null) return;
        llItem.setSelected(isSelected);
        for (int i = 0; i < llItem.getChildCount(); i++) {
            View childAt = llItem.getChildAt(i);
            if (childAt instanceof TextView) {
                if (isSelected) {
                    ((TextView) childAt).setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "c_eyuyellow")));
                } else {
                    ((TextView) childAt).setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "colorTextMiddle")));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 serves the single-Uri callback from openImageChooser, and code 2 serves
        // the Uri-array callback from onShowFileChooser.
        if (requestCode == requestCodeFileChooser) {
            if (fileCallback == null)
                return;
            // A pick that does not return RESULT_OK yields a null result that is still delivered,
            // so the page's pending chooser gets an answer.
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (data == null) {
                fileCallback.onReceiveValue(null);
                return;
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == 2) {
            if (filePathCallback == null) {
                return;
            }
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (data == null) {
                filePathCallback.onReceiveValue(null);
                return;
            }
            // Example: picking one image delivers a one-element array, while a non-OK result that
            // carries data delivers an empty array.
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallback.onReceiveValue(new Uri[0]);
            }
            filePathCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission requested in
        // checkStoragePermission.
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_SD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(NetWorkConst.EYUTAG, "\u8bfb\u53d6\u76f8\u518c\u6743\u9650\u5df2\u7ecf\u7533\u8bf7\u6210\u529f");
                // permissionCallback must already have been set by checkStoragePermission when
                // this result arrives.
                permissionCallback.EyuBoolSuccessCallBack(true);
            } else {
                permissionCallback.EyuBoolFailCallBack(false);
                // Permission was denied permanently
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Read album permissions have been banned", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Stores the callback for onRequestPermissionsResult. When the permission is already granted,
     * the callback is not invoked and the page's openFile(true) JavaScript function is called
     * directly; when a rationale is due, a dialog handled by PermissionRationaleListener is shown
     * instead of requesting.
     */
    public final void checkStoragePermission(MeritBoolCallback callback) {
        permissionCallback = callback;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this).setMessage("\u83b7\u53d6\u76f8\u518c\u6743\u9650").setPositiveButton("\u786e\u5b9a", new PermissionRationaleListener(this)).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, NetWorkConst.PERMISSION_CODE_OF_SD);
            }
        } else {
            webView.loadUrl("javascript:openFile(true)");
        }
    }

    /**
     * Pending file-chooser callbacks, each kept from launching a picker until onActivityResult
     * answers it.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> filePathCallback;
    public MeritBoolCallback permissionCallback;
    /**
     * Must differ from the 2 used by onShowFileChooser so that onActivityResult can tell the two
     * callbacks apart.
     */
    public final int requestCodeFileChooser = 100;

    /**
     * Stores the callback before launching the picker so that onActivityResult can answer it; the
     * chooser lists apps that can supply openable images.
     */
    public final void openImageChooser(ValueCallback<Uri> callback) {
        this.fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent intentChooser = Intent.createChooser(intent, "File Chooser");
        startActivityForResult(intentChooser, requestCodeFileChooser);
    }
}
