package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 统一的提示框。
 */
public class MyToastView {

    /**
     * Shows msg as a short Toast. Null or empty text, or a missing context, shows nothing.
     */
    public static void showToast(String msg, Context context) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
