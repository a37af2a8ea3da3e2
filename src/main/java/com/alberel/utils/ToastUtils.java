package com.alberel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alberel.AlberelApplication;

/**
 * Toast 提示
 */
public class ToastUtils {

    /**
     * Shows msg briefly with the application context. A null or empty msg shows nothing.
     */
    public static void showToast(String msg) {
        showToast(AlberelApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
