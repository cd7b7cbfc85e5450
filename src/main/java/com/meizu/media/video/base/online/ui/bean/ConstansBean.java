package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class ConstansBean {
    public static ArrayList<String> allVideo;
    public static String cPConsociationType;
    public static ArrayList<ChannelBean> channel;
    public static String filter;
    public static boolean mIsFisrtOrCachedVideoNotify;
    public static String mSearchPlayIndexs;
    public static String mSearchPlayPages;
    public static String order;
    public static String sAdConfig;
    public static String sCheckNoticeBean;
    public static ConfigBean sConfigBean;
    public static CpBean sCpBean;
    public static String sCpVidRsqJsonMap;
    public static String sRemovedAd;
    public static TDVipBean sTDVipBean;
    public static String sWeishiToken;
    public static String searchChannelType;
    public static String searchContentBeans;
    public static ArrayList<SearchResultTypeBean> searchSrcList;
    public static String selfChannelFilter;
    public static String selfChannelSubscribeIds;
    public static String squareDomain;
    public static String statDomain;
    public static String tabs;
    public static DataStatusBean typeFilterHeadStatus;
    public static String userDomain;
}
