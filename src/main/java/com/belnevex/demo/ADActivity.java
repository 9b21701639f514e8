/*
 * A test screen with two buttons that fire ad-tracking calls through AdsManager. The layout and
 * view ids are resolved by name at runtime through ResourceUtil rather than through generated R
 * constants. The activity itself is the shared click listener, and it tells the buttons apart by
 * comparing view ids.
 */
package com.belnevex.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import java.util.Random;

public class ADActivity extends Activity implements View.OnClickListener {

    private Button btnReg;
    private Button btnPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_ad"));

        btnReg = findViewById(ResourceUtil.getId(this, "btnReg"));
        btnPay = findViewById(ResourceUtil.getId(this, "btnPay"));

        btnReg.setOnClickListener(this);
        btnPay.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getId(this, "btnReg")) {
            AdsManager.register("customer", true);
        } else if (view.getId() == ResourceUtil.getId(this, "btnPay")) {
            // The last argument is random: nextInt(11) yields 0 to 10, plus 2 gives 2 to 12, and
            // times 100 gives 200 to 1200 in steps of 100.
            AdsManager.purchase("1", "1", "1", 1, "1", "1", true, (new Random().nextInt(11) + 2) * 100);
        }
    }
}
