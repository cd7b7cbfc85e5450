/*
 * Public-field result with blocks, a broadcast, channel labels, a focus list and two
 * TemplateExtensionBean lists, mExtension and mNav. needChannelIndexTop and supportMediaActivity
 * are strings, so readers compare their text.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;
import java.util.List;

public class ResultRecommendBean {
    public String end;
    public ArrayList<RecommendBlockBean> mBlockList;
    public TemplateBroadcastBean mBroadcast;
    public ArrayList<ChannelJumpLabelBean> mChannelLabelList;
    public String mDataUrl;
    public ArrayList<TemplateExtensionBean> mExtension;
    public List<TemplateFocusBean> mFocusList;
    public ArrayList<TemplateExtensionBean> mNav;
    public DataStatusBean mStatus;
    public String needChannelIndexTop;
    public String pageContext;
    public String supportMediaActivity;
}
