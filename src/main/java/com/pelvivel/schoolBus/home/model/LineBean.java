/*
 * Holds a school bus route as an id string and a lineName, each with a plain getter and setter.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 校车路线.
 */
public class LineBean {
    private String id;
    private String lineName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
