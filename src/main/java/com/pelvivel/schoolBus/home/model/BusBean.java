/*
 * A school bus record carrying only its carNo string.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 校车.
 */
public class BusBean {
    private String carNo;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
