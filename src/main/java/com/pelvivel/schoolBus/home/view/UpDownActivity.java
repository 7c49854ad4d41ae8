/*
 * Marks a boarding point and an alighting point on a Baidu map from four coordinate string extras.
 * initData parses each pair with toLatLng, adds a marker for each pair that parsed, and centres
 * the map on one of them. The MapView receives the activity's resume, pause and destroy calls.
 */
package com.pelvivel.schoolBus.home.view;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;

/**
 * 上下车点: 在地图上标出 H5 页面传来的上车点和下车点
 */
public class UpDownActivity extends BaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_updown);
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
        Intent intent = getIntent();
        // One icon descriptor is shared by both markers, so the two points look the same.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_markx);
        // A pair with a missing or non-numeric value becomes null, and its marker is skipped. For
        // example, an absent offLatitude leaves only the boarding marker.
        LatLng onPoint = toLatLng(intent.getStringExtra("onLatitude"), intent.getStringExtra("onLongitude"));
        LatLng offPoint = toLatLng(intent.getStringExtra("offLatitude"), intent.getStringExtra("offLongitude"));
        // 上车点、下车点各一个标记, 地图以上车点为中心 (没有上车点时以下车点为中心)
        LatLng center = onPoint != null ? onPoint : offPoint;
        if (onPoint != null) {
            baiduMap.addOverlay(new MarkerOptions().position(onPoint).icon(bitmap));
        }
        if (offPoint != null) {
            baiduMap.addOverlay(new MarkerOptions().position(offPoint).icon(bitmap));
        }
        // When neither point is valid, the map keeps its default position and shows no markers.
        if (center != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(center).zoom(15).build()));
        }
    }

    // 经纬度字符串转坐标, 为空或不是数字时返回 null
    private static LatLng toLatLng(String latitude, String longitude) {
        // parseDouble throws NullPointerException on null and NumberFormatException on bad text.
        // Both become null, so callers only test for null.
        try {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NullPointerException | NumberFormatException e) {
            return null;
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
