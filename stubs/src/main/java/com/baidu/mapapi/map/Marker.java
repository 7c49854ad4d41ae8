// Stand-in for the Baidu map SDK's Marker: a drawn marker whose settings can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private final float anchorX;
    private final float anchorY;
    private final float rotate;

    Marker(LatLng position, BitmapDescriptor icon, boolean flat, float anchorX, float anchorY, float rotate) {
        this.position = position;
        this.icon = icon;
        this.flat = flat;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.rotate = rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isFlat() {
        return flat;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getRotate() {
        return rotate;
    }
}
