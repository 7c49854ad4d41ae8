/*
 * Reads strings, drawables and colors from resources, converts dp to pixels and inflates layouts;
 * the overloads without a Context use the application instance.
 */
package com.pelvivel.schoolBus.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvivel.schoolBus.MyApplication;

/**
 * 资源工具类
 */
public class ResourceUtil {

    public static String getStringRes(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static String getStringRes(Context context, int resId) {
        return context.getString(resId);
    }

    public static Drawable getDrawableRes(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static int getColorRes(int resId) {
        return MyApplication.getInstance().getResources().getColor(resId);
    }

    // dp 转 px
    public static int dpToPx(float dp) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * density + 0.5f);
    }

    public static View inflateView(Context context, int layoutId) {
        // With a null parent, the layout's root size params are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
