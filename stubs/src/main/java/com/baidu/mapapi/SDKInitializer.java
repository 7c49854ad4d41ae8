// Stand-in for the Baidu map SDK's initializer: keeps the application context so map resources can be decoded.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * The context given to initialize, or null before it runs.
     */
    public static Context getContext() {
        return context;
    }
}
