/*
 * Writes info logs, under the fixed tag unless a tag is given, and drops them when
 * Constants.isDebug is false.
 */
package com.alberel.utils;

import android.util.Log;

/**
 * 日志，仅在 Constants.isDebug 时输出
 */
public class LogUtil {

    private static final String TAG = "Alberel";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Constants.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
