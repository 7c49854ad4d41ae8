/*
 * Path helpers for app storage. Both app folders sit under one root: the external app files
 * directory when available, otherwise internal storage. Call checkDir on a folder before writing
 * into it. getFilePath turns a file or content uri into a filesystem path.
 */
package com.pelvivel.schoolBus.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvivel.schoolBus.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {

    // 应用根目录: 外部存储的应用目录, 不可用时用应用内部目录
    private static File rootDir() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal fallback.
        return dir != null ? dir : context.getFilesDir();
    }

    // 拍照、录像文件目录
    public static String getAppDir() {
        return new File(rootDir(), "schoolBus").getAbsolutePath();
    }

    // 下载缓存目录
    public static String getCacheDir() {
        return new File(rootDir(), "cache").getAbsolutePath();
    }

    // 目录不存在时创建, 返回目录是否可用
    public static boolean checkDir(String path) {
        File dir = new File(path);
        // An existing folder returns true without calling mkdirs. A path taken by a plain file
        // returns false.
        return dir.isDirectory() || dir.mkdirs();
    }

    // 按时间生成照片文件名
    public static String getPhotoFileName() {
        // Names differ only between milliseconds. A fresh formatter is made per call, so no
        // instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.CHINA);
        return format.format(new Date()) + ".jpg";
    }

    /**
     * uri 转文件路径: file:// 直接取路径, content:// 取 DATA 列
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Stays null for any other scheme, a null or empty cursor, or a provider without the DATA
        // column.
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
