/*
 * Declares c-prefixed accessors for an id, a name and a count; it has no fields, and getcId and
 * getcName return null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SearchResultTypeBean {

    public String getcName() {
        return null;
    }

    public void setcId(String id) {
    }

    public void setcName(String name) {
    }

    public void setcNum(int num) {
    }

    public String getcId() {
        return null;
    }
}
