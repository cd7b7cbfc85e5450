package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ResultRecommendBean {
    public String end;
    public ArrayList<RecommendBlockBean> mBlockList;
    public TemplateBroadcastBean.Builder mBroadcast;
    public ArrayList<ChannelJumpLabelBean> mChannelLabelList;
    public String mDataUrl;
    public ArrayList<TemplateExtensionBean> mExtension;
    public String mFocusList;
    public ArrayList<TemplateExtensionBean> mNav;
    public DataStatusBean mStatus;
    public String needChannelIndexTop;
    public String pageContext;
    public String supportMediaActivity;
}
