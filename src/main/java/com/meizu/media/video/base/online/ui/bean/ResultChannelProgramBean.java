/*
 * Public-field result of TemplateContentBean items; mExtension and mFocusList are raw lists, so
 * readers must cast each element themselves.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;
import java.util.List;

public class ResultChannelProgramBean {
    public List<TemplateContentBean> mData;
    public String mDataUrl;
    public ArrayList mExtension;
    public ArrayList mFocusList;
    public DataStatusBean mStatus;
    public int mTotalCount;
}
