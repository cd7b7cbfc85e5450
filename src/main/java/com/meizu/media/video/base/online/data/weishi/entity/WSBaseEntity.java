/*
 * Generic reply wrapper holding ret and errcode ints, a msg string, a payload of type T and a
 * dataUrl string. ret and errcode read 0 until set, and WSUtil.ifRetSuccess counts 0 as success,
 * so an unfilled reply passes that check. errcode and msg match the two arguments of
 * WSUtil.ifUserDelete.
 */
package com.meizu.media.video.base.online.data.weishi.entity;

public class WSBaseEntity<T> {
    private int ret;
    private int errcode;
    private String msg;
    private T data;
    private String dataUrl;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
