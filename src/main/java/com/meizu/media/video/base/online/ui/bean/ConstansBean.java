/*
 * Process-wide store of static fields that other code reads and writes directly: channels,
 * filters, tabs, search state, ad and CP configuration, tokens and domain strings. The collections
 * are created once when the class loads, so callers change them in place and every reader sees the
 * change. Scalar and bean references start as null or false until assigned. No field is final, so
 * any caller can also replace a whole collection.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstansBean {
    public static ArrayList<String> allVideo = new ArrayList<>();
    public static String cPConsociationType;
    public static ArrayList<ChannelBean> channel = new ArrayList<>();
    public static Map<String, ArrayList<FilterTypeItemBean>> filter = new HashMap<>();
    public static boolean mIsFisrtOrCachedVideoNotify;
    /**
     * Keyed by string. A missing key makes get return null rather than 0, so unboxing a lookup
     * needs a null check first.
     */
    public static Map<String, Integer> mSearchPlayIndexs = new HashMap<>();
    public static Map<String, Integer> mSearchPlayPages = new HashMap<>();
    public static List<FilterTypeItemBean> order = new ArrayList<>();
    public static String sAdConfig;
    public static CheckNoticeBean sCheckNoticeBean;
    public static ConfigBean sConfigBean;
    public static CpBean sCpBean;
    public static Map<String, Object> sCpVidRsqJsonMap = new HashMap<>();
    public static List<MZConfigAdEntity> sRemovedAd = new ArrayList<>();
    public static TDVipBean sTDVipBean;
    public static String sWeishiToken;
    public static Map<String, List<SearchResultTypeBean>> searchChannelType = new HashMap<>();
    public static Map<String, ResultSearchContentBean> searchContentBeans = new HashMap<>();
    public static ArrayList<SearchResultTypeBean> searchSrcList = new ArrayList<>();
    public static List<FilterTypeSubItemBean> selfChannelFilter = new ArrayList<>();
    /**
     * Raw Collection, so its elements are untyped and reads need casts.
     */
    public static Collection selfChannelSubscribeIds = new ArrayList();
    public static String squareDomain;
    public static String statDomain;
    public static Map<String, ArrayList<ChannelTabBean>> tabs = new HashMap<>();
    public static DataStatusBean typeFilterHeadStatus;
    public static String userDomain;
}
