// Stand-in for the Baidu map SDK's BitmapDescriptor: the icon a marker is drawn with; the stand-in map draws none.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
