// Stand-in for the Baidu push SDK's PushManager: keeps the API key the app starts push with; no messages arrive.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static String apiKey;

    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
    }

    /**
     * The key given to startWork, or null before it runs.
     */
    public static String getApiKey() {
        return apiKey;
    }
}
