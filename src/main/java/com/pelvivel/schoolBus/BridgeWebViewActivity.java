/*
 * Hosts the app's bundled HTML pages in a WVJBWebView and links them to native code. initView
 * loads an asset page chosen from the "url" extra. It then registers named handlers that the
 * page's JavaScript calls to move between asset pages, open native activities, show dialogs,
 * toasts and image popups, close the window and read the client id. Every asset path that comes
 * from outside is checked by isAssetPath before it is loaded. The back key and the closeWindow
 * handler share one rule: step back in web history if possible, otherwise finish the activity.
 */
package com.pelvivel.schoolBus;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.util.UserSession;
import com.pelvivel.schoolBus.home.view.BusDangerActivity;
import com.pelvivel.schoolBus.home.view.ClearDangerActivity;
import com.pelvivel.schoolBus.home.view.ComplaintActivity;
import com.pelvivel.schoolBus.home.view.HomeActivity;
import com.pelvivel.schoolBus.home.view.InsuranceUploadActivity;
import com.pelvivel.schoolBus.home.view.RoadDangerActivity;
import com.pelvivel.schoolBus.home.view.SuperViseActivity;
import com.pelvivel.schoolBus.home.view.TrainDetailActivity;
import com.pelvivel.schoolBus.home.view.TripRecordActivity;
import com.pelvivel.schoolBus.home.view.UpDownActivity;
import com.pelvivel.schoolBus.home.view.VpPopup;
import com.pelvivel.schoolBus.view.MyDialog;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装webView
 */
public class BridgeWebViewActivity extends BaseActivity {
    @Bind(R.id.webView)
    WVJBWebView webView;

    @TargetApi(16)
    @Override
    protected void initView() {
        // ButterKnife.bind must follow setContentView, because it looks up R.id.webView in the
        // layout that was just set.
        setContentView(R.layout.activity_bridge_wv);
        ButterKnife.bind(this);
        //接收传递的参数
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Falls back to the login page when no url extra was given or when the given one has a
        // ".." segment; for example "../x.html" becomes "login.html".
        if (StringUtil.isEmpty(url) || !isAssetPath(url)) {
            url = "login.html";
        }
        //开启js调用本地存储

        webView.getSettings().setDomStorageEnabled(true);
        // File pages keep the same-origin rules; the H5 pages reach the backend, which answers them
        // with CORS headers.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //载入的H5页面
        webView.loadUrl("file:///android_asset/" + url);
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient());

        // Only for the article page, native code calls the page's initArticle handler with the
        // payload {"id":"4"} and shows the page's answer in a long toast.
        if ("article.html".equals(url)) {
            JSONObject data = new JSONObject();
            try {
                data.put("id", "4");
                LogUtil.log(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callHandler("initArticle", data, new WVJBWebView.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    Toast.makeText(BridgeWebViewActivity.this,
                            "Java call testJavascriptHandler got response! :" + data, Toast.LENGTH_LONG).show();
                }
            });
        }

        //打开一个页面
        webView.registerHandler("openPage", new WVJBWebView.WVJBHandler() {
            //第一个参数是 js向java 传递过来的值
            //第二个参数是 java向js传递得值
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                //打印一下 js传递过来的值
                LogUtil.log("openPage" + data.toString());
                // Before the requested page is loaded, the current page is asked to run its
                // reloadHtml handler; its reply is only shown in a toast.
                webView.callHandler("reloadHtml", new WVJBWebView.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        Toast.makeText(BridgeWebViewActivity.this,
                                "Java call testJavascriptHandler got response! :" + data, Toast.LENGTH_LONG).show();
                    }
                });
                //具体业务
                try {
                    JSONObject obj = (JSONObject) data;
                    String page = obj.getString("page");
                    String folder = null;
                    if (obj.has("folder")) {
                        folder = obj.getString("folder");
                    }
                    // The request is dropped without a reply if page, or a folder that was
                    // supplied, contains a ".." segment.
                    if (!isAssetPath(page) || (folder != null && !isAssetPath(folder))) {
                        return;
                    }
                    if (!StringUtil.isEmpty(folder)) {
                        webView.loadUrl("file:///android_asset/" + folder + "/" + page);
                    } else {
                        webView.loadUrl("file:///android_asset/" + page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //打开原生页面
        webView.registerHandler("openNative", new WVJBWebView.WVJBHandler() {
            //第一个参数是 js向java 传递过来的值
            //第二个参数是 java向js传递得值
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                //打印一下 js传递过来的值
                LogUtil.log("openNative" + data.toString());
                try {
                    JSONObject obj = (JSONObject) data;
                    String page = obj.getString("page");
                    JSONObject params = null;
                    if (obj.has("params")){
                        params = obj.getJSONObject("params");
                    }
                    // A page name that matches no case does nothing. Every case except
                    // outRecordMap finishes this activity after starting its target, so pressing
                    // back on the trip map screen returns to this web page.
                    switch (page) {
                        case "index": //登录成功
                            //获取手机号码，保存到本地
                            webView.callHandler("getMobile", obj, new WVJBWebView.WVJBResponseCallback() {
                                @Override
                                public void callback(Object data) {
                                    try {
                                        JSONObject obj = (JSONObject) data;
                                        String mobile = obj.getString("mobile");
                                        UserSession.saveMobile(BridgeWebViewActivity.this, mobile);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.log("手机号" + data.toString());
                                }
                            });
                            //保存用户token
                            String userToken = params.getString("userToken");
                            UserSession.saveToken(BridgeWebViewActivity.this, userToken);
                            startActivity(new Intent(BridgeWebViewActivity.this, HomeActivity.class));
                            finish();
                            break;
                        case "roadDanger": //启动路上隐患
                            startActivity(new Intent(BridgeWebViewActivity.this, RoadDangerActivity.class));
                            finish();
                            break;
                        case "outRecordMap": //途中地图
                            // The id is passed on as an int extra; if it cannot be read as a
                            // number, getInt throws and the screen is not opened.
                            int id = params.getInt("id");
                            Intent intent = new Intent(BridgeWebViewActivity.this, TripRecordActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            break;
                        case "carDanger": //启动车辆隐患
                            startActivity(new Intent(BridgeWebViewActivity.this, BusDangerActivity.class));
                            finish();
                            break;
                        case "monitor_log": //监管日志
                            startActivity(new Intent(BridgeWebViewActivity.this, SuperViseActivity.class));
                            finish();
                            break;
                        case "upDownLocation": //上下车点
                            // All four coordinates are read as strings and passed on under the
                            // same extra names; one missing key stops the whole case.
                            Intent intent2 = new Intent(BridgeWebViewActivity.this, UpDownActivity.class);
                            intent2.putExtra("onLongitude", params.getString("onLongitude"));
                            intent2.putExtra("onLatitude", params.getString("onLatitude"));
                            intent2.putExtra("offLongitude", params.getString("offLongitude"));
                            intent2.putExtra("offLatitude", params.getString("offLatitude"));
                            startActivity(intent2);
                            finish();
                            break;
                        case "complain": //投诉服务
                            startActivity(new Intent(BridgeWebViewActivity.this, ComplaintActivity.class));
                            finish();
                            break;
                        case "trainDetail": //培训详情
                            int i = params.getInt("id");
                            Intent intent3 = new Intent(BridgeWebViewActivity.this, TrainDetailActivity.class);
                            intent3.putExtra("id", i);
                            startActivity(intent3);
                            finish();
                            break;
                        case "clearDanger": //排除隐患
                            int ci = params.getInt("id");
                            Intent intent4 = new Intent(BridgeWebViewActivity.this, ClearDangerActivity.class);
                            intent4.putExtra("id", ci);
                            startActivity(intent4);
                            finish();
                            break;
                        case "addSure": //上传保险
                            // All three insurance fields are required and are passed on as string
                            // extras under the same names.
                            String carNo = params.getString("carNo");
                            String schoolName = params.getString("schoolName");
                            String schoolId = params.getString("schoolId");
                            Intent intent5 = new Intent(BridgeWebViewActivity.this, InsuranceUploadActivity.class);
                            intent5.putExtra("carNo", carNo);
                            intent5.putExtra("schoolName", schoolName);
                            intent5.putExtra("schoolId", schoolId);
                            startActivity(intent5);
                            finish();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("showImg", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                JSONObject obj = (JSONObject) data;
                try {
                    // Each entry of "imgs" is read as a string into a list, in order, and the list
                    // is shown in a VpPopup anchored at the bottom of the web view. A missing or
                    // malformed array means no popup, but the raw data is still logged below.
                    JSONArray array = obj.getJSONArray("imgs");
                    List<String> listImgs = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        String imgurl = array.getString(i);
                        listImgs.add(imgurl);
                    }
                    VpPopup vpPopup = new VpPopup(BridgeWebViewActivity.this, listImgs);
                    vpPopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.log(data.toString());
            }
        });

        //关闭当前WebView
        webView.registerHandler("closeWindow", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                //打印一下 js传递过来的值
                LogUtil.log("closeWindow" + data.toString());
                //开始具体业务
                JSONObject obj = null;
                try {
                    obj = (JSONObject) data;
                    String callback = obj.getString("callback");
                    // Only the "reloadOrg" callback has an effect: it posts a map on the default
                    // EventBus with flag "notify_district_info" and the chosen organisation's id
                    // and name.
                    switch (callback) {
                        case "reloadOrg": //切换组织机构后发送通知
                            String orgId = obj.getString("id");
                            String orgName = obj.getString("name");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("flag", "notify_district_info");
                            map.put("orgId", orgId);
                            map.put("orgName", orgName);
                            EventBus.getDefault().post(map);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when the payload could not be read, because the try above catches
                // the error, so a closeWindow request always leaves the current page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });


        //警告对话框
        webView.registerHandler("alertMsg", new WVJBWebView.WVJBHandler() {						// 接收js传来的数据
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                // The dialog is built with mode 1 and one button label; clicking the button only
                // closes it, and no reply goes back to JavaScript. If "msg" is missing, getString
                // throws before show, so nothing appears.
                final MyDialog dialog = new MyDialog(BridgeWebViewActivity.this, 1);
                JSONObject obj = (JSONObject) data;
                try {
                    dialog.setContentText(obj.getString("msg"));
                    dialog.setSingleButtonText("确认");
                    dialog.show();
                    dialog.setButtonClickListener(new MyDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(int resId) {
                            dialog.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        webView.registerHandler("showToast", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                try {
                    JSONObject obj = (JSONObject) data;
                    String content = obj.getString("msg");
                    ToastUtil.showToast(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("showConfirm", new WVJBWebView.WVJBHandler() {                    // 接收js传来的数据
            @Override
            public void request(Object data, final WVJBWebView.WVJBResponseCallback responseCallback) {
                // Answers the page's callback with 1 for the confirm button and 0 for cancel, then
                // closes the dialog. If "msg" is missing, no dialog appears and the page never
                // gets a reply.
                final MyDialog dialog = new MyDialog(BridgeWebViewActivity.this, 2);
                JSONObject obj = (JSONObject) data;
                try {
                    dialog.setContentText(obj.getString("msg"));
                    dialog.setButtonTexts("确认", "取消");
                    dialog.show();
                    dialog.setButtonClickListener(new MyDialog.ButtonClickListener() {

                        @Override
                        public void onButtonClick(int resId) {
                            switch (resId) {
                                case R.id.my_dialog_ok:
                                    responseCallback.callback(1);
                                    break;
                                case R.id.my_dialog_cancel:
                                    responseCallback.callback(0);
                                    break;
                            }
                            dialog.dismiss();
                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //返回客户端id
        webView.registerHandler("getClientId", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback responseCallback) {
                // Replies at once with the client id stored in UserSession and ignores the request
                // data.
                responseCallback.callback(UserSession.getClientId(BridgeWebViewActivity.this));
            }
        });


    }

    @Override
    protected void initData() {

    }

    /**
     * Returns false when any path segment equals ".." after four steps: cut off the query or
     * fragment, percent-decode, split on '/' or '\\', and trim. For "a/b.html?x=1#y" the cut falls
     * at the '?' (index 8), leaving "a/b.html", which passes. "%2E%2E/x.html" decodes to
     * "../x.html" and fails.
     */
    private static boolean isAssetPath(String path) {
        String p = path;
        int cut = p.indexOf('?');
        int hash = p.indexOf('#');
        // The cut is made at whichever of '?' and '#' comes first; in "p.html#a?b" the '#' at 6
        // comes before the '?' at 8, so p becomes "p.html".
        if (hash >= 0 && (cut < 0 || hash < cut)) {
            cut = hash;
        }
        if (cut >= 0) {
            p = p.substring(0, cut);
        }
        // Decoding after the cut means an encoded '?' or '#' stays part of the path instead of
        // ending it, and encoded dots are checked as real dots.
        p = Uri.decode(p);
        for (String segment : p.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//复写返回键
        // The back key is always consumed here: it steps back in web history when there is one and
        // otherwise closes the activity, the same as closeWindow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键
            Log.e("bridge", "返回了");
            if (webView.canGoBack()) webView.goBack();
            else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("unused")
    public class BridgeWebViewClient extends WVJBWebViewClient {
        public BridgeWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
