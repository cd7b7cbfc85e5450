package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ResultChannelProgramBean {
    public String mData;
    public String mDataUrl;
    public ArrayList mExtension;
    public ArrayList mFocusList;
    public DataStatusBean mStatus;
    public int mTotalCount;
}
