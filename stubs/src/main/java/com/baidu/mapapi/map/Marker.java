// Stand-in for the Baidu map SDK's Marker: a drawn marker whose settings can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final float rotate;

    Marker(LatLng position, BitmapDescriptor icon, float rotate) {
        this.position = position;
        this.icon = icon;
        this.rotate = rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotate() {
        return rotate;
    }
}
