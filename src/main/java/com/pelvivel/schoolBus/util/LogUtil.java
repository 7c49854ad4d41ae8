/*
 * Writes debug log lines under one fixed tag; a null message logs as "null".
 */
package com.pelvivel.schoolBus.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "schoolBus";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
