/*
 * Holds an OperationStatusEnum status, an id and a cookie string behind getters and setters that
 * store values unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZYoukuBaseInfoEntity {
    private MZConstantEnumEntity.OperationStatusEnum status;
    private String id;
    /**
     * The cookie is held as plain text, with no parsing or expiry handling here.
     */
    private String cookie;

    public MZConstantEnumEntity.OperationStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MZConstantEnumEntity.OperationStatusEnum status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
