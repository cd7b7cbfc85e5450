/*
 * Pairs one value of type T with a data URL and a DataStatusBean.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ResultBaseBean<T> {
    public T mData;
    public String mDataUrl;
    public DataStatusBean mStatus;
}
