/*
 * Logs info and error messages to logcat under one fixed tag.
 */
package com.zendalia.chal_zhuyue.utils;

import android.util.Log;

public class ZYLogUtils {
    private static final String TAG = "zy_sdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
