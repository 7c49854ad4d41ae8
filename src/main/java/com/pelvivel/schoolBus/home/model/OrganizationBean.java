/*
 * Holds a unit's id and companyName. SearchPositionActivity lists companyName in its school picker
 * and returns the id as schoolId.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 单位 (学校或运营单位).
 */
public class OrganizationBean {
    private String id;
    private String companyName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
