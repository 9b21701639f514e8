package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
