/*
 * Holds data of type D, a P-typed mParam, a status and a total count.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ResultSyncBean<P, D> {
    public D mData;
    public P mParam;
    public DataStatusBean mStatus;
    public int mTotalCount;
}
