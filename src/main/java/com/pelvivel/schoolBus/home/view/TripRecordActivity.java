/*
 * Shows a trip's recorded route on a Baidu map. initData takes the trip "id" extra, and loadPoints
 * posts it to the trip point endpoint. On a success reply, the data array is parsed into
 * PositionBean items, and drawTrace turns them into map points, centres the map on the first one
 * and draws a red line through them all. The MapView also receives the activity's resume, pause
 * and destroy calls.
 */
package com.pelvivel.schoolBus.home.view;

import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.model.PositionBean;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程轨迹: 按 "id" 查询行程的轨迹点, 在地图上画成红色折线
 */
public class TripRecordActivity extends BaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_trip_record);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra gives id 0, which is still sent to the server.
        loadPoints(getIntent().getIntExtra("id", 0));
    }

    /*
        查询行程轨迹点
     */
    private void loadPoints(int id) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as a string inside a JSON body; for example, id 42 becomes {"id":"42"}.
        map.put("id", id + "");
        JSONObject requestBody = new JSONObject(map);
        OkGo.<String>post(ApiUrls.TRIP_POINT_LIST_URL)
                .tag(this)
                .upJson(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                try {
                                    // The points are expected directly under data as an array. A
                                    // reply without that array throws JSONException, which is only
                                    // logged, and nothing is drawn.
                                    List<PositionBean> list = JsonUtil.parseArray(result.getJSONArray("data").toString(), PositionBean.class);
                                    drawTrace(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                            }
                        });
                    }
                });
    }

    // 画轨迹线, 地图以第一个点为中心
    private void drawTrace(List<PositionBean> list) {
        // An empty list leaves the map at its default position with nothing drawn.
        if (list.isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (PositionBean bean : list) {
            // Points are parsed in list order, and the line follows that order. A null or
            // non-numeric coordinate makes parseDouble throw.
            points.add(new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude())));
        }
        // Zoom level 15, centred on the first point. With a single point, the map is only centred
        // on it.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(points.get(0)).zoom(15).build()));
        // 折线至少需要两个点
        if (points.size() >= 2) {
            baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(Color.RED));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
