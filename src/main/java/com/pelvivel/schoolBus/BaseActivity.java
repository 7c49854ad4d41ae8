/*
 * Gives the app's screens one shared onCreate order: the subclass builds its layout in initView,
 * then a LoadingDialog for this activity is created, then initData runs. showDialog and
 * dismissDialog both act on that one dialog.
 */
package com.pelvivel.schoolBus;

import android.app.Activity;
import android.os.Bundle;

import com.pelvivel.schoolBus.view.LoadingDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity 基类
 */
@SuppressWarnings("unused")
public abstract class BaseActivity extends Activity {
    private LoadingDialog dialog;
    private final static List<BaseActivity> activities = new LinkedList<>();
    private static BaseActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is not created until after this call, so showDialog or dismissDialog
        // called from initView would hit a null field; from initData they work.
        initView();//UI初始化
        dialog = new LoadingDialog(this);
        initData(); //业务数据初始化
    }

    //初始化布局及view
    protected abstract void initView();

    //初始化相应需要的业务数据
    protected abstract void initData();

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }
}
