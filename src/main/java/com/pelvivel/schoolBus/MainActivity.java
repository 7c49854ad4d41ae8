/*
 * Shows a screen with a SlidingMenu whose items open the personal info, password and about pages
 * in BridgeWebViewActivity, or log out after confirmation. Logging out empties the stored token
 * and cookies and returns to the login page. Pressing back twice within two seconds closes the
 * activity.
 */
package com.pelvivel.schoolBus;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.util.UserSession;
import com.pelvivel.schoolBus.view.CircleImageView;
import com.pelvivel.schoolBus.view.MyDialog;
import com.pelvivel.schoolBus.view.SlidingMenu;

/**
 * 侧滑菜单
 */
public class MainActivity extends BaseActivity {

    /**
     * Looked up by hand instead of through ButterKnife; toggleMenu needs it, so it must be set in
     * initView before any toggle.
     */
    private SlidingMenu slidingMenu;
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    @Bind(R.id.tv_personal)
    TextView tvPersonal;
    @Bind(R.id.tv_pwd)
    TextView tvPwd;
    @Bind(R.id.tv_about)
    TextView tvAbout;
    @Bind(R.id.tv_exit)
    TextView tvExit;
    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void initView() {
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        slidingMenu = (SlidingMenu) findViewById(R.id.id_menu);
    }

    @Override
    protected void initData() {

    }

    /**
     * Has the public void (View) form that a layout onClick attribute requires; it only opens or
     * closes the menu.
     */
    public void toggleMenu(View view) {
        slidingMenu.toggle();
    }

    @OnClick({R.id.tv_personal, R.id.tv_pwd, R.id.tv_about, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_personal:
                // Menu pages are paths under the assets directory, and BridgeWebViewActivity
                // checks them with isAssetPath before loading.
                Intent intent = new Intent(this,BridgeWebViewActivity.class);
                intent.putExtra("url","me/person_info.html");
                startActivity(intent);
                break;
            case R.id.tv_pwd:
                Intent intent1 = new Intent(this,BridgeWebViewActivity.class);
                intent1.putExtra("url","me/edit_pwd.html");
                startActivity(intent1);
                break;
            case R.id.tv_about:
                Intent intent2 = new Intent(this,BridgeWebViewActivity.class);
                intent2.putExtra("url","me/about.html");
                startActivity(intent2);
                break;
            case R.id.tv_exit:
                final MyDialog myDialog = new MyDialog(MainActivity.this, 2);
                myDialog.setContentText("是否确认退出，退出请点击确认");
                myDialog.setButtonTexts("确认", "取消");
                myDialog.show();
                myDialog.setButtonClickListener(new MyDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int resId) {
                        switch (resId) {
                            case R.id.my_dialog_ok:
                                ToastUtil.showToast("用户已退出");
                                // Writing an empty token is what makes LauncherActivity send the
                                // next app start to login.html.
                                UserSession.saveToken(MainActivity.this,"");
                                UserSession.clearCookies(MainActivity.this);
                                Intent intent2 = new Intent(MainActivity.this, BridgeWebViewActivity.class);
                                intent2.putExtra("url","login.html");
                                startActivity(intent2);
                                finish();
                                break;
                        }
                        // Runs for both buttons, so cancel only closes the dialog.
                        myDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下返回键
            // 退出应用程序
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), ResourceUtil.getStringRes(this,R.string.back_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
