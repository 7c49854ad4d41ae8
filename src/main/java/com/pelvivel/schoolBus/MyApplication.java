/*
 * Sets up the Baidu map SDK and OkGo once for the process and keeps this Application object in a
 * static field so getInstance can return it.
 */
package com.pelvivel.schoolBus;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.lzy.okgo.OkGo;

public class MyApplication extends Application {

    private static MyApplication instance;
    public int selectedIndex = -1;

    public static String defaultId = "100";
    private boolean initialized = false;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());//百度地图初始化
        instance = this;
        OkGo.getInstance().init(this);
    }
}
