/*
 * A demo activity that drives the LorveVexSDKApi game SDK from buttons: init, login, pay, event
 * reporting and help pages. Every button shares one click dispatcher keyed on view id. A
 * successful login stores the user's uid in a field that the later pay request reads, so login is
 * expected to run before pay. Lifecycle callbacks, permission results, activity results and new
 * intents are all forwarded to the SDK. The back key is handed to the SDK's exit flow instead of
 * the default behavior.
 */
package com.lorvevex.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bun.miitmdid.R;
import com.jwgamesdk.domesticsdk.LorveVexSDKApi;
import com.jwgamesdk.domesticsdk.callbacks.JWApiCallback;
import com.jwgamesdk.domesticsdk.callbacks.JWBoolCallback;
import com.jwgamesdk.domesticsdk.entities.JWPayModel;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends Activity {
    public static final String LOG_TAG = "YSDK DEMO";

    public static final boolean IS_DEBUG = false;
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        init();

        // The ANDROID_ID is only written to the log and is not kept anywhere.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.i("mj", "android_id is " + android_id);

    }
    /**
     * A single dispatcher for every button wired in initView. A new button needs both a
     * registration there and a matching case here. Each button gets its own instance, but the
     * instances hold no state, so they behave identically.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A view id with no case is ignored without any effect.
            switch (view.getId()) {

                case androidx.appcompat.R.interpolator.fast_out_slow_in:{
                    init();
                    break;
                }
                case androidx.appcompat.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_0:{
                    login();
                    break;
                }
                case R.id.pay:{
                    pay();
                    break;
                }
                case androidx.appcompat.R.interpolator.btn_radio_to_on_mtrl_animation_interpolator_0:
                {
                    //获取协议
                    getProtocol();
                    break;
                }
                case R.id.report:
                {
                    //上报数据
                    report();
                    break;
                }
                case androidx.appcompat.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_1:
                {
                    //打开帮助中心
                    faq();
                    break;
                }
                case R.id.TestOne:
                {

                    testOneClick();
                    break;
                }
                case R.id.TestTwo:
                {

                    testTwoClick();
                    break;
                }
            }
        }
    }
    /**
     * This must run after setContentView, because findViewById searches the inflated layout. An id
     * that is not in the layout returns null, and the following setOnClickListener call would
     * throw.
     */
    private void initView() {
        Button init = findViewById(androidx.appcompat.R.interpolator.fast_out_slow_in);
        init.setOnClickListener(new MyClickListener());
        Button login = findViewById(androidx.appcompat.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_0);
        login.setOnClickListener(new MyClickListener());
        Button inpurches = findViewById(R.id.pay);
        inpurches.setOnClickListener(new MyClickListener());
        Button GetProtocol = findViewById(androidx.appcompat.R.interpolator.btn_radio_to_on_mtrl_animation_interpolator_0);
        GetProtocol.setOnClickListener(new MyClickListener());
        Button ReportEvent = findViewById(R.id.report);
        ReportEvent.setOnClickListener(new MyClickListener());

        Button FAQ = findViewById(androidx.appcompat.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_1);
        FAQ.setOnClickListener(new MyClickListener());

        Button TestOne = findViewById(R.id.TestOne);
        TestOne.setOnClickListener(new MyClickListener());

        Button TestTwo = findViewById(R.id.TestTwo);
        TestTwo.setOnClickListener(new MyClickListener());
    }
    /**
     * Shows the raw JSON result from the init and login success callbacks as a short toast.
     */
    private void jumpToShow(String passin){
        Toast.makeText(MainActivity.this, passin,Toast.LENGTH_SHORT).show();
    }

    private void testOneClick() {



    }
    /**
     * Calls a static login method through reflection so the calling code needs no compile-time
     * dependency on the classes involved. Both classes are found by fully qualified name, and the
     * method is looked up by name and by its single enum parameter type. The enum constant is then
     * resolved by name and passed in.
     */
    private void testTwoClick() {
        //利用反射的方式拿到login 的字符串
        try {

            //如果事先知道ePlatform的全类路径
            Class ePlatformClass = Class.forName("com.tencent.ysdk.framework.common.ePlatform");
            //YSDKApi 的类
            //如果事先知道YSDKApi的全类路径
            Class<?> ysdkApiClass = Class.forName("com.tencent.ysdk.api.YSDKApi");


            //分别为name和其对应的参数类型
            //利用YsdkApi的类，通过getMethod 拿到login的方法。参数是login方法的名字和参数的类型
            Method loginMethod = ysdkApiClass.getMethod("login", ePlatformClass);

            //       QQ平台登录，需要设置platform 的值
            Object qqObj= Enum.valueOf(ePlatformClass.asSubclass(ePlatformClass), "QQ");
            //然后开始调用QQ 登录的方法。第一个参数传递实例对象。 如果调用的是静态方法，这里直接给NULL 即可
            loginMethod.invoke(null,qqObj);
        } catch (Exception e) {
            // A missing class, a missing method, an unknown constant or an exception inside login
            // all end up here and are only printed.
            e.printStackTrace();
        }





    }

    /**
     * The result arrives asynchronously through the callback. On success it is shown, the loading
     * indicator is hidden, and data.user.uid is saved for pay().
     */
    private void login()
    {
        Log.e("1","----------");
        JWApiCallback eyuApiCallback = new JWApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.i("登录成功的回调",EyuApiResult.toString())
                ;
                jumpToShow(EyuApiResult.toString());
                MeritTool.hideLoading(MainActivity.this);
                // This empty object is only a placeholder that is overwritten on the next line. If
                // "data", "user" or "uid" is missing, the JSONException is swallowed and uid keeps
                // its previous value, which is null if no login has succeeded yet.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = EyuApiResult.getJSONObject("data");
                    JSONObject userJson = jsonObject.getJSONObject("user");
                    uid =userJson.getString("uid");
                }catch (Exception e){
                }
            }

            @Override
            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.i("登录失败的回调",EyuApiError.toString())
                ;
            }
        };
        LorveVexSDKApi.login(MainActivity.this,eyuApiCallback, true, false);
    }

    /**
     * On success the callback shows the result and hides the loading indicator. On failure it only
     * logs the error.
     */
    private void init()
    {
        Toast.makeText(MainActivity.this,"initBtnClick",Toast.LENGTH_SHORT).show();
        JWApiCallback eyuApiCallback = new JWApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.i("这里成功的回调",EyuApiResult.toString())
                ;
                jumpToShow(EyuApiResult.toString());
                MeritTool.hideLoading(MainActivity.this);
            }

            @Override
            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.i("这里失败的回调",EyuApiError.toString())
                ;
            }
        };
        // Both static flags are assigned before init is called, so they are already in place when
        // init runs.
        LorveVexSDKApi.isDebug=true;
        LorveVexSDKApi.isNeedLoading=false;
        LorveVexSDKApi.init(MainActivity.this,
                eyuApiCallback,
                "YOUR_APP_ID",
                "zlj",
                "YOUR_APP_KEY",
                "eyugame");
    }
    /**
     * Builds the order fields as a string map and attaches it to a JWPayModel. The outcome of the
     * Pay call is only logged by the callback.
     */
    private void pay()
    {
        JWPayModel eyuPayModel = new JWPayModel();
        HashMap<String,String>  payModelWithMap = new HashMap<String, String>();
        payModelWithMap.put("cpOrderId", "111111");
        payModelWithMap.put("roleId", "111111");
        payModelWithMap.put("itemId", "triple.app.credit1");
        payModelWithMap.put("serverId", "2");
        // This uid is the one stored by the last successful login; without a login, the value put
        // here is null.
        payModelWithMap.put("uid", uid);
        payModelWithMap.put("remark", "eyutest");
        eyuPayModel.setPayModelWithMap(payModelWithMap);
        JWApiCallback eyuApiCallback = new JWApiCallback()
        {
            @Override
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.e("支付成功收到回调",EyuApiResult.toString());
            }

            @Override
            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.e("支付失败收到回调",EyuApiError.toString());
            }
        };
        LorveVexSDKApi.Pay(MainActivity.this,eyuApiCallback);
    }
    /**
     * A raw HashMap with three placeholder pairs is sent as the parameters of the create-role
     * event.
     */
    private void report() {
        HashMap map = new HashMap();
        map.put("test1","test1");
        map.put("test2","test2");
        map.put("test3","test3");
        LorveVexSDKApi.reportToServer(this, MeritReportEventName.EYU_CUSTOM_CREATE_ROLE, map);
    }
    /**
     * Opens the custom page and then the FAQ page, passing the same identifying arguments to both.
     */
    private void faq(){
        LorveVexSDKApi.openCustomPage(MainActivity.this,"111111","demoUser","1","EN",true);

        LorveVexSDKApi.openFAQPage(MainActivity.this, "111111", "demoUser", "1", "EN", true);
    }
    private void getProtocol(){
    }

    /**
     * This override and the lifecycle overrides below all follow one pattern: call super first,
     * then pass the same arguments to the SDK's matching static method so the SDK sees this
     * activity's events.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LorveVexSDKApi.OnPermissionResponse(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LorveVexSDKApi.onDestory(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LorveVexSDKApi.onPause(this);
    }

    /**
     * 从后台回到前台
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LorveVexSDKApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LorveVexSDKApi.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LorveVexSDKApi.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other forwards, only the intent is passed here, without the activity.
        LorveVexSDKApi.onIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LorveVexSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    private int i = 0;

    /**
     * super.onBackPressed is never called, so the activity does not finish by default. The SDK's
     * exit flow decides the outcome: success ends the whole process with System.exit(0), and
     * failure leaves the activity running.
     */
    @Override
    public void onBackPressed() {
        LorveVexSDKApi.exit(MainActivity.this, new JWBoolCallback() {
            @Override
            public void EyuBoolSuccessCallBack(boolean result) {
                System.exit(0);
            }

            @Override
            public void EyuBoolFailCallBack(boolean result) {

            }
        });
    }
}
