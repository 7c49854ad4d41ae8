/*
 * Draws a red closed loop on a Baidu map around a fixed centre and puts a flat marker on its first
 * point, turned to face along the first segment. onCreate wires the MapView and calls drawTrace,
 * which builds the points, adds the polyline and computes the marker's rotation from it through
 * segmentBearing, bearingBetween and slope. The lifecycle overrides pass each activity event on to
 * the MapView.
 */
package com.pelvivel.schoolBus.home.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelvivel.schoolBus.R;

import java.util.ArrayList;
import java.util.List;

public class TraceMapDemo extends Activity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private Polyline polyline;
    private Marker marker;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        handler = new Handler(Looper.getMainLooper());
        drawTrace();
    }

    private void drawTrace() {
        List<LatLng> latLngs = new ArrayList<>();
        double pi = Math.PI;
        double perAngle = pi / 36;

        // first half of the circle in fine steps, the second half in coarse steps
        for (double angle = 0; angle < pi * 2; angle += perAngle) {
            // Radius 0.02 degrees: angle 0 gives (39.896049, 116.399792), due south of the centre,
            // and rising angles move east, then north, then west.
            float latitude = (float) (39.916049 - 0.02 * Math.cos(angle));
            float longitude = (float) (116.399792 + 0.02 * Math.sin(angle));
            latLngs.add(new LatLng(latitude, longitude));
            if (angle > pi) {
                perAngle = pi / 6;
            }
        }

        // Repeating the angle-0 point closes the loop back onto its start.
        float latitude = (float) (39.916049 - 0.02 * Math.cos(0));
        float longitude = (float) (116.399792 + 0.02 * Math.sin(0));
        latLngs.add(new LatLng(latitude, longitude));

        PolylineOptions ooPolyline = new PolylineOptions().points(latLngs).width(10).color(Color.RED);
        polyline = (Polyline) baiduMap.addOverlay(ooPolyline);

        final MarkerOptions ooMarker = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.close))
                .position(latLngs.get(0))
                .rotate((float) segmentBearing(0));
        marker = (Marker) baiduMap.addOverlay(ooMarker);
    }

    /**
     * Reads two consecutive points from the added polyline; with no next point it throws instead
     * of indexing past the end.
     */
    private double segmentBearing(int startIndex) {
        if (startIndex + 1 >= polyline.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }

        LatLng startPoint = polyline.getPoints().get(startIndex);
        LatLng endPoint = polyline.getPoints().get(startIndex + 1);
        return bearingBetween(startPoint, endPoint);
    }

    private double bearingBetween(LatLng startPoint, LatLng endPoint) {
        double slope = slope(startPoint, endPoint);
        if (slope == Double.MAX_VALUE) {
            // Equal longitudes have no finite slope, so this returns 0 when moving north and 180
            // otherwise.
            return endPoint.latitude > startPoint.latitude ? 0 : 180;
        }
        // Adds 180 when the latitude change and the slope have opposite signs, that is, when
        // longitude decreases. For segment 0, dlat ≈ 0.000076 and dlon ≈ 0.001743 give slope ≈
        // 0.0437, atan ≈ 2.5°, and the bearing ≈ 2.5 − 90 = −87.5.
        double bearing = (endPoint.latitude - startPoint.latitude) * slope < 0 ? 180.0f : 0f;
        bearing += Math.atan(slope) / Math.PI * 180;
        bearing = bearing - 90;
        return bearing;
    }

    private double slope(LatLng startPoint, LatLng endPoint) {
        // Double.MAX_VALUE marks equal longitudes, which avoids dividing by zero.
        if (endPoint.longitude == startPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        baiduMap.clear();
    }
}
