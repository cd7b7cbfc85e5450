/*
 * Public-field holder for a list of detail videos with index, page, total, filter and sort-module
 * data. mFilterType and mFiterType are separate fields, and mFiterTypes is a third; writing one
 * never updates the others. Nothing checks mCurrentIndex against mVideoList.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import java.util.ArrayList;

public class ResultChannelProgramDetailVideoListBean {
    public int mCurrentIndex;
    public int mCurrentPage;
    public boolean mDetailFirst;
    public String mFilterType;
    public String mFiterType;
    public ArrayList<MZFilterObjectEntity> mFiterTypes;
    public int mIsSelectDown;
    public String mItemVid;
    public String mKey;
    public ArrayList<ChannelProgramDetailSortModuleItemBean> mSortModuleList;
    public DataStatusBean mStatus;
    public String mTag;
    public String mTitle;
    public int mTotal;
    public ArrayList<ChannelProgramDetailVideoItemBean> mVideoList;
    public int mVideoType;
}
