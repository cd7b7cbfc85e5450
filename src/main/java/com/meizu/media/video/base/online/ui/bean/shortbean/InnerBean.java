/*
 * Holds the text for one display stage: an image string, a description, and a title given as a
 * list of strings. The list is held by reference and is null until set.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

import java.util.List;

public class InnerBean {
    private String img;
    private List<String> title;
    private String desc;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
