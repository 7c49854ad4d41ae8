/*
 * Shows a Baidu map with the device's own position and markers for the latest bus positions
 * fetched from the server. initView builds the map at zoom 17 and starts the location client,
 * whose fixes arrive in onReceiveLocation and drive the my-location layer. initData sets the title
 * and makes the first fetch with empty filters, so it relies on the views and map that initView
 * sets up. Tapping the search box opens SearchPositionActivity, and a returned intent replaces
 * orgId, schoolId and carNo and fetches again. The map view follows the activity lifecycle, and
 * the location client is stopped on destroy.
 */
package com.pelvivel.schoolBus.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.home.model.PositionBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActualPositionActivity extends BaseActivity implements BDLocationListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set by findViewById in initView rather than bound; onResume, onPause and onDestroy forward
     * to it.
     */
    MapView mapView = null;
    public LocationClient locationClient = null;
    @Bind(R.id.edt_search)
    EditText edtSearch;
    private BaiduMap baiduMap;
    /**
     * Search filters sent with each fetch; they hold empty strings until a search result replaces
     * them.
     */
    private String orgId = "", schoolId = "", carNo = "";

    @Override
    protected void initView() {
        setContentView(R.layout.layout_actualposition);
        // Binding must follow setContentView, because the bound views have to exist in the
        // inflated layout.
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(1);//设置普通地图
        // Zoom 17 is only the starting view; a successful fetch later resets the zoom to 13 around
        // the first bus.
        float zoomLevel = 17;
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        baiduMap.setMapStatus(u);
        // The client is registered, configured and started here, so onReceiveLocation gets each fix.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        // setLocationOption also starts the client, so this call begins the delivery of fixes to
        // this listener.
        setLocationOption();
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.actual_position));
        loadPositions();

    }

    /**
     * Requests high-accuracy fixes in bd09ll latitude and longitude, applies the options to the
     * client, then starts it.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
        option.setLocationMode(tempMode);//设置定位模式
        String tempcoor = "bd09ll";
        option.setCoorType(tempcoor);//设置返回的定位结果坐标系
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop before the map is destroyed, so a fix arriving afterwards cannot
        // reach a destroyed map.
        locationClient.stop();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each fix turns the my-location layer on and replaces its data with the fix's accuracy
        // radius, heading and coordinates.
        baiduMap.setMyLocationEnabled(true);
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(data);
        BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
        boolean enableDirection = true;
        // FOLLOWING mode keeps the map centred on the device as fixes arrive, with the heading
        // shown and the default marker, since the icon is null.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, enableDirection,
                null);
        baiduMap.setMyLocationConfiguration(config);
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Fetches the latest positions for the current filters. A non-empty result replaces the
     * earlier markers, so a search shows only the buses it matches.
     */
    private void loadPositions() {
        // The first fetch from initData sends all filters as empty strings; operatesId is always
        // sent empty.
        Map<String, String> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("schoolId", schoolId);
        params.put("operatesId", "");
        params.put("carNo", carNo);
        JSONObject jsonObject = new JSONObject(params);
        // Posts the filters as a JSON body, tagged with this activity so the request can be
        // cancelled by tag.
        OkGo.<String>post(ApiUrls.BUS_LAST_LATITUDE_LIST_URL)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        // dispatchResponse chooses between the success and failure branches; the
                        // failure branch does nothing, so the current markers stay on the map.
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                try {
                                    // Latitude and longitude arrive as strings. A bus without
                                    // them has no position yet and is left off the map; a
                                    // non-numeric value throws NumberFormatException, which the
                                    // catch below does not handle.
                                    List<PositionBean> list = JsonUtil.parseArray(json.getJSONArray("data").toString(), PositionBean.class);
                                    // An explicit iterator lets entries be removed while looping;
                                    // removing inside a for-each loop would throw
                                    // ConcurrentModificationException.
                                    for (Iterator<PositionBean> it = list.iterator(); it.hasNext(); ) {
                                        PositionBean bean = it.next();
                                        if (StringUtil.isEmpty(bean.getLatitude()) || StringUtil.isEmpty(bean.getLongitude())) {
                                            it.remove();
                                        }
                                    }
                                    // An empty filtered list returns before clear, so a search
                                    // with no located buses keeps the previous markers.
                                    if (list.isEmpty()) {
                                        return;
                                    }
                                    baiduMap.clear();
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_markx);
                                    // The view centres on the first bus in server order; for
                                    // example, with buses at (30.1, 120.2) and (30.3, 120.4) it
                                    // centres on (30.1, 120.2).
                                    LatLng latLngMax = new LatLng(Double.parseDouble(list.get(0).getLatitude()), Double.parseDouble(list.get(0).getLongitude()));

                                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                            .target(latLngMax).zoom(13).build());
                                    baiduMap.setMapStatus(mapStatusUpdate);
                                    // Each bus gets a text overlay with its carNo, in red at 18dp,
                                    // and the shared marker icon, both at the same point.
                                    for (int i = 0; i < list.size(); i++) {
                                        PositionBean bean = list.get(i);
                                        LatLng point = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                                        MarkerOptions optionA = new MarkerOptions().position(point).icon(bitmap);
                                        TextOptions ooText = new TextOptions().fontSize(ResourceUtil.dpToPx(18))
                                                .fontColor(ResourceUtil.getColorRes(R.color.red)).text(bean.getCarNo()).position(point);
                                        baiduMap.addOverlay(ooText);
                                        baiduMap.addOverlay(optionA);
                                    }

                                } catch (JSONException e) {
                                    // A missing data array throws here before clear runs, so the
                                    // map keeps its old markers.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(String fault) {
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.edt_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edt_search:
                Intent intent = new Intent(this, SearchPositionActivity.class);
                // Request code 1 ties the returned result to the matching case in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned intent updates the filters, while a null intent,
        // as when the search screen closes without setting a result, leaves them and skips the
        // fetch.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // A missing extra gives null, and that null is then put into the request map.
                    orgId = data.getStringExtra("orgId");
                    schoolId = data.getStringExtra("schoolId");
                    carNo = data.getStringExtra("carNo");
                    loadPositions();
                }
                break;
        }
    }
}
