/*
 * Holds one repair type dictionary entry as a numeric typeId and its dictName display text, with
 * plain getters and setters.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 维修类型字典项.
 */
public class RepairBean {
    private int typeId;
    private String dictName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
