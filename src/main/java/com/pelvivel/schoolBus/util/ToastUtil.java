/*
 * Shows short toasts through the application context, so callers need no Activity.
 */
package com.pelvivel.schoolBus.util;

import android.widget.Toast;

import com.pelvivel.schoolBus.MyApplication;

/**
 * Toast 工具类, 使用 application context
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
