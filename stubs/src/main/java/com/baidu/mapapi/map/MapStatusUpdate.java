// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map's centre and/or zoom.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final Float zoom;

    /**
     * Either a whole new status, or only a zoom level that keeps the current centre.
     */
    MapStatusUpdate(MapStatus status, Float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus(current.target, zoom);
    }
}
