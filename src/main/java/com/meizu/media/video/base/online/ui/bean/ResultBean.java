/*
 * Holds a list of T, a URL, a status, and an independently set total count.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ResultBean<T> {
    public List<T> mData;
    public String mDataUrl;
    public DataStatusBean mStatus;
    public int mTotalCount;
}
