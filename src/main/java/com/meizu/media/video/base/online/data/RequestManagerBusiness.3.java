package com.meizu.media.video.base.online.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZColumnThemeEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBannerDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBroadcastV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelTabV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZExtendV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZListViewResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZMultiResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRelatedFlagV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelTabBean;
import com.meizu.media.video.base.online.ui.bean.ColumnThemeBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.GuideLinkBean;
import com.meizu.media.video.base.online.ui.bean.RecommendBlockBean;
import com.meizu.media.video.base.online.ui.bean.RecommendNavCacheBean;
import com.meizu.media.video.base.online.ui.bean.RelatedBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultRecommendBean;
import com.meizu.media.video.base.online.ui.bean.SearchHistoryOrAssociationBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateExtensionBean;
import com.meizu.media.video.base.online.ui.bean.TemplateFocusBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 请求数据中转站
 *
 */
public class RequestManagerBusiness {

    public enum SourceType {
        LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"),YOUKU("YOUKU");
        private String mSourceType;

        private SourceType(String str) {
            mSourceType = str;
        }

        public String getmSourceType() {
            return mSourceType;
        }
    }

    /**
     * Builds the recommend page from the proxy response. Only SourceType.MZ_MIX is handled; any
     * other type, or a null response, returns null. The status is set to "1" for a normal code,
     * "-1" when a redirect can't be followed, and "3" for any other code. Each list below is
     * created only when its source list is non-empty, so callers must expect null lists.
     */
    private synchronized ResultRecommendBean getRecommendProxy(SourceType type, String sourceId, int pageNum, int redirectTime, String url) {
        ResultRecommendBean resultBean = null;
        if(type == SourceType.MZ_MIX) {
            MZTotalEntity<MZListViewResultV3Entity> responseObject = MZRequestManager.getInstance().getHomeFromProxy(sourceId, pageNum, null);
            if (responseObject != null){
                int codeType = responseObject.getCode();
                if(MZUtil.ifCodeRedirect(codeType)){
                    String redirect = responseObject.getRedirect();
                    // A retry happens only while the redirect string is empty and the redirect
                    // count is under the limit. Otherwise the result is status "-1" with no data.
                    if(StringUtils.isEmpty(redirect) && !MZUtil.ifMaxRedirectNum(redirectTime)){
                        // The request is retried with the same arguments and redirectTime + 1. The
                        // monitor is reentrant, so the recursive synchronized call doesn't block.
                        // The depth is bounded only by MZUtil.ifMaxRedirectNum.
                        resultBean = getRecommendProxy(type, sourceId, pageNum, redirectTime + 1, url);
                    } else {
                        resultBean = new ResultRecommendBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    }
                } else if(MZUtil.ifCodeNormal(codeType)){
                    resultBean = new ResultRecommendBean();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");
                    resultBean.mDataUrl = responseObject.getDataUrl();

                    MZListViewResultV3Entity result = responseObject.getValue();
                    if(result != null){
                        resultBean.end = result.isEnd();
                        resultBean.pageContext = result.getPageContext();

                        //焦点图
                        MZMultiResultV3Entity<List<MZBannerDataV3Entity>> banners = result.getBanners();
                        if(banners != null){
                            List<MZBannerDataV3Entity> category = banners.getCategory();
                            if(category != null && category.size() > 0){
                                resultBean.mFocusList = new ArrayList<TemplateFocusBean>();
                                for(MZBannerDataV3Entity banner : category){
                                    if(banner != null){
                                        TemplateFocusBean focusBean = new TemplateFocusBean();
                                        focusBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, banner.getOpenType()));
                                        focusBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type, banner.getContentEnum()));
                                        // Behavior "1" with media type "2", or behavior "8" with
                                        // media type "7", is addressed by vid only, and aid is
                                        // cleared. Every other combination uses aid only. A null
                                        // or empty id becomes "" so that the bean never holds null
                                        // ids.
                                        if((StringUtils.equals(focusBean.getcBehavior(), "1")
                                                && StringUtils.equals(focusBean.getcMediaType(), "2"))
                                                || (StringUtils.equals(focusBean.getcBehavior(), "8")
                                                && StringUtils.equals(focusBean.getcMediaType(), "7"))){
                                            focusBean.setcAid("");
                                            focusBean.setcVid(StringUtils.isEmpty(banner.getVid()) ? "" : banner.getVid());
                                        } else {
                                            focusBean.setcAid(StringUtils.isEmpty(banner.getAid()) ? "" : banner.getAid());
                                            focusBean.setcVid("");
                                        }

                                        focusBean.setcTitle(banner.getTitle());
                                        focusBean.setcImageUrl(banner.getImageUrl());
                                        focusBean.setcUrl(banner.getUrl());
                                        focusBean.setNeedHideBar(banner.isNeedHideBar());
                                        focusBean.setUrlOpenFlag(banner.getUrlOpenFlag());
                                        focusBean.setSchemalUrl(banner.getSchemalUrl());
                                        focusBean.setActiveViewUrl(banner.getActiveViewUrl());
                                        focusBean.setSubTitle(banner.getSubTitle());
                                        // Marks the ids as coming from the proxy, as on the nav,
                                        // related and content beans below.
                                        focusBean.isProxyId = true;

                                        resultBean.mFocusList.add(focusBean);
                                    }
                                }
                            }
                        }

                        //导航
                        MZMultiResultV3Entity<List<MZExtendV3Entity>> nav = result.getNav();
                        if(nav != null){
                            List<MZExtendV3Entity> navList = nav.getCategory();
                            if(navList != null && navList.size() > 0){
                                resultBean.mNav = new ArrayList<TemplateExtensionBean>();
                                for(MZExtendV3Entity navItem : navList){
                                    if(navItem != null){
                                        TemplateExtensionBean exdBean = new TemplateExtensionBean();
                                        exdBean.setcChannelCategoryId(navItem.getChannelCategoryId() + "");
                                        exdBean.setcBehavior("3");
                                        exdBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(type, navItem.getListType()));
                                        exdBean.setcAid(navItem.getId() + "");
                                        exdBean.setcVid("");
                                        exdBean.setcTitle(navItem.getName());
                                        exdBean.setcImageUrl(navItem.getIcon());
                                        exdBean.isProxyId = true;
                                        exdBean.bottomNavIcon = navItem.getBottomNavIcon();
                                        exdBean.bottomNavSelectedIcon = navItem.getBottomNavSelectedIcon();

                                        // A null or empty channel tab list leaves the bean's tab
                                        // list unset rather than empty.
                                        if(navItem.getChannelTab() != null && navItem.getChannelTab().size() > 0){
                                            ArrayList<ChannelTabBean> channelTabBeanList = new ArrayList<ChannelTabBean>();
                                            for(MZChannelTabV3Entity channelTabEntity : navItem.getChannelTab()) {
                                                ChannelTabBean bean = new ChannelTabBean();
                                                bean.setName(channelTabEntity.getName());
                                                bean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channelTabEntity.getChannelTabType()));
                                                bean.setCid(channelTabEntity.getCid());
                                                bean.setType(channelTabEntity.getType());
                                                // The cp source is mapped as MZ_MIX. This is the
                                                // only type that reaches this branch, so it matches
                                                // the type passed elsewhere.
                                                bean.setCpType(ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX,channelTabEntity.getCpSource()));
                                                channelTabBeanList.add(bean);
                                            }
                                            exdBean.setcChannelTabBean(channelTabBeanList);
                                        }
                                        resultBean.mNav.add(exdBean);
                                    }
                                }

                                // 缓存导航数据到sp中
                                RecommendNavCacheBean cacheBean = new RecommendNavCacheBean();
                                cacheBean.setLastTime(System.currentTimeMillis());
                                cacheBean.setNav(resultBean.mNav);
                                cacheBean.setAppVer(CommonUtil.getAppVersionName(AppContextHolder.getContext()));
                                AppContextHolder.getContext().getSharedPreferences("video_recommend_sp",Context.MODE_PRIVATE)
                                        .edit().putString("video_nav_cache", JSON.toJSONString(cacheBean)).apply();
                            }
                        }

                        //滚动通栏
                        MZBroadcastV3Entity broadcastEntity = result.getBroadcast();
                        // The builder is called even when the response has no broadcast, so it
                        // receives a null entity.
                        resultBean.mBroadcast = new TemplateBroadcastBean.Builder().build(type,broadcastEntity);

                        //主体
                        List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> data = result.getData();
                        if(data != null && data.size() > 0){
                            resultBean.mBlockList = new ArrayList<RecommendBlockBean>();
                            for(MZMultiResultV3Entity<List<MZSimpleDataV3Entity>> dataPart : data){
                                if(dataPart != null){
                                    RecommendBlockBean blockBean = new RecommendBlockBean();
                                    blockBean.setBlockName(dataPart.getTitle());

                                    MZColumnThemeEntity theme = dataPart.getTheme();
                                    ColumnThemeBean themeBean = new ColumnThemeBean.Build().build(theme);
                                    blockBean.setTheme(themeBean);
                                    blockBean.setModuleId(dataPart.getModuleId());

                                    //标签
                                    List<MZRelatedFlagV3Entity> relateds = dataPart.getRelateds();
                                    if(relateds != null && relateds.size() > 0){
                                        for(MZRelatedFlagV3Entity related : relateds){
                                            if(related != null){
                                                RelatedBean relatedBean = new RelatedBean();
                                                relatedBean.setcBehavior("3");
                                                relatedBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(type, related.getType()));
                                                relatedBean.setcAid(related.getId() + "");
                                                relatedBean.setcVid("");
                                                relatedBean.setcTitle(related.getName());
                                                relatedBean.setrChannelName(related.getChannelName());
                                                relatedBean.setcChannelCategoryId(related.getChannelCategoryId() + "");

                                                if(related.getChannelTab() != null && related.getChannelTab().size() > 0){
                                                    ArrayList<ChannelTabBean> channelTabBeanList = new ArrayList<ChannelTabBean>();
                                                    for(MZChannelTabV3Entity channelTabEntity : related.getChannelTab()) {
                                                        ChannelTabBean bean = new ChannelTabBean();
                                                        bean.setName(channelTabEntity.getName());
                                                        bean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channelTabEntity.getChannelTabType()));
                                                        bean.setCid(channelTabEntity.getCid());
                                                        bean.setType(channelTabEntity.getType());
                                                        bean.setCpType(ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX,channelTabEntity.getCpSource()));
                                                        channelTabBeanList.add(bean);
                                                    }
                                                    relatedBean.setcChannelTabBean(channelTabBeanList);
                                                }
                                                // A block keeps at most two related tags. The first
                                                // non-null one goes to the head slot and the second
                                                // to the foot slot. The loop stops at the third, and
                                                // the rest are dropped.
                                                if(blockBean.getRelatedObj() == null){
                                                    blockBean.setRelatedObj(relatedBean);
                                                } else if(blockBean.getRelatedFootObj() == null){
                                                    blockBean.setRelatedFootObj(relatedBean);
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }


                                    // 引导
                                    List<GuideLinkEntity> guideLinks = dataPart.getGuideLinks();
                                    if (guideLinks != null && guideLinks.size() > 0){
                                        List<GuideLinkBean> linkList = new ArrayList<GuideLinkBean>();
                                        for (GuideLinkEntity link : guideLinks){
                                            linkList.add(new GuideLinkBean.Builder().build(link));
                                        }
                                        blockBean.setGuideLinks(linkList);
                                    }

                                    //Category列表
                                    List<MZSimpleDataV3Entity> category = dataPart.getCategory();
                                    if(category != null && category.size() > 0){

                                        ArrayList<TemplateContentBean> list = new ArrayList<TemplateContentBean>();
                                        // templateIndex is the position of an item within a run of
                                        // consecutive items that share a template, and it resets
                                        // to 0 when the template changes. For templates A, A, A,
                                        // B, A the indices are 0, 1, 2, 0, 0. The counter covers
                                        // only this block's category list.
                                        String lastTemplate = null;
                                        int templateIndex = 0;
                                        for(MZSimpleDataV3Entity unit : category){
                                            if(unit != null){
                                                TemplateContentBean bean = new TemplateContentBean();
                                                bean.setUrlOpenFlag(unit.getUrlOpenFlag());
                                                bean.setSchemalUrl(unit.getSchemalUrl());
                                                bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, unit.getOpenType()));
                                                bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type, unit.getContentEnum()));
                                                bean.setRspJson(unit.getRspJson());
                                                bean.setImageTitle(unit.getImageTitle());
                                                bean.setScoreTitle(unit.getScore());
                                                bean.setcAid(unit.getAid());
                                                bean.setcVid(unit.getVid());
                                                bean.setColumnId(unit.getColumnId());
                                                bean.isProxyId = true;
                                                bean.setcTitle(unit.getTitle());
                                                // -1 means "no score". Only the first type "1" entry
                                                // that parses to more than 0.5 sets it. An entry of
                                                // 0.5 or less, a non-String value, or a parse error
                                                // leaves -1, so a later entry can still supply it.
                                                // For example, "0.3" followed by "8.1" gives 8.1.
                                                float score = -1;
                                                // The first type "2" entry with String data sets the
                                                // subtitle. A non-String value leaves it empty, so a
                                                // later entry can still fill it.
                                                String subTitle = "";
                                                ArrayList<MZNewestObjectEntity> newest = unit.getNewest();
                                                if(newest != null && newest.size() > 0){
                                                    for(int i = 0; i < newest.size(); i++){
                                                        MZNewestObjectEntity newestObjectEntity = newest.get(i);
                                                        if(newestObjectEntity != null){
                                                            // The newest type is mapped through the source type.
                                                            // Entries whose mapped type is empty, or whose data
                                                            // is null, are skipped entirely.
                                                            String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(type, newestObjectEntity.getNewestEnum().getValue());
                                                            Object newestData = newestObjectEntity.getData();
                                                            if(!StringUtils.isEmpty(newestType) && newestData != null){
                                                                if(StringUtils.equals(newestType, "1") && score == -1){// 评分
                                                                    try {
                                                                        score = (newestData instanceof String && Float.valueOf((String)newestData) > 0.5f) ? Float.valueOf((String)newestData) : -1;
                                                                    } catch (Exception e) {
                                                                    }
                                                                }

                                                                if(StringUtils.equals(newestType, "2") && StringUtils.isEmpty(subTitle)){// 副标题
                                                                    subTitle = newestData instanceof String ? (String) newestData : "";
                                                                }

                                                                // Type "3" entries are matched but contribute
                                                                // nothing to the bean.
                                                                if(StringUtils.equals(newestType, "3")){// 弹幕
                                                                    ;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                String mMarkLabel = unit.getMarkLabel();
                                                // The match is exact and case-sensitive. Any other
                                                // label leaves the VIP flag and sign at the bean's
                                                // defaults.
                                                if("VIP".equals(mMarkLabel)){
                                                    bean.setVip(true);
                                                    bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                                }

                                                bean.setSubTitle(subTitle);
                                                bean.setScore(score);
                                                bean.setcImageUrl(unit.getImageUrl());
                                                bean.setcUrl(unit.getUrl());

                                                // The template must be set before the run check
                                                // below, because the check reads it back from the
                                                // bean.
                                                bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type, unit.getTemplateEnum()));

                                                if(CommonUtil.isEqualOrBothEmpty(lastTemplate, bean.getTemplate())){
                                                    templateIndex++;
                                                } else {
                                                    templateIndex = 0;
                                                }
                                                bean.setTemplateIndex(templateIndex);
                                                lastTemplate = bean.getTemplate();

                                                list.add(bean);
                                            }
                                        }
                                        blockBean.setBlockItemList(list);
                                    }

                                    // 换一换数据
                                    List<MZSimpleDataV3Entity> scrollTypeDataList = dataPart.getScrollTypeDataList();
                                    if (scrollTypeDataList != null && scrollTypeDataList.size() > 0){
                                        ArrayList<TemplateContentBean> changeList = new ArrayList<TemplateContentBean>();

                                        String lastTemplate = null;
                                        int templateIndex = 0;

                                        for(MZSimpleDataV3Entity unit : scrollTypeDataList){
                                            if(unit != null){
                                                TemplateContentBean bean = new TemplateContentBean();
                                                bean.setUrlOpenFlag(unit.getUrlOpenFlag());
                                                bean.setSchemalUrl(unit.getSchemalUrl());
                                                bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, unit.getOpenType()));
                                                bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type, unit.getContentEnum()));
                                                bean.setRspJson(unit.getRspJson());
                                                bean.setcAid(unit.getAid());
                                                bean.setcVid(unit.getVid());
                                                bean.setColumnId(unit.getColumnId());
                                                bean.isProxyId = true;
                                                bean.setcTitle(unit.getTitle());
                                                bean.setImageTitle(unit.getImageTitle());
                                                bean.setScoreTitle(unit.getScore());
                                                float score = -1;
                                                String subTitle = "";

                                                ArrayList<MZNewestObjectEntity> newest = unit.getNewest();
                                                if(newest != null && newest.size() > 0){
                                                    for(int i = 0; i < newest.size(); i++){
                                                        MZNewestObjectEntity newestObjectEntity = newest.get(i);
                                                        if(newestObjectEntity != null){
                                                            String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(type, newestObjectEntity.getNewestEnum().getValue());
                                                            Object newestData = newestObjectEntity.getData();
                                                            if(!StringUtils.isEmpty(newestType) && newestData != null){
                                                                if(StringUtils.equals(newestType, "1") && score == -1){// 评分
                                                                    try {
                                                                        score = newestData instanceof String && Float.valueOf((String)newestData) > 0.5f ? Float.valueOf((String)newestData) : -1;
                                                                    } catch (Exception e) {
                                                                    }
                                                                }

                                                                if(StringUtils.equals(newestType, "2") && StringUtils.isEmpty(subTitle)){// 副标题
                                                                    subTitle = newestData instanceof String ? (String) newestData : "";
                                                                }

                                                                if(StringUtils.equals(newestType, "3")){// 弹幕
                                                                    ;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                String mMarkLabel = unit.getMarkLabel();
                                                if("VIP".equals(mMarkLabel)){
                                                    bean.setVip(true);
                                                    bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                                }

                                                bean.setSubTitle(subTitle);
                                                bean.setScore(score);
                                                bean.setcImageUrl(unit.getImageUrl());
                                                bean.setcUrl(unit.getUrl());
                                                bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type, unit.getTemplateEnum()));

                                                if(CommonUtil.isEqualOrBothEmpty(lastTemplate, bean.getTemplate())){
                                                    templateIndex++;
                                                } else {
                                                    templateIndex = 0;
                                                }
                                                bean.setTemplateIndex(templateIndex);
                                                lastTemplate = bean.getTemplate();

                                                // 加入列表
                                                changeList.add(bean);
                                            }
                                        }
                                        blockBean.setChangeItemList(changeList);
                                        // The flag is set only when at least one scroll entry
                                        // exists. If all the entries were null, the change list is
                                        // empty but the flag is still true.
                                        blockBean.setHasChangeData(true);
                                    }

                                    // A block is added even when it has no items, tags or guide
                                    // links, as long as the data part itself was non-null.
                                    resultBean.mBlockList.add(blockBean);
                                }
                            }
                        }
                        // This is set only when the response carried a value. Otherwise the bean
                        // keeps its default along with status "1".
                        resultBean.supportMediaActivity = result.isSupportMediaActivity();
                    }
                } else {
                    resultBean = new ResultRecommendBean();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");
                }
            }
        }
        return resultBean;
    }

    /**
     * Runs initCp first when the cp constants are missing or r_cp is still 0, so that the mapping
     * done during the request sees them. limit is passed on as the page number and recommendId as
     * the source id. The lock is shared with getRecommendProxy, so calls on one instance run one
     * at a time, including the network request.
     */
    public synchronized ResultRecommendBean getRecommendDispatch(SourceType type, boolean isDemo, String version, int limit, String recommendId, int redirectTime, String url) {
        if(ConstansBean.sCpBean == null || ConstansBean.sCpBean.getR_cp() == 0){
            initCp(type);
        }

        return getRecommendProxy(type, recommendId, limit, redirectTime, url);
    }

    public synchronized ResultBean<SearchHistoryOrAssociationBean> getAssociation(SourceType type, String query, int limit){
        ResultBean<SearchHistoryOrAssociationBean> resultBean = null;
        if(type == SourceType.LS) {
        }
        return resultBean;
    }

}
