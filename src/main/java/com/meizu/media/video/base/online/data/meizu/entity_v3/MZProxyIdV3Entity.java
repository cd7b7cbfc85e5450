/*
 * Holds three identifiers, cpAid, columnId and cpVid, as plain strings with getters and setters.
 * None is checked, and all start null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZProxyIdV3Entity {
    private String cpAid;
    private String columnId;
    private String cpVid;

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }
}
