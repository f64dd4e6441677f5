/*
 * Logs under one fixed tag: debug messages only while DEBUG is true, warnings and errors always.
 */
package com.bytedance.unbridge.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "UNBridge";
    public static boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
