/*
 * Shows the launch background, then after a delay goes to the login web page when UserSession
 * holds no token, or straight to HomeActivity when it holds one.
 */
package com.pelvivel.schoolBus;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.UserSession;
import com.pelvivel.schoolBus.home.view.HomeActivity;

public class LauncherActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_launcher);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        iv.setBackgroundDrawable(ResourceUtil.getDrawableRes(this,R.drawable.bg));
    }

    @Override
    protected void initData() {
        // The target is decided once here and captured by the delayed Runnable, so a token saved
        // or cleared during the 1500 ms wait does not change where the app goes.
        final Intent intent;
        //判断是否需要登录
        if (StringUtil.isEmpty(UserSession.getToken(LauncherActivity.this))){
            // An empty token, as MainActivity writes on logout, also leads here.
            intent = new Intent(LauncherActivity.this, BridgeWebViewActivity.class);
            intent.putExtra("url","login.html");
        }else {
            intent = new Intent(LauncherActivity.this, HomeActivity.class);
        }

        Handler handler = new Handler();
        // Starts the next screen after 1500 ms and then removes the launcher from the back stack,
        // unless the user has already left the launcher.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

}
