/*
 * Holds one home carousel advertisement as three plain string properties: the image in photo, the
 * link target in jumpPath, and a title, each with a getter and setter.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 首页轮播广告.
 */
public class BannerBean {
    private String photo;
    private String jumpPath;
    private String title;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
