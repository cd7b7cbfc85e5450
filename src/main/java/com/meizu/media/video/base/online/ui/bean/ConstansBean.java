package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ConstansBean {
    public static ArrayList<String> allVideo;
    public static String cPConsociationType;
    public static ArrayList<ChannelBean> channel;
    public static Map<String, ArrayList<FilterTypeItemBean>> filter;
    public static boolean mIsFisrtOrCachedVideoNotify;
    public static Map<String, Integer> mSearchPlayIndexs;
    public static Map<String, Integer> mSearchPlayPages;
    public static List<FilterTypeItemBean> order;
    public static String sAdConfig;
    public static CheckNoticeBean sCheckNoticeBean;
    public static ConfigBean sConfigBean;
    public static CpBean sCpBean;
    public static Map<String, Object> sCpVidRsqJsonMap;
    public static List<MZConfigAdEntity> sRemovedAd;
    public static TDVipBean sTDVipBean;
    public static String sWeishiToken;
    public static Map<String, List<SearchResultTypeBean>> searchChannelType;
    public static Map<String, ResultSearchContentBean> searchContentBeans;
    public static ArrayList<SearchResultTypeBean> searchSrcList;
    public static List<FilterTypeSubItemBean> selfChannelFilter;
    public static Collection selfChannelSubscribeIds;
    public static String squareDomain;
    public static String statDomain;
    public static Map<String, ArrayList<ChannelTabBean>> tabs;
    public static DataStatusBean typeFilterHeadStatus;
    public static String userDomain;
}
