/*
 * Holds a car plate with latitude and longitude kept as strings. TripRecordActivity parses them
 * with Double.parseDouble, so they must hold decimal numbers by the time a trace is drawn.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 车辆位置 / 轨迹点, 经纬度为字符串.
 */
public class PositionBean {
    private String carNo;
    private String latitude;
    private String longitude;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
