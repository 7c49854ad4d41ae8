/*
 * Holds one home grid button. MyGridViewAdapter shows its name, loads its icon after
 * IMAGE_BASE_URL, and passes its page to the page opener.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 首页功能按钮: icon 是相对 IMAGE_BASE_URL 的路径, page 是 .html 页面或原生页面的键.
 */
public class ButtonBean {
    private String name;
    private String icon;
    private String page;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
