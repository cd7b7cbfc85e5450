/*
 * Holds one response: a header entity and a list of recommendation sections. The getters return
 * the held list itself, not a copy, so edits through it change this object.
 */
package com.meizu.media.video.base.online.data.meizu.entity;

import java.util.ArrayList;

public class MZBaseEntity<T> {
    private MZHeaderEntity header;
    private ArrayList<MZRecommendEntity> body;

    public MZHeaderEntity getHeader() {
        return header;
    }

    public void setHeader(MZHeaderEntity header) {
        this.header = header;
    }

    public ArrayList<MZRecommendEntity> getBody() {
        return body;
    }

    public void setBody(ArrayList<MZRecommendEntity> body) {
        this.body = body;
    }
}
