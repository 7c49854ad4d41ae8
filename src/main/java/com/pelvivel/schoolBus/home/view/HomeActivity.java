/*
 * Home screen that, as its data starts, registers for Baidu push, adds a userToken header to every
 * later OkGo request, then sends three requests: banner ads for the image scroller, function
 * buttons for the grid, and a version check that may offer an update. It also starts Baidu trace
 * upload under the user's mobile number. Each response body goes through
 * JsonUtil.dispatchResponse, and only its success branch does work, reading the "data" field. The
 * trace and traceClient fields set in startTrace are used again by onDestroy to stop tracing.
 */
package com.pelvivel.schoolBus.home.view;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.pelvivel.schoolBus.MainActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.WebActivity;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.adapter.MyGridViewAdapter;
import com.pelvivel.schoolBus.home.model.BannerBean;
import com.pelvivel.schoolBus.home.model.ButtonBean;
import com.pelvivel.schoolBus.home.model.NoticeBean;
import com.pelvivel.schoolBus.util.AppInfo;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.UserSession;
import com.pelvivel.schoolBus.view.MyDialog;
import com.pelvivel.schoolBus.view.MyGridView;
import com.pelvivel.schoolBus.view.MyImgScroll;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends MainActivity implements OnTraceListener {

    /**
     * Both are created in startTrace during initData, and onDestroy uses them to stop the service,
     * so they must be set by then.
     */
    private Trace trace;
    private LBSTraceClient traceClient;
    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.mainviewPager)
    MyImgScroll mainviewPager;
    @Bind(R.id.ll_dot)
    LinearLayout llDot;
    @Bind(R.id.mygridview)
    MyGridView mygridview;


    @Override
    protected void initView() {
        super.initView();

        // The grid takes no focus, and its selector is transparent, so pressed items show no
        // highlight.
        mygridview.setFocusable(false);
        mygridview.setSelector(android.R.color.transparent);
    }

    @OnClick({R.id.tv_position})
    public void onViewClicked() {
        // Reached through the click listener that the view binder puts on tvPosition.
        startActivity(new Intent(this, ActualPositionActivity.class));
    }

    @Override
    protected void initData() {
        super.initData();

        //百度消息推送
        PushManager.startWork(getApplicationContext(),
                0, "YOUR_BAIDU_PUSH_API_KEY");

        //设置 userToken
        HttpHeaders headers = new HttpHeaders();
        // A common header goes on every request OkGo sends from now on, so it must be added before
        // the three requests below.
        headers.put("userToken", UserSession.getToken(this));
        OkGo.getInstance().addCommonHeaders(headers);

        // The requests run asynchronously and are not chained, so their responses may arrive in
        // any order.
        loadBanners();

        loadButtons();

        startTrace();

        checkUpdate();
    }

    //查询版本更新表
    private void checkUpdate() {
        // The request body is the JSON {"id":"10"}, sent to the content detail URL.
        Map<String, String> map = new HashMap<>();
        map.put("id", "10");

        JSONObject jsonObject = new JSONObject(map);

        OkGo.<String>post(ApiUrls.CONTENT_DETAIL_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // The title of the returned notice is read as a version string, and
                            // its content is the address opened when the user confirms.
                            final NoticeBean notice = JsonUtil.parseObject(json.getJSONObject("data").toString(), NoticeBean.class);
                            //获取版本信息
                            if (!StringUtil.isEmpty(notice.getTitle()) && compareVersion(notice.getTitle(), AppInfo.getVersion(1)) > 0) {
                                // notice.getContent() 下载地址  有更新信息
                                //提示更新
                                final MyDialog dialog = new MyDialog(HomeActivity.this, 2);
                                dialog.setContentText("发现新的版本，请升级");
                                dialog.setButtonTexts("确认", "取消");
                                dialog.show();
                                // The listener is set after show, and it handles both buttons.
                                dialog.setButtonClickListener(new MyDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int btnId) {
                                        switch (btnId) {
                                            case R.id.my_dialog_ok:
                                                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                                                // The notice's content is opened in WebActivity with
                                                // an empty title.
                                                intent.putExtra("url", notice.getContent());
                                                intent.putExtra("title", "");
                                                startActivity(intent);
                                                break;
                                            default:
                                                break;
                                        }

                                        // Either button closes the dialog, but only the OK button
                                        // opens the download page.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // If the "data" object is missing or malformed, the trace is printed
                            // and no dialog is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });
    }

    // 按数字逐段比较版本号, "1.10" 比 "1.9" 新; 段中的非数字字符不计, 缺少的段按 0
    private static int compareVersion(String a, String b) {
        // Example: "2.0" against "2" gives segments {2,0} and {2}. Index 0 compares 2 with 2, and
        // at index 1 "0" meets the missing segment, read as 0, so the result is 0 and no update is
        // offered.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            // Long.compare gives -1, 0 or 1. A segment of more than 19 digits makes Long.parseLong
            // throw NumberFormatException.
            int d = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    //开始轨迹上传
    private void startTrace() {

        // The trace service id comes from ApiUrls.TRACE_SERVICE_ID, and the entity name is the
        // user's mobile number, so each phone is tracked under its own entity.
        long serviceId = ApiUrls.TRACE_SERVICE_ID;
        String entityName = UserSession.getMobile(this);

        //创建Trace
        trace = new Trace(serviceId, entityName, false);
        //创建轨迹客户端
        traceClient = new LBSTraceClient(getApplicationContext());

        // 设置定位和打包周期
        traceClient.setInterval(5, 10);

        //开启轨迹服务
        traceClient.startTrace(trace, this);
        //开始采集定位信息
        traceClient.startGather(this);
    }

    //加载banner 广告
    private void loadBanners() {
        Map<String, String> map = new HashMap<>();
        // Asks for the ad list with advType "0".
        map.put("advType", "0");

        JSONObject jsonObject = new JSONObject(map);

        OkGo.<String>post(ApiUrls.ADV_LIST_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                LogUtil.log("banner" + response.body());

                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            List<BannerBean> list = JsonUtil.parseArray(json.getJSONArray("data").toString(), BannerBean.class);

                            // Showing the banners, including the dots in llDot built from the dot
                            // layout and the two dot drawables, is left to MyImgScroll.start.
                            mainviewPager.start(HomeActivity.this, list, 3000, llDot, R.layout.home_dot, R.id.ad_item_v, R.drawable.dot_focus, R.drawable.dot_normal);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });
    }

    //加载功能按钮
    private void loadButtons() {

        // Unlike the other two requests, this one sends no JSON body.
        OkGo.<String>post(ApiUrls.NAVIGATION_LIST_URL).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            List<ButtonBean> list = JsonUtil.parseArray(json.getJSONArray("data").toString(), ButtonBean.class);

                            // Each successful response sets a new adapter, which replaces any grid
                            // contents already shown.
                            mygridview.setAdapter(new MyGridViewAdapter(HomeActivity.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the trace before stopping gathering, using the objects created in startTrace.
        traceClient.stopTrace(trace, this);
        traceClient.stopGather(this);
    }

    /**
     * These callbacks and those below read neither status nor message, so the results of binding,
     * starting, stopping and pushing are not acted on.
     */
    @Override
    public void onBindServiceCallback(int status, String message) {

    }

    @Override
    public void onStartTraceCallback(int status, String message) {

    }

    @Override
    public void onStopTraceCallback(int status, String message) {

    }

    @Override
    public void onStartGatherCallback(int status, String message) {

    }

    @Override
    public void onStopGatherCallback(int status, String message) {

    }

    @Override
    public void onPushCallback(byte msgType, PushMessage pushMessage) {

    }

}
