/*
 * Login screen that shows the activity_login layout and binds its mobile and password inputs, the
 * job text, the checkbox, the remind, forgot and register texts, and the login button through
 * ButterKnife. initData does nothing.
 */
package com.pelvivel.schoolBus.leftmenu.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.edt_mobile)
    EditText edtMobile;
    @Bind(R.id.edt_pwd)
    EditText edtPwd;
    @Bind(R.id.tv_job)
    TextView tvJob;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.tv_remind_pwd)
    TextView tvRemindPwd;
    @Bind(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_register)
    TextView tvRegister;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call just installed.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

}
