/*
 * Reads this app's own package info and reports its version as text, either the version name or
 * the numeric version code.
 */
package com.pelvivel.schoolBus.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvivel.schoolBus.MyApplication;

/**
 * 应用信息
 */
public class AppInfo {

    /**
     * 版本信息: type 为 1 时返回 versionName, 其他返回 versionCode
     */
    public static String getVersion(int type) {
        MyApplication app = MyApplication.getInstance();
        try {
            // On NameNotFoundException, and for a missing version name, an empty string is
            // returned, so callers never get null.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if (type == 1) {
                return info.versionName == null ? "" : info.versionName;
            }
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
