/*
 * Keeps the login token, the mobile number and a per-install client id in one private preferences
 * file, and clears WebView cookies. Every accessor opens the file through the application context,
 * so any Context works.
 */
package com.pelvivel.schoolBus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.util.UUID;

/**
 * 用户会话信息, 保存在 SharedPreferences 中
 */
public class UserSession {
    private static final String PREFS_NAME = "user_session";
    private static final String KEY_TOKEN = "userToken";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_CLIENT_ID = "clientId";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, String token) {
        // commit writes synchronously, so a read right after sees the new value.
        prefs(context).edit().putString(KEY_TOKEN, token).commit();
    }

    public static String getToken(Context context) {
        // Gives an empty string when nothing was saved.
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void saveMobile(Context context, String mobile) {
        prefs(context).edit().putString(KEY_MOBILE, mobile).commit();
    }

    public static String getMobile(Context context) {
        return prefs(context).getString(KEY_MOBILE, "");
    }

    // 客户端id: 第一次使用时生成并保存, 之后不变
    public static String getClientId(Context context) {
        SharedPreferences sp = prefs(context);
        String clientId = sp.getString(KEY_CLIENT_ID, "");
        // An empty stored value is regenerated as well, so an empty id is never returned.
        if (StringUtil.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        return clientId;
    }

    // 清除 WebView 的 cookie
    public static void clearCookies(Context context) {
        // Removes all WebView cookies; the null callback means the result is not reported.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
