package com.zalmenia.bwprint.utils;

import android.util.Log;

/**
 * 类说明：日志输出
 */
public class LogUtils {
    private static final String TAG = "bwprint";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
