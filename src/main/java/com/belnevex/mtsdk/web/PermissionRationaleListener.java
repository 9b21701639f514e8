/*
 * Attached to the rationale dialog, where a click on any button requests write-storage access with
 * PERMISSION_CODE_OF_SD. MeritFaqActivity's onRequestPermissionsResult then receives the answer
 * under that code.
 */
package com.belnevex.mtsdk.web;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class PermissionRationaleListener implements DialogInterface.OnClickListener {
    public final MeritFaqActivity activity;

    public PermissionRationaleListener(MeritFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, NetWorkConst.PERMISSION_CODE_OF_SD);
    }
}
