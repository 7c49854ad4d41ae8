/*
 * Shows a web page under a title bar. initView builds the views and wires the back button, then
 * initData fills them from the "title" and "url" intent extras, so initData depends on initView
 * having set both fields.
 */
package com.pelvivel.schoolBus;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvivel.schoolBus.util.StringUtil;

/**
 * 网页: 标题栏显示 "title", WebView 加载 "url"
 */
public class WebActivity extends BaseActivity {
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在当前 WebView 中打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        // When the "url" extra is absent or empty, nothing is loaded, and only the title shows.
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
