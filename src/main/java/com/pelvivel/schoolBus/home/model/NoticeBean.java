/*
 * Holds two plain strings, title and content, with getters and setters and no checks on either
 * value.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 内容条目 (版本记录: title 为版本号, content 为下载地址).
 */
public class NoticeBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
