/*
 * Attached as a popup's dismiss listener; on dismiss it sets the fragment's ivMore image to the
 * drawable named merit_down_arrow_down, looked up by name through ResourceUtil.
 */
package com.belnevex.mtsdk.quit;

import android.widget.PopupWindow;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitCannelFragment;

/**
 * The reason dropdown closed: its arrow points down again.
 */
public class DismissListener implements PopupWindow.OnDismissListener {
    public final QuitCannelFragment fragment;

    public DismissListener(QuitCannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.ivMore.setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "merit_down_arrow_down"));
    }
}
