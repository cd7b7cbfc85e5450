package com.meizu.media.video.base.online.data;

import android.content.Context;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelCategoryEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelCategoryOrderEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelColumnEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelTabEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBroadcastV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelCategoryOrderV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelCategoryV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelTabV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelBean;
import com.meizu.media.video.base.online.ui.bean.ChannelColumnBean;
import com.meizu.media.video.base.online.ui.bean.ChannelResultBean;
import com.meizu.media.video.base.online.ui.bean.ChannelTabBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeItemBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeSubItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import java.util.ArrayList;
import java.util.List;
import android.content.SharedPreferences;
import com.alibaba.fastjson.JSON;
import com.meizu.media.video.base.online.data.letv.LSProperties;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity.MZBaseEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZHeaderEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendVideosEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBannerDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZColumnThemeEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZExtendEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMultiResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNavEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRelatedFlagEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.ui.bean.ColumnThemeBean;
import com.meizu.media.video.base.online.ui.bean.GuideLinkBean;
import com.meizu.media.video.base.online.ui.bean.RecommendBlockBean;
import com.meizu.media.video.base.online.ui.bean.RecommendNavCacheBean;
import com.meizu.media.video.base.online.ui.bean.RelatedBean;
import com.meizu.media.video.base.online.ui.bean.ResultRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateExtensionBean;
import com.meizu.media.video.base.online.ui.bean.TemplateFocusBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBannerDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZExtendV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZListViewResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZMultiResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRelatedFlagV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.SearchHistoryOrAssociationBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZAlbumDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAssociationEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAssociationItemEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import java.math.BigDecimal;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import android.util.Log;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoListV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentAlbumBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentStarBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecSimpleDataYouku;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.proxy.ResultChannelProgramHistoryAlbumProxyBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterOptionItemEntity;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.online.ui.bean.SearchSrclistItemBean;
import java.util.Map;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.LayoutTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OpenTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.SiteEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAlbumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchInitChannel;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResult;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStarEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStatDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchVideoEntity;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectEntityDataEntity;
import com.meizu.media.video.base.online.ui.bean.ResultSubjectDetailBean;
import com.meizu.media.video.base.online.ui.bean.SubjectDetailEntityBean;
import com.meizu.media.video.base.online.ui.bean.SubjectDetailHeadBean;
import android.text.TextUtils;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.alibaba.fastjson.JSONObject;
import com.meizu.media.common.utils.DeviceUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckParamEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckParamListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchParam;
import com.meizu.media.video.base.online.data.weishi.WSRequestManager;
import com.meizu.media.video.base.online.data.weishi.WSUtil;
import com.meizu.media.video.base.online.data.weishi.entity.WSBaseEntity;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckResultListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckVideoListItemEntity;
import com.meizu.media.video.base.online.data.tudou.TDRequestManager;
import com.meizu.media.video.base.online.data.tudou.entity.TDDownloadEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDDownloadStatusEntity;
import java.util.HashMap;
import java.util.Iterator;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZServerInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.data.weishi.entity.WSPlayAddressEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSTokenItemEntity;
import java.util.Set;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBehaviorInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserChannelDataEntity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.SelfChannelInfoBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelOptionEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendUserEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVipInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxySubscriptionSimpleV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataListV3Entity;
import com.meizu.media.video.base.online.ui.bean.CheckNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZOrderInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZYoukuBaseInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MzVipIconItemEntity;
import com.meizu.media.video.base.online.data.tudou.TDUtil;
import com.meizu.media.video.base.online.data.tudou.entity.TDBaseEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDOpenIdEntity;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.data.youku.YKUtil;
import com.meizu.media.video.base.online.data.youku.entity.YKBaseEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKLoginItemEntity;
import com.meizu.media.video.base.online.ui.bean.MemberComboBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberOrderInfoBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;
import com.meizu.media.video.base.online.ui.bean.TDOpenIdBean;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import android.os.Bundle;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelJumpLabelEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPushContentEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelJumpLabelBean;
import com.meizu.media.video.base.online.ui.bean.PushContentBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendUserV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.MyPointBean;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZHotWordSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZHotWordTabDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;
import com.meizu.media.video.base.online.ui.bean.AssistantCardBean;
import com.meizu.media.video.base.online.ui.bean.ConfigAdBean;
import com.meizu.media.video.base.online.ui.bean.ConfigBean;
import com.meizu.media.video.base.online.ui.bean.CpBean;
import com.meizu.media.video.base.online.ui.bean.DiscoveryVideoBean;
import com.meizu.media.video.base.online.ui.bean.PlayNextVideoBean;
import com.meizu.media.video.base.online.ui.bean.SearchHotWordTabBean;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;
import com.meizu.media.video.base.online.ui.bean.GuidBean;
import java.util.UUID;
/**
 * 请求服务器， 返回统一业务层数据。适配各个第三方数据。
 */
public class RequestManagerBusiness {
    /**
     * Source identifiers. Each constant's string equals its own name, and that string is what gets
     * copied into ChannelBean as the source type.
     */
    public enum SourceType{
        LS("LS"),
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),
        TUDOU("TUDOU"),
        YOUKU("YOUKU") ;

        private String mSourceType;

        SourceType(String astring){
            mSourceType = astring;
        }

        /**
         * Returns the string given at construction, e.g. "MZ_MIX" for MZ_MIX.
         */
        public String getmSourceType() {
            return mSourceType;
        }

    }

    private static final String TAG = "RequestManagerBusiness";

    private static RequestManagerBusiness sInstance = null;

    private Context mContext ;

    /**
     * Holds the context passed to the first createInstance call. Later calls never replace it,
     * because the instance is built only once.
     */
    private RequestManagerBusiness(Context context){
        mContext = context ;
    }
    /**
     * Synchronized so that two threads racing on first use build only one instance. The null check
     * inside repeats the one in getInstance for that reason.
     */
    public static synchronized void createInstance(Context context){
        if(sInstance == null){
            sInstance = new RequestManagerBusiness(context);
        }
    }

    /**
     * Falls back to the context from AppContextHolder when no instance exists yet, so callers need
     * not call createInstance first.
     */
    public static RequestManagerBusiness getInstance(){
        if(sInstance == null){
            createInstance(AppContextHolder.getContext());
        }
        return sInstance ;
    }
    
    /**
     * 获取业务层频道内容，只处理 MZ_MIX 类型.
     */
    private synchronized ResultBaseBean<ChannelResultBean> getChannel(SourceType
             sourceType, final int redirectNum , String retCp){

        /** 接口通用处理,本地化status   通用*/
        ResultBaseBean<ChannelResultBean> result = null;
        //判断 source type
        if(SourceType.MZ_MIX == sourceType){
            // Only MZ_MIX reaches here. The result stays null for any other source type, for a
            // null response, or for a code that is neither redirect nor normal, so callers must
            // handle a null result.
            MZTotalEntity<MZChannelResultEntity> mresult =
                            MZRequestManager.getInstance().getChannelCateoryNewFromMZ(retCp);

            int mzCode = -1;
            if(mresult != null){

                // A redirect code retries the same request only while the response has no redirect
                // address and redirectNum is below the limit MZUtil checks. Each retry passes
                // redirectNum + 1, so the depth is bounded. The recursive call re-enters this
                // synchronized method on the same thread, which Java's reentrant monitors allow.
                mzCode = mresult.getCode();
                //重定向
                if(MZUtil.ifCodeRedirect(mzCode)){
                    /**接口重定向,需要进行本地化重定向处理*/
                    if(StringUtils.isEmpty(mresult.getRedirect())
                                    && !MZUtil.ifMaxRedirectNum(redirectNum))
                            result = getChannel(sourceType,redirectNum+1, retCp);
                    else{
                        //实例化错误实体类
                        result = new ResultBaseBean<ChannelResultBean>();
                        result.mStatus = new DataStatusBean();
                        // Status "-1" means the redirect was not retried, because a redirect
                        // address was present or the retry limit was reached. mData stays null.
                        result.mStatus.setStatus("-1");
                    }
                }else if(MZUtil.ifCodeNormal(mzCode)){
                    //返回结果码正常,相对于业务层的成功
                    result = new ResultBaseBean<ChannelResultBean>();
                    result.mStatus = new DataStatusBean();
                    // Status "1" is set before the payload is checked, so success can come back
                    // with mData still null.
                    result.mStatus.setStatus("1");
                    //判断链接拿到的数据是否不为null
                    MZChannelResultEntity resultEntity = mresult.getValue();
                    // mData is built only when the value is present and the cp id is 16. Any other
                    // cp id leaves a success status with null mData.
                    if(resultEntity != null && mresult.getCpId() == 16){
                        result.mData = new ChannelResultBean();
                        MZChannelColumnEntity<List<MZChannelCategoryEntity>> category =
                                resultEntity.getCategory();

                        if(category != null){
                            //分发数据
                            List<MZChannelCategoryEntity> categoryData = category.getData();
                            MZChannelCategoryEntity mzCategory = null ;
                            if(categoryData != null && categoryData.size() > 0){
                                ChannelColumnBean<List<ChannelBean>> categoryBean =
                                                 new ChannelColumnBean<>();
                                categoryBean.setTitle(category.getTitle());
                                List<ChannelBean> channelData = new ArrayList<>();
                                for(int i = 0 ; i < categoryData.size() ; i++){
                                    mzCategory = categoryData.get(i);
                                    if(mzCategory != null){
                                        ChannelBean channelItemData = new ChannelBean();
                                        // Ids become strings by concatenation, e.g. a numeric id
                                        // 42 becomes "42".
                                        channelItemData.setcId(mzCategory.getId()+"");
                                        channelItemData.setcTitle(mzCategory.getName());
                                        //优先使用 icon5，为空时使用 icon
                                        String imageurl = mzCategory.getIcon5();
                                        if(StringUtils.isEmpty(imageurl)){
                                            imageurl = mzCategory.getIcon();
                                        }
                                        channelItemData.setcImageUrl(imageurl);
                                        channelItemData.setCategoryId(mzCategory.getCategoryId()+"");
                                        if(sourceType != null){
                                            // Here this is always "MZ_MIX", since only that source
                                            // type gets this far.
                                            channelItemData.setcSourceTypeStr(sourceType.getmSourceType());

                                        }

                                        channelData.add(channelItemData);
                                        FilterTypeItemBean order = new FilterTypeItemBean();
                                        // Every non-null category adds a filter entry to
                                        // ConstansBean.order, even one with no usable filters. Its
                                        // type list is set only if at least one non-null filter
                                        // exists, otherwise it is left unset.
                                        ArrayList<MZChannelCategoryOrderEntity> orders = mzCategory.getChannelFilter();
                                        if(orders != null && orders.size() > 0){
                                            ArrayList<FilterTypeSubItemBean> subitems = new ArrayList<>();
                                            for(MZChannelCategoryOrderEntity item : orders){
                                                if(item != null){
                                                    FilterTypeSubItemBean subitem = new FilterTypeSubItemBean();
                                                    subitem.setId(item.getValue()+"");
                                                    subitem.setName(item.getName());

                                                    // The key is the enum constant's name, not its
                                                    // value.
                                                    subitem.setKey(item.getChannelFilterEnum().name());
                                                    subitems.add(subitem);
                                                }
                                            }
                                            if(subitems.size() > 0){
                                                order.setTypeItemList(subitems);
                                            }


                                        }
                                        order.setCid(mzCategory.getId()+"");
                                        order.setTypeKey("or");
                                        // ConstansBean.order is shared static state. This method
                                        // only appends to it, so each call adds one more entry per
                                        // non-null category.
                                        ConstansBean.order.add(order);

                                        //如果channel tab 存在
                                        if(mzCategory.getChannelTab() != null
                                                        && mzCategory.getChannelTab().size() > 0){
                                            ArrayList<ChannelTabBean> tablist = new ArrayList<>();
                                            MZChannelTabEntity item = null;
                                            for(int j = 0 ; j < mzCategory.getChannelTab().size() ; j++){
                                                item = mzCategory.getChannelTab().get(j);
                                                //单个tab
                                                ChannelTabBean tabitem = new ChannelTabBean();
                                                tabitem.setName(item.getName());
                                                tabitem.setTabType(
                                                        ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(item.getChannelTabType()));

                                                tablist.add(tabitem);
                                            }
                                            channelItemData.setcTabs(tablist);
                                            channelItemData.setcIsUseTab(true);
                                            // Tabs go into the shared map under the category id
                                            // string. A later category with the same id replaces
                                            // the earlier list.
                                            ConstansBean.tabs.put(mzCategory.getId()+"",tablist);
                                            
                                        }



                                    }

                                }
                                // The shared channel list also only grows here. The same
                                // ChannelBean objects are held both in it and in the returned
                                // category column.
                                ConstansBean.channel.addAll(channelData);
                                categoryBean.setData(channelData);
                                result.mData.setCategory(categoryBean);
                            }
                        }

                        // Broadcasts are read even when the category column is null. The broadcast
                        // column takes its title from the category column only when that column
                        // exists.
                        MZChannelColumnEntity<List<MZBroadcastEntity>> broadcasts = resultEntity.getBroadcast();
                        if(broadcasts != null){
                            List<MZBroadcastEntity> broadcastData = broadcasts.getData();
                            if(broadcastData != null && broadcastData.size() > 0){
                                MZBroadcastEntity broadcast = null;
                                ChannelColumnBean<List<TemplateBroadcastBean>> broadcastBean =
                                        new ChannelColumnBean<>();
                                if(category != null){
                                    broadcastBean.setTitle(category.getTitle());
                                }
                                List<TemplateBroadcastBean> broadcastItemDataList  = new ArrayList<>();
                                for(int i = 0 ; i < broadcastData.size() ; i++){
                                    broadcast = broadcastData.get(i);
                                    if(broadcast != null){
                                        TemplateBroadcastBean broadcastItemData = new TemplateBroadcastBean.Builder().build(
                                               sourceType ,broadcast);
                                        broadcastItemDataList.add(broadcastItemData);
                                    }
                                }

                                broadcastBean.setData(broadcastItemDataList);
                                result.mData.setBroadcast(broadcastBean);
                            }
                        }
                    }
                }
            }
        }

        // Outcomes: null, status "-1" with no data, or status "1" with mData that may be null.
        return  result;
    }

    /**
     * 通过代理接口获取业务层频道内容，只处理 MZ_MIX 类型.
     */
    private synchronized ResultBaseBean<ChannelResultBean> getChannelProxy(SourceType
             sourceType, final int redirectNum , String retCp){

     /** 接口通用处理,本地化status   通用*/
    ResultBaseBean<ChannelResultBean> result = null;
    //判断 source type
    if(SourceType.MZ_MIX == sourceType){
        // Same flow as getChannel, but with V3 entities from the proxy request and no cp id check.
        // Here mData is built for any non-null value.
        MZTotalEntity<MZChannelResultV3Entity> mresult =
                        MZRequestManager.getInstance().getChannelCategoryProxy(retCp);

        int mzCode = -1;
        if(mresult != null){

            // Same redirect rule as getChannel. Retries re-enter this method with redirectNum + 1
            // until an address is present or the limit is hit.
            mzCode = mresult.getCode();
            //重定向
            if(MZUtil.ifCodeRedirect(mzCode)){
                /**接口重定向,需要进行本地化重定向处理*/
                if(StringUtils.isEmpty(mresult.getRedirect())
                    && !MZUtil.ifMaxRedirectNum(redirectNum))
                    result = getChannelProxy(sourceType,redirectNum+1, retCp);
                else{
                    //实例化错误实体类
                    result = new ResultBaseBean<ChannelResultBean>();
                    result.mStatus = new DataStatusBean();
                    result.mStatus.setStatus("-1");
                }
            }else if(MZUtil.ifCodeNormal(mzCode)){
                //返回结果码正常,相对于业务层的成功
                result = new ResultBaseBean<ChannelResultBean>();
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");
                //判断链接拿到的数据是否不为null
                MZChannelResultV3Entity resultEntity = mresult.getValue();
                if(resultEntity != null){
                    result.mData = new ChannelResultBean();
                    MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> category =
                            resultEntity.getCategory();

                    if(category != null){
                        //分发数据
                        List<MZChannelCategoryV3Entity> categoryData = category.getData();
                        MZChannelCategoryV3Entity mzCategory = null ;
                        if(categoryData != null && categoryData.size() > 0){
                            ChannelColumnBean<List<ChannelBean>> categoryBean =
                                             new ChannelColumnBean<>();
                            categoryBean.setTitle(category.getTitle());
                            List<ChannelBean> channelData = new ArrayList<>();
                            for(int i = 0 ; i < categoryData.size() ; i++){
                                mzCategory = categoryData.get(i);
                                if(mzCategory != null){
                                    ChannelBean channelItemData = new ChannelBean();
                                    channelItemData.setcId(mzCategory.getId()+"");
                                    channelItemData.setcTitle(mzCategory.getName());
                                    String imageurl = mzCategory.getIcon();
                                    if(StringUtils.isEmpty(imageurl)){
                                        imageurl = mzCategory.getIcon();
                                    }
                                    channelItemData.setcImageUrl(imageurl);
                                    // In this path the category id comes from
                                    // getChannelCategoryId.
                                    channelItemData.setCategoryId(mzCategory.getChannelCategoryId()+"");
                                    if(sourceType != null){
                                        channelItemData.setcSourceTypeStr(sourceType.getmSourceType());

                                    }

                                    channelData.add(channelItemData);
                                    FilterTypeItemBean order = new FilterTypeItemBean();
                                    ArrayList<MZChannelCategoryOrderV3Entity> orders = mzCategory.getChannelFilter();
                                    if(orders != null && orders.size() > 0){
                                        ArrayList<FilterTypeSubItemBean> subitems = new ArrayList<>();
                                        for(MZChannelCategoryOrderV3Entity item : orders){
                                            if(item != null){
                                                FilterTypeSubItemBean subitem = new FilterTypeSubItemBean();
                                                subitem.setId(item.getValue()+"");
                                                subitem.setName(item.getName());

                                                subitem.setKey(item.getChannelFilterEnum().name());
                                                subitems.add(subitem);
                                            }
                                        }
                                        if(subitems.size() > 0){
                                            order.setTypeItemList(subitems);
                                        }


                                    }
                                    order.setCid(mzCategory.getId()+"");
                                    order.setTypeKey("or");
                                    ConstansBean.order.add(order);

                                    //如果channel tab 存在
                                    if(mzCategory.getChannelTab() != null
                                                    && mzCategory.getChannelTab().size() > 0){
                                        ArrayList<ChannelTabBean> tablist = new ArrayList<>();
                                        MZChannelTabV3Entity item = null;
                                        for(int j = 0 ; j < mzCategory.getChannelTab().size() ; j++){
                                            item = mzCategory.getChannelTab().get(j);
                                            //单个tab
                                            ChannelTabBean tabitem = new ChannelTabBean();
                                            tabitem.setName(item.getName());
                                            tabitem.setTabType(
                                                    ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(item.getChannelTabType()));
                                            // Unlike getChannel, proxy tabs also carry the tab
                                            // type, the cp source mapped through ConstantBusiness
                                            // for this source type, and the cid.
                                            tabitem.setType(item.getType());
                                            tabitem.setCpType(ConstantBusiness.CpSourceContant.changeCpSource(sourceType
                                                            ,item.getCpSource()));
                                            tabitem.setCid(item.getCid());
                                            
                                            tablist.add(tabitem);
                                        }
                                        channelItemData.setcTabs(tablist);
                                        channelItemData.setcIsUseTab(true);
                                        ConstansBean.tabs.put(mzCategory.getId()+"",tablist);
                                        
                                    }



                                }

                            }
                            ConstansBean.channel.addAll(channelData);
                            categoryBean.setData(channelData);
                            result.mData.setCategory(categoryBean);
                        }
                    }

                    MZChannelColumnEntity<List<MZBroadcastV3Entity>> broadcasts = resultEntity.getBroadcast();
                    if(broadcasts != null){
                        List<MZBroadcastV3Entity> broadcastData = broadcasts.getData();
                        if(broadcastData != null && broadcastData.size() > 0){
                            MZBroadcastV3Entity broadcast = null;
                            ChannelColumnBean<List<TemplateBroadcastBean>> broadcastBean =
                                    new ChannelColumnBean<>();
                            if(category != null){
                                broadcastBean.setTitle(category.getTitle());
                            }
                            List<TemplateBroadcastBean> broadcastItemDataList  = new ArrayList<>();
                            for(int i = 0 ; i < broadcastData.size() ; i++){
                                broadcast = broadcastData.get(i);
                                if(broadcast != null){
                                    TemplateBroadcastBean broadcastItemData = new TemplateBroadcastBean.Builder().build(
                                           sourceType ,broadcast);
                                    // isProxyId is set only on this path; getChannel never sets
                                    // it.
                                    broadcastItemData.isProxyId = true;
                                    broadcastItemDataList.add(broadcastItemData);
                                }
                            }

                            broadcastBean.setData(broadcastItemDataList);
                            result.mData.setBroadcast(broadcastBean);
                        }
                    }
                }
            }
        }
    }

    // Outcomes: null, status "-1" with no data, or status "1" with mData that may be null.
    return  result;
}
    /**
     * 获取业务层频道内容，cp 未初始化时先初始化 cp.
     */
    public  synchronized ResultBaseBean<ChannelResultBean> dispatchGetChannel(SourceType
             sourceType, final int redirectNum , String retCp){

        // A missing cp bean or an r_cp of 0 counts as not initialized. initCp runs first, under
        // the same lock, so the channel request starts only after it returns.
        if(ConstansBean.sCpBean== null
            || ConstansBean.sCpBean.getR_cp() == 0){
            initCp(sourceType);
        }    
             
        // This entry point always uses the proxy request, and passes redirectNum through as the
        // starting retry count.
        return getChannelProxy(sourceType, redirectNum, retCp);
    }

	
	/**
	 * Fetches the recommend page for sourceType and maps the response into UI beans. Status "1"
	 * means parsed, "-1" means redirect failure and "3" means any other response code. Calls are
	 * serialized on this instance.
	 */
	private synchronized ResultRecommendBean getRecommend(SourceType sourceType,boolean isForceNet, String channelId, int pageSize, int redirectCount, String introduction) {
		// Stays null for LS and for every type other than MZ and MZ_MIX, and also when the request
		// itself yields null.
		ResultRecommendBean resultBean = null;
		if(sourceType != SourceType.LS){
			if(sourceType == SourceType.MZ){
				MZBaseEntity<MZRecommendEntity> mzRecommendEntity = MZRequestManager.getInstance().getRecommendFromMZ();
				if(mzRecommendEntity != null){
					resultBean = new ResultRecommendBean();

					MZHeaderEntity headerEntity = mzRecommendEntity.getHeader();
					if(headerEntity != null){
						resultBean.mStatus = new DataStatusBean();
						resultBean.mStatus.setStatus(headerEntity.getStatus());
					}
                    // The body is parsed only when the header status is "1". Otherwise the bean is
                    // returned with a null status or the server's status and no lists.
                    if(resultBean.mStatus != null&& StringUtils.equals(resultBean.mStatus.getStatus(), "1")){
                        ArrayList<MZRecommendEntity> body = mzRecommendEntity.getBody();
                        if(body != null && body.size() > 0){
                            for(MZRecommendEntity bodyItem : body){
                                if(null != bodyItem){
                                    String sign = bodyItem.getLayout();
                                    // Focus-layout entries add their videos to the shared focus
                                    // list; every other layout becomes its own block. Both lists
                                    // are created lazily, so they stay null if no entry of that
                                    // kind appears.
                                    if(MZUtil.ifFocus(sign)){
                                        if(resultBean.mFocusList == null){
                                            resultBean.mFocusList = new ArrayList<TemplateFocusBean>();
                                        }
                                        ArrayList<MZRecommendVideosEntity> videos = bodyItem.getVideos();
                                        for(MZRecommendVideosEntity videoItem : videos){
                                            if(videoItem != null){
												TemplateFocusBean templateFocusBean = new TemplateFocusBean();
												templateFocusBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, videoItem.getAt()));
												templateFocusBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, videoItem.getType()));
												// Media type "1" puts the item id in aid with an
												// empty vid; any other media type puts it in vid.
												if(CommonUtil.isEqualOrBothEmpty(templateFocusBean.getcMediaType(), "1")){
													templateFocusBean.setcAid(videoItem.getId());
													templateFocusBean.setcVid("");
                                                }else{
													templateFocusBean.setcAid("");
													templateFocusBean.setcVid(videoItem.getId());
                                                }
												templateFocusBean.setcTitle(videoItem.getName());
												templateFocusBean.setcImageUrl(videoItem.getIcon());
                                                // needJump "1" replaces the item url with an LS jump
                                                // url. Media type "1" passes the item's aid with "0"
                                                // in the vid position; other types pass a null aid
                                                // and the item id.
                                                if(StringUtils.equals(videoItem.getNeedJump(), "1")){
													templateFocusBean.setcUrl(
                                                            CommonUtil.isEqualOrBothEmpty(templateFocusBean.getcMediaType(), "1")?
                                                                    LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), videoItem.getAid(), "app_android", "0", LSUtil.getFilmBr(null)):
                                                                    LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), null, "app_android", videoItem.getId(), LSUtil.getFilmBr(null))
                                                    );
                                                }else{
													templateFocusBean.setcUrl(videoItem.getUrl());
                                                }

												resultBean.mFocusList.add(templateFocusBean);
                                            }
                                        }
                                    }else{
                                        if(resultBean.mBlockList == null){
                                            resultBean.mBlockList = new ArrayList<RecommendBlockBean>();
                                        }
										RecommendBlockBean recommendBlockBean = new RecommendBlockBean();
										recommendBlockBean.setBlockName(bodyItem.getName());
                                        ArrayList<MZRecommendVideosEntity> videos = bodyItem.getVideos();
                                        if(videos != null && videos.size() > 0){
                                            int templateIndex = 0;
                                            String tempTemplate = null;
                                            ArrayList<TemplateContentBean> blockitemList = new ArrayList<TemplateContentBean>();
                                            for(MZRecommendVideosEntity videoItem : videos){
                                                if(videoItem != null){
													TemplateContentBean templateContentBean = new TemplateContentBean();
													templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, videoItem.getAt()));
													templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, videoItem.getType()));
													if(CommonUtil.isEqualOrBothEmpty(templateContentBean.getcMediaType(), "1")){
														templateContentBean.setcAid(videoItem.getId());
														templateContentBean.setcVid("");
                                                    }else{
														templateContentBean.setcAid("");
														templateContentBean.setcVid(videoItem.getId());
                                                    }
													templateContentBean.setcTitle(videoItem.getName());
													templateContentBean.setSubTitle(videoItem.getSubTitle());
													templateContentBean.setcImageUrl(videoItem.getIcon());
                                                    if(StringUtils.equals(videoItem.getNeedJump(), "1")){
														templateContentBean.setcUrl(
                                                                CommonUtil.isEqualOrBothEmpty(templateContentBean.getcMediaType(), "1")?
                                                                        LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), videoItem.getAid(), "app_android", "0", LSUtil.getFilmBr(null)):
                                                                        LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), null, "app_android", videoItem.getId(), LSUtil.getFilmBr(null))
                                                        );
                                                    }else{
														templateContentBean.setcUrl(videoItem.getUrl());
                                                    }
													// The MZ source always maps the fixed template "D",
													// so within one block every item shares a template
													// and indices run 0, 1, 2 and so on.
													templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType,"D"));
                                                    // count consecutive items that share the same template
                                                    if(CommonUtil.isEqualOrBothEmpty(tempTemplate, templateContentBean.getTemplate())){
                                                        templateIndex ++;
                                                    }else{
                                                        templateIndex = 0;
                                                    }
													templateContentBean.setTemplateIndex(templateIndex);
                                                    tempTemplate = templateContentBean.getTemplate();

													blockitemList.add(templateContentBean);

                                                }
                                            }
                                            recommendBlockBean.setBlockItemList(blockitemList);
                                        }
										resultBean.mBlockList.add(recommendBlockBean);
                                    }
                                }
                            }
                        }
                    }
				}
			}else if(sourceType == SourceType.MZ_MIX){
				MZTotalEntity<MZListViewResultEntity> mzListViewResultEntity = MZRequestManager.getInstance().getHomeFromMZ(isForceNet,channelId,pageSize,null);
				if(mzListViewResultEntity != null){

					int code = mzListViewResultEntity.getCode();
					// The redirect check runs before the normal check, so a code that satisfies
					// both is handled as a redirect.
					if(MZUtil.ifCodeRedirect(code)){
						// retry the request until the redirect limit is reached
						if(!StringUtils.isEmpty(mzListViewResultEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(redirectCount)){
							resultBean = new ResultRecommendBean();
							resultBean.mStatus = new DataStatusBean();
							resultBean.mStatus.setStatus("-1");
						}else{
							// The method is synchronized, but Java monitors are reentrant, so this
							// recursive call on the same thread does not block. Each level sends a
							// fresh request and returns whatever the deeper call returns,
							// including null.
							resultBean = getRecommend(sourceType,isForceNet, channelId, pageSize, redirectCount + 1,introduction);
						}
					}else if(MZUtil.ifCodeNormal(code)){
						resultBean = new ResultRecommendBean();
						resultBean.mStatus = new DataStatusBean();
						resultBean.mStatus.setStatus("1");
						resultBean.mDataUrl = mzListViewResultEntity.getDataUrl();

						MZListViewResultEntity listViewResultEntity = mzListViewResultEntity.getValue();
						if(listViewResultEntity != null){
							// Only cpId 16 is mapped. Any other cpId still returns status "1" and
							// mDataUrl, but no focus, extension, nav, broadcast or block lists,
							// and supportMediaActivity keeps its default.
							if (mzListViewResultEntity.getCpId() == 16) {
								MZMultiResultEntity<List<MZBannerDataEntity>> bannerData = listViewResultEntity.getBanners();
								if(bannerData != null){
									List<MZBannerDataEntity> bannerDataList = bannerData.getCategory();
									if(bannerDataList != null && bannerDataList.size() > 0){
										resultBean.mFocusList = new ArrayList<TemplateFocusBean>();
										for(MZBannerDataEntity bannerDataItem : bannerDataList){
											if(bannerDataItem != null){
												TemplateFocusBean templateFocusBean = new TemplateFocusBean();

												templateFocusBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, bannerDataItem.getOpenType()));
												templateFocusBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, bannerDataItem.getContentEnum()));
												// Behavior "1" with media "2", or behavior "8" with
												// media "7", stores the id as vid. Every other pair
												// stores it as aid, and the other field is always
												// "".
												if(
														(StringUtils.equals(templateFocusBean.getcBehavior(),"1") && StringUtils.equals(templateFocusBean.getcMediaType(),"2")) ||
																(StringUtils.equals(templateFocusBean.getcBehavior(),"8") && StringUtils.equals(templateFocusBean.getcMediaType(),"7"))
														){
													templateFocusBean.setcAid("");
													// idStr wins when non-empty; otherwise the numeric
													// id is converted, so an item with idStr "" and id
													// 42 gets "42".
													templateFocusBean.setcVid(StringUtils.isEmpty(bannerDataItem.getIdStr()) ? String.valueOf(bannerDataItem.getId()) : bannerDataItem.getIdStr());
												}else{
													templateFocusBean.setcAid(StringUtils.isEmpty(bannerDataItem.getIdStr()) ? String.valueOf(bannerDataItem.getId()) : bannerDataItem.getIdStr());
													templateFocusBean.setcVid("");
												}
												templateFocusBean.setcTitle(bannerDataItem.getTitle());
												templateFocusBean.setcImageUrl(bannerDataItem.getImageUrl());
												templateFocusBean.setcUrl(bannerDataItem.getUrl());

												templateFocusBean.setIsNeedFlymeParam(bannerDataItem.isNeedFlymeParam());
												templateFocusBean.setUrlOpenFlag(bannerDataItem.getUrlOpenFlag());
												templateFocusBean.setSchemalUrl(bannerDataItem.getSchemalUrl());
												templateFocusBean.setActiveViewUrl(bannerDataItem.getActiveViewUrl());
												templateFocusBean.setSubTitle(bannerDataItem.getSubTitle());

												resultBean.mFocusList.add(templateFocusBean);
											}
										}
									}
								}

                                MZMultiResultEntity<List<MZExtendEntity>> extensionData = listViewResultEntity.getExtension();
                                if(extensionData != null){
                                    List<MZExtendEntity> extensionDataList = extensionData.getCategory();
                                    if(extensionDataList != null && extensionDataList.size() > 0){
                                        resultBean.mExtension = new ArrayList<TemplateExtensionBean>();
                                        for(MZExtendEntity extensionDataItem : extensionDataList){
                                            if(extensionDataItem != null){
												TemplateExtensionBean templateExtensionBean = new TemplateExtensionBean();
												// Extensions, nav entries and relateds always get
												// behavior "3"; only their category type comes from
												// the entity.
												templateExtensionBean.setcBehavior("3");
												templateExtensionBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, extensionDataItem.getListType()));

												templateExtensionBean.setcAid(extensionDataItem.getId() + "");
												templateExtensionBean.setcVid("");
												templateExtensionBean.setcTitle(extensionDataItem.getName());
												templateExtensionBean.setcImageUrl(extensionDataItem.getIcon());


												templateExtensionBean.setcChannelCategoryId(extensionDataItem.getChannelCategoryId() + "");
												// Channel tabs are copied in server order; an empty
												// or null tab list leaves the bean's tab list unset.
												if (extensionDataItem.getChannelTab() != null && extensionDataItem.getChannelTab().size() > 0) {
													ArrayList<ChannelTabBean> templateChannelTabBeans = new ArrayList<>();
													for (MZChannelTabEntity channleTab : extensionDataItem.getChannelTab()) {
														ChannelTabBean channelTabBean = new ChannelTabBean();
														channelTabBean.setName(channleTab.getName());
														channelTabBean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channleTab.getChannelTabType()));
														templateChannelTabBeans.add(channelTabBean);
													}
													templateExtensionBean.setcChannelTabBean(templateChannelTabBeans);
												}

												resultBean.mExtension.add(templateExtensionBean);
                                            }
                                        }
                                    }
                                }

                                MZMultiResultEntity<List<MZNavEntity>> navData = listViewResultEntity.getNav();
                                if(navData != null){
									// Nav items are iterated as MZExtendEntity, which only
									// compiles if MZNavEntity is a subtype of it. Unlike
									// extensions, nav items take getImageUrl and set no channel
									// category id.
									List<MZNavEntity> extensionDataList = navData.getCategory();
                                    if(extensionDataList != null && extensionDataList.size() > 0){
                                        resultBean.mNav = new ArrayList<TemplateExtensionBean>();
                                        for(MZExtendEntity extensionDataItem : extensionDataList){
                                            if(extensionDataItem != null){
												TemplateExtensionBean templateExtensionBean = new TemplateExtensionBean();

												templateExtensionBean.setcBehavior("3");
												templateExtensionBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, extensionDataItem.getListType()));

												templateExtensionBean.setcAid(extensionDataItem.getId() + "");
												templateExtensionBean.setcVid("");
												templateExtensionBean.setcTitle(extensionDataItem.getName());
												templateExtensionBean.setcImageUrl(extensionDataItem.getImageUrl());

												if (extensionDataItem.getChannelTab() != null && extensionDataItem.getChannelTab().size() > 0) {
													ArrayList<ChannelTabBean> templateChannelTabBeans = new ArrayList<>();
													for (MZChannelTabEntity channleTab : extensionDataItem.getChannelTab()) {
														ChannelTabBean channelTabBean = new ChannelTabBean();
														channelTabBean.setName(channleTab.getName());
														channelTabBean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channleTab.getChannelTabType()));
														templateChannelTabBeans.add(channelTabBean);
													}
													templateExtensionBean.setcChannelTabBean(templateChannelTabBeans);
												}
												resultBean.mNav.add(templateExtensionBean);
                                            }
                                        }
                                        // cache the navigation entries together with the time they were fetched
                                        RecommendNavCacheBean navCacheBean = new RecommendNavCacheBean();
                                        navCacheBean.setLastTime(System.currentTimeMillis());
                                        navCacheBean.setNav(resultBean.mNav);
                                        SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("video_recommend_sp", Context.MODE_PRIVATE);
                                        // apply() updates the in-memory preferences at once and
                                        // writes to disk in the background, replacing any earlier
                                        // value under this key.
                                        sharedPreferences.edit().putString("video_nav_cache", JSON.toJSONString(navCacheBean)).apply();
                                    }
                                }

								MZBroadcastEntity mzBroadcastEntity = listViewResultEntity.getBroadcast();
								resultBean.mBroadcast =  new TemplateBroadcastBean.Builder().build(sourceType, mzBroadcastEntity);

                                List<MZMultiResultEntity<List<MZSimpleDataEntity>>> dataList = listViewResultEntity.getData();

                                if(dataList != null && dataList.size() > 0){
                                    resultBean.mBlockList = new ArrayList<RecommendBlockBean>();
                                    for(MZMultiResultEntity<List<MZSimpleDataEntity>> listResultItem : dataList){
                                        if(listResultItem != null){
											// A block is added even when it has no related, guide
											// link or content items.
											RecommendBlockBean recommendBlockBean = new RecommendBlockBean();
											recommendBlockBean.setBlockName(listResultItem.getTitle());

											MZColumnThemeEntity theme= listResultItem.getTheme();
											recommendBlockBean.setTheme(new ColumnThemeBean.Build().build(theme));

                                            List<MZRelatedFlagEntity> relatedList = listResultItem.getRelateds();
                                            if(relatedList != null && relatedList.size() > 0){
                                                for(MZRelatedFlagEntity relatedItem : relatedList){
                                                    if(relatedItem != null){
														RelatedBean relatedBean = new RelatedBean();

														relatedBean.setcBehavior("3");
														relatedBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, relatedItem.getType()));
														relatedBean.setcAid(relatedItem.getId() + "");
														relatedBean.setcVid( "");
														relatedBean.setcTitle(relatedItem.getName());
														relatedBean.setrChannelName(relatedItem.getChannelName());
														relatedBean.setrCount(relatedItem.getCount());

														relatedBean.setcChannelCategoryId(relatedItem.getChannelCategoryId() + "");

														if (relatedItem.getChannelTab() != null && relatedItem.getChannelTab().size() > 0) {
															ArrayList<ChannelTabBean> channelTabBeans = new ArrayList<>();
															for (MZChannelTabEntity channleTab : relatedItem.getChannelTab()) {
																ChannelTabBean channelTabBean = new ChannelTabBean();
																channelTabBean.setName(channleTab.getName());
																channelTabBean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channleTab.getChannelTabType()));
																channelTabBeans.add(channelTabBean);
															}
															relatedBean.setcChannelTabBean(channelTabBeans);
														}

														// Category type "7" entries are dropped after being
														// built. Of the rest, the first fills relatedObj and
														// the second fills relatedFootObj; the loop stops
														// once both are set, so later entries are ignored.
														if(StringUtils.equals(relatedBean.getcCategoryType(), "7")) {
															continue;
														}
														if(recommendBlockBean.getRelatedObj() == null){
															recommendBlockBean.setRelatedObj(relatedBean);
														}else if(recommendBlockBean.getRelatedFootObj() == null){
															recommendBlockBean.setRelatedFootObj(relatedBean);
														}
														if(recommendBlockBean.getRelatedObj() != null && recommendBlockBean.getRelatedFootObj() != null) {
                                                        	break;
                                                       	}
                                                    }
                                                }

                                            }

                                            List<GuideLinkEntity> guideLinks = listResultItem.getGuideLinks();
                                            if(guideLinks != null && guideLinks.size() > 0){
												List<GuideLinkBean> guideLinkBeans = new ArrayList<>();
                                                for(GuideLinkEntity guideLink : guideLinks){
													guideLinkBeans.add(new GuideLinkBean.Builder().build(guideLink));
                                                }
												recommendBlockBean.setGuideLinks(guideLinkBeans);
                                            }

                                            List<MZSimpleDataEntity> simpleDataList = listResultItem.getCategory();
                                            if(simpleDataList != null && simpleDataList.size() > 0){
												ArrayList<TemplateContentBean> blockItemList = new ArrayList<TemplateContentBean>();
                                                int templateIndex = 0;
                                                String tempTemplate = null;
                                                for(MZSimpleDataEntity simpleDataItem : simpleDataList){
                                                    if(simpleDataItem != null){
														TemplateContentBean templateContentBean = new TemplateContentBean();
														templateContentBean.setUrlOpenFlag(simpleDataItem.getUrlOpenFlag());
														templateContentBean.setSchemalUrl(simpleDataItem.getSchemalUrl());
														templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, simpleDataItem.getOpenType()));
														templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, simpleDataItem.getContentEnum()));
														// Unlike banners, only behavior "1" with media "2"
														// puts the id in vid; behavior "8" items keep it as
														// aid.
														if(StringUtils.equals(templateContentBean.getcBehavior(),"1") && StringUtils.equals(templateContentBean.getcMediaType(),"2")){
															templateContentBean.setcAid("");
															templateContentBean.setcVid(simpleDataItem.getId() + "");
                                                        }else{
															templateContentBean.setcAid(simpleDataItem.getId() + "");
															templateContentBean.setcVid("");
                                                        }
														templateContentBean.setcTitle(simpleDataItem.getTitle());
														String subInfo = "";
														// -1 marks "no score" and is what reaches the bean
														// when no usable value is found.
														float score = -1;
                                                        if(simpleDataItem.getNewest() != null && simpleDataItem.getNewest().size() > 0){
															for(MZNewestObjectEntity newestObjectItem : simpleDataItem.getNewest()){
																if(newestObjectItem != null){
																	String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType,newestObjectItem.getNewestEnum().getValue());
																	Object newestData = newestObjectItem.getData();
																	if(!StringUtils.isEmpty(newestType) && newestData != null){
																		// Score parsing runs only while score is still -1,
																		// so a later type "1" entry is tried if an earlier
																		// one was rejected. For entries "0.3" then "8.6",
																		// the score becomes 8.6; values of 0.5 or less are
																		// never kept.
																		if(StringUtils.equals(newestType,"1") && score == -1){
																			try{
																				if(newestData instanceof String){
																					float curScore = Float.valueOf((String)newestData);
																					if(curScore > 0.5){
																						score = curScore;
																					}
																				}

																			}catch (Exception e){
																			}
																		}

																		// Only the last non-null newest entry decides the
																		// subtitle: a type "2" entry with String data sets
																		// it, while any other entry, including one with an
																		// empty type or null data, resets it to "". For
																		// entries [type "2" "Ep 5", type "1" "8.6"] the
																		// subtitle ends up "".
																		subInfo = StringUtils.equals(newestType, "2") &&
																				StringUtils.isEmpty("") && newestData instanceof String ? (String)newestData : "";

																		if(StringUtils.equals(newestType, "3")){

																		}
																	}else{
																		subInfo = "";
																	}
																}
															}
                                                        }

														templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(simpleDataItem.getSign()));
														// A VIP item's sign is overwritten with the VIP
														// sign, whatever changeSign produced.
														if(simpleDataItem.isVip()){
															templateContentBean.setVip(simpleDataItem.isVip());
															templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
														}
														templateContentBean.setSubTitle(subInfo);

														templateContentBean.setScore(score);
														templateContentBean.setcImageUrl(simpleDataItem.getImageUrl());
														templateContentBean.setcUrl(simpleDataItem.getUrl());
														// With templates A, A, B, A in one block, the
														// indices become 0, 1, 0, 0. The counter and last
														// template are declared per block, so each block
														// starts fresh.
														templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, simpleDataItem.getTemplateEnum()));
                                                        // count consecutive items that share the same template
                                                        if(CommonUtil.isEqualOrBothEmpty(tempTemplate, templateContentBean.getTemplate())){
                                                            templateIndex ++;
                                                        }else{
                                                            templateIndex = 0;
                                                        }
														templateContentBean.setTemplateIndex(templateIndex);
                                                        tempTemplate = templateContentBean.getTemplate();

														blockItemList.add(templateContentBean);
                                                    }
                                                }

                                                recommendBlockBean.setBlockItemList(blockItemList);
                                            }
											resultBean.mBlockList.add(recommendBlockBean);
                                        }
                                    }
                                }
								resultBean.supportMediaActivity = listViewResultEntity.isSupportMediaActivity();
                            }
                        }

					}else{
						// Any code that is neither a redirect nor normal yields status "3" with no
						// data.
						resultBean = new ResultRecommendBean();
						resultBean.mStatus = new DataStatusBean();
						resultBean.mStatus.setStatus("3");
					}
				}
			}


		}
		return resultBean;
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

    //媒资来源渠道
    

    /**
     * 根据输入关键字,获取联想关键字
     * @param type 媒资来源渠道，目前只处理MZ_MIX
     * @param keyWord 联想关键字
     * @return 联想结果，未请求或无响应时为null
     */
    public synchronized ResultBean<SearchHistoryOrAssociationBean> getAssociation(SourceType type, String keyWord){
        ResultBean<SearchHistoryOrAssociationBean> rs = null;
        if (type == SourceType.MZ_MIX) {
            MZTotalEntity<MZSearchAssociationEntity> mzSearchAssociationEntityMZTotalEntity =
                    MZRequestManager.getInstance().getSearchAssociationFromMZ("", keyWord);

            if (mzSearchAssociationEntityMZTotalEntity != null) {
                rs = new ResultBean<SearchHistoryOrAssociationBean>();
                int code = mzSearchAssociationEntityMZTotalEntity.getCode();
                // Status "-1" marks a timeout and "1" a normal response. Any other code leaves rs
                // with a null mStatus and null mData.
                if (MZUtil.ifCodeTimeOut(code)) {
                    //服务器超时
                    rs.mStatus = new DataStatusBean();
                    rs.mStatus.setStatus("-1");
                } else if (MZUtil.ifCodeNormal(code)) {
                    //正常获取响应
                    rs.mStatus = new DataStatusBean();
                    rs.mStatus.setStatus("1");
                    if (mzSearchAssociationEntityMZTotalEntity.getValue() != null) {
                        List<MZSearchAssociationItemEntity> mzLabelEntities = mzSearchAssociationEntityMZTotalEntity.getValue().getResults();
                        // mData stays null when the result list is null or empty. Null items are
                        // skipped, so mData can be shorter than the server list.
                        if (mzLabelEntities != null && mzLabelEntities.size() > 0) {
                            rs.mData = new ArrayList<SearchHistoryOrAssociationBean>();
                            for (MZSearchAssociationItemEntity object : mzLabelEntities) {
                                if (object != null) {
                                    SearchHistoryOrAssociationBean value = new SearchHistoryOrAssociationBean();
                                    value.setSearchContent(object.getName());
                                    rs.mData.add(value);
                                }
                            }
                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Both request methods lock the same instance. The redirect retry below calls back into this
     * method while still holding that lock, which works because Java monitors are reentrant. Only
     * MZ_MIX is handled; any other type, or a null response, returns null.
     */
    public synchronized ResultChannelProgramDetailBean getChannelProgramDetail(SourceType type, String cid, String aid, String vid, String cpId, int currentLoop, String lastModifyDate){
        ResultChannelProgramDetailBean rs = null;
        if (type == SourceType.MZ_MIX) {
            // Only cid "1" requests album detail. Any other cid requests video detail.
            if(!CommonUtil.isEqualOrBothEmpty(cid,"1")){
                //cid不为"1"时请求视频详情
                MZTotalEntity<MZVideoDataEntity> mvVideoDataEntityMZTotalEntity =
                        MZRequestManager.getInstance().getVideoDetailFromMZ(vid, cpId, lastModifyDate);
                if (mvVideoDataEntityMZTotalEntity != null) {
                    int code = mvVideoDataEntityMZTotalEntity.getCode();
                    if(MZUtil.ifCodeRedirect(code)){
                        //若返回媒资跳转的code码
                        if(!StringUtils.isEmpty(mvVideoDataEntityMZTotalEntity.getRedirect())||MZUtil.ifMaxRedirectNum(currentLoop)){
                            //跳转url不为空或已经达到跳转次数上限，则返回超时信息
                            rs = new ResultChannelProgramDetailBean();
                            rs.mStatus = new DataStatusBean();
                            rs.mStatus.setStatus("-1");
                        }else{
                            //重新请求，跳转次数加一
                            rs = getChannelProgramDetail(type, cid, aid, vid, cpId, currentLoop + 1, lastModifyDate);
                        }
                    }else if (MZUtil.ifCodeNormal(code)) {
                        //正常获取响应
                        rs = new ResultChannelProgramDetailBean();
                        rs.mStatus = new DataStatusBean();
                        rs.mStatus.setStatus("1");
                        // The data url and message are copied even when the response carries no
                        // value. In that case mChannelProgramDetail stays null while the status is
                        // still "1".
                        rs.mDataUrl = mvVideoDataEntityMZTotalEntity.getDataUrl();
                        rs.mMsg = mvVideoDataEntityMZTotalEntity.getMessage();
                        MZVideoDataEntity mzVideoDataEntity = mvVideoDataEntityMZTotalEntity.getValue();
                        if (mzVideoDataEntity != null) {
                            rs.mChannelProgramDetail = new ChannelProgramDetailBean();
                            // cpId is read from the response wrapper, not from the inner entity.
                            rs.mChannelProgramDetail.setCpId(mvVideoDataEntityMZTotalEntity.getCpId());
                            rs.mChannelProgramDetail.setCpVid(mzVideoDataEntity.getCpVid());
                            rs.mChannelProgramDetail.setCpAid(mzVideoDataEntity.getCpAid());
                            rs.mChannelProgramDetail.setVip(mzVideoDataEntity.isVip());
                            //媒资返回的id需要转为字符串
                            rs.mChannelProgramDetail.setCid(""+mzVideoDataEntity.getChannlId());
                            rs.mChannelProgramDetail.setAid(""+mzVideoDataEntity.getAlbumId());
                            rs.mChannelProgramDetail.setVid(""+mzVideoDataEntity.getId());
                            // channelType records the cid the caller asked with, not the channel
                            // id returned by the server.
                            rs.mChannelProgramDetail.setChannelType(cid);
                            rs.mChannelProgramDetail.setDetailSource(type.getmSourceType());
                            rs.mChannelProgramDetail.setmFilterTYpe(mzVideoDataEntity.getFilter());
                            rs.mChannelProgramDetail.setImageUrl(mzVideoDataEntity.getImageUrl());
                            rs.mChannelProgramDetail.setProgramTitle(mzVideoDataEntity.getTitle());
                            rs.mChannelProgramDetail.setCollected(mzVideoDataEntity.isCollected());
                            rs.mChannelProgramDetail.setCommentCount(mzVideoDataEntity.getCommentCount());
                            rs.mChannelProgramDetail.setPariseCount(mzVideoDataEntity.getPariseCount());
                            rs.mChannelProgramDetail.setParterObject(new ParterBean.Builder().builder(mzVideoDataEntity.getParterObject()));
                            // The enum type is set first, falling back to OTHER when it is null. A
                            // non-null videoTypeMap then overrides it, so these two steps must
                            // keep this order.
                            rs.mChannelProgramDetail.setVideoType(mzVideoDataEntity.getVideoType()==null?MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType():mzVideoDataEntity.getVideoType().getType());
                            if(mzVideoDataEntity.getVideoTypeMap()!=null){
                                rs.mChannelProgramDetail.setVideoType(mzVideoDataEntity.getVideoTypeMap().getType());
                            }
                            // The subtitle is used only when the title is null or empty. This must
                            // run after the title is set above.
                            if(StringUtils.isEmpty(rs.mChannelProgramDetail.getProgramTitle())){
                                //若取不到视频名，则取副标题
                                rs.mChannelProgramDetail.setProgramTitle(mzVideoDataEntity.getSubTitle());
                            }
                            rs.mChannelProgramDetail.setSelfChannel(mzVideoDataEntity.isUserChannel());
                            rs.mChannelProgramDetail.setSelfChannelId(String.valueOf(mzVideoDataEntity.getUserChannelId()));
                            rs.mChannelProgramDetail.setSelfChannelCategoryId(String.valueOf(mzVideoDataEntity.getColumnId()));
                            //用户频道ID为0时不按用户频道处理
                            if(mzVideoDataEntity.isUserChannel()&&mzVideoDataEntity.getUserChannelId()==0){
                                rs.mChannelProgramDetail.setSelfChannel(false);
                                rs.mChannelProgramDetail.setChannelType("2");
                            }
                            // This tests the entity flag, not the downgraded bean flag. So a user
                            // channel with id 0 still gets the channel comment count and column
                            // name.
                            if(mzVideoDataEntity.isUserChannel()){
                                //若是用户频道
                                rs.mChannelProgramDetail.setCommentCount(mzVideoDataEntity.getChannelCommentCount());
                                rs.mChannelProgramDetail.getSelfChannelCategoryId();
                                rs.mChannelProgramDetail.setSelfChannelCategoryName(mzVideoDataEntity.getColumnName());
                            }
                            // Labels keep the order of the newest list. The list is always set,
                            // even when empty, so the bean never carries a null label list from
                            // this branch.
                            ArrayList<LabelBean> newestLabelNames = new ArrayList<LabelBean>();
                            ArrayList<MZNewestObjectEntity> newestEntities = mzVideoDataEntity.getNewestList();
                            if (newestEntities != null && newestEntities.size() > 0) {
                                for (MZNewestObjectEntity object : newestEntities) {
                                    if (object != null) {
                                        // The raw newest enum value is mapped per source type. An
                                        // empty mapping, or a null data value, skips the entry.
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(type, object.getNewestEnum().getValue());
                                        Object value = object.getData();
                                        if (!StringUtils.isEmpty(newestType) && value != null) {
                                            if (StringUtils.equals(newestType, "1")) {
                                                float score = 0.00f;
                                                try {
                                                    // The score may arrive as String, Float or
                                                    // BigDecimal. Any other type leaves the score at 0
                                                    // and adds no label.
                                                    if (value instanceof String) {
                                                        score = Float.valueOf(((String) value));
                                                    } else if (value instanceof Float) {
                                                        score = (float) (Float) value;
                                                    } else if (value instanceof BigDecimal) {
                                                        score = ((BigDecimal) value).floatValue();
                                                    }
                                                    // Only scores strictly above 0.5 become a label.
                                                    // With "0.5" no label is added. With "8" the label
                                                    // gets key "0" and value "8.0", because the float is
                                                    // formatted back to text.
                                                    if (score > 0.5f) {
                                                        LabelBean label = new LabelBean();
                                                        label.setKey("0");
                                                        label.setValue("" + score);
                                                        newestLabelNames.add(label);
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                            String name = "";
                                            // Types "2" and "3" are handled the same way: a
                                            // non-empty String value becomes a label with key
                                            // "-1". Non-string or empty values are dropped.
                                            if (StringUtils.equals(newestType, "2")) {
                                                if (value instanceof String) {
                                                    name = (String) value;
                                                }
                                                if (!StringUtils.isEmpty(name)) {
                                                    LabelBean label = new LabelBean();
                                                    label.setValue(name);
                                                    label.setKey("-1");
                                                    newestLabelNames.add(label);
                                                }
                                            }
                                            name = "";
                                            if (StringUtils.equals(newestType, "3")) {
                                                if (value instanceof String) {
                                                    name = (String) value;
                                                }
                                                if (!StringUtils.isEmpty(name)) {
                                                    LabelBean label = new LabelBean();
                                                    label.setValue(name);
                                                    label.setKey("-1");
                                                    newestLabelNames.add(label);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            rs.mChannelProgramDetail.setLabelList(newestLabelNames);
                            rs.mChannelProgramDetail.setIntro(mzVideoDataEntity.getDescription());
                            // stype is set only when the show-type enum is present; otherwise the
                            // bean's default is kept.
                            if (mzVideoDataEntity.getVideoShowTypeEnum() != null) {
                                rs.mChannelProgramDetail.setStype(ConstantBusiness.VideoStyleContant.changeVideoStyle(type, mzVideoDataEntity.getVideoShowTypeEnum().getmShowType()));
                            }
                            rs.mChannelProgramDetail.setmIfAlbumHasDownload(mzVideoDataEntity.isAlbumDownload());
                            rs.mChannelProgramDetail.setmIfVideoCanDownload(mzVideoDataEntity.isDownload());
                            rs.mChannelProgramDetail.setMovieId(mzVideoDataEntity.getMovieId());
                            rs.mChannelProgramDetail.setAlbumMovieId(mzVideoDataEntity.getAlbumMovieId());
                            rs.mChannelProgramDetail.setmIfAlbumCanSubscribe(mzVideoDataEntity.isAlbumSubscribe());
                            rs.mChannelProgramDetail.setAlbumName(mzVideoDataEntity.getAlbumName());
                        }
                    } else {
                        rs = new ResultChannelProgramDetailBean();
                        rs.mStatus = new DataStatusBean();
                        rs.mStatus.setStatus("3");
                    }
                }
            }else{
                //否则请求专辑详情
                MZTotalEntity<MZAlbumDataEntity> mzAlbumDataEntityMZTotalEntity =
                        MZRequestManager.getInstance().getAlbumDetailFromMZ(aid, cpId, vid, lastModifyDate);
                if (mzAlbumDataEntityMZTotalEntity != null) {
                    int code = mzAlbumDataEntityMZTotalEntity.getCode();
                    if(MZUtil.ifCodeRedirect(code)){
                        //若返回媒资跳转的code码
                        if(!StringUtils.isEmpty(mzAlbumDataEntityMZTotalEntity.getRedirect())||MZUtil.ifMaxRedirectNum(currentLoop)){
                            //跳转url不为空或已经达到跳转次数上限，则返回超时信息
                            rs = new ResultChannelProgramDetailBean();
                            rs.mStatus = new DataStatusBean();
                            rs.mStatus.setStatus("-1");
                        }else{
                            //重新请求，跳转次数加一
                            rs = getChannelProgramDetail(type, cid, aid, vid, cpId, currentLoop + 1, lastModifyDate);
                        }
                    }else if (MZUtil.ifCodeNormal(code)) {
                        //正常获取响应
                        rs = new ResultChannelProgramDetailBean();
                        rs.mStatus = new DataStatusBean();
                        rs.mStatus.setStatus("1");
                        rs.mDataUrl = mzAlbumDataEntityMZTotalEntity.getDataUrl();
                        rs.mMsg = mzAlbumDataEntityMZTotalEntity.getMessage();
                        MZAlbumDataEntity mzAlbumDataEntity = mzAlbumDataEntityMZTotalEntity.getValue();
                        if (mzAlbumDataEntity != null) {
                            rs.mChannelProgramDetail = new ChannelProgramDetailBean();
                            // The album branch sets cpColumnId and currentCount but no cpVid. The
                            // vid comes from the album's mzVid.
                            rs.mChannelProgramDetail.setCpId(mzAlbumDataEntityMZTotalEntity.getCpId());
                            rs.mChannelProgramDetail.setCpAid(mzAlbumDataEntity.getCpAid());
                            rs.mChannelProgramDetail.setCpColumnId(mzAlbumDataEntity.getCpColumnId());
                            rs.mChannelProgramDetail.setVip(mzAlbumDataEntity.isVip());
                            rs.mChannelProgramDetail.setCid(""+mzAlbumDataEntity.getMzCid());
                            rs.mChannelProgramDetail.setAid(""+mzAlbumDataEntity.getId());
                            rs.mChannelProgramDetail.setVid(""+mzAlbumDataEntity.getMzVid());
                            rs.mChannelProgramDetail.setChannelType(cid);
                            rs.mChannelProgramDetail.setDetailSource(type.getmSourceType());
                            rs.mChannelProgramDetail.setmFilterTYpe(mzAlbumDataEntity.getFilter());
                            rs.mChannelProgramDetail.setImageUrl(mzAlbumDataEntity.getImages());
                            rs.mChannelProgramDetail.setProgramTitle(mzAlbumDataEntity.getName());
                            rs.mChannelProgramDetail.setCollected(mzAlbumDataEntity.isCollected());
                            rs.mChannelProgramDetail.setCommentCount(mzAlbumDataEntity.getCommentCount());
                            rs.mChannelProgramDetail.setPariseCount(mzAlbumDataEntity.getPariseCount());
                            rs.mChannelProgramDetail.setCurrentCount(""+mzAlbumDataEntity.getCurrentCount());
                            rs.mChannelProgramDetail.setParterObject(new ParterBean.Builder().builder(mzAlbumDataEntity.getParterObject()));
                            // Only 0 means not finished. Every other value, including negatives,
                            // marks the album as ended.
                            if(mzAlbumDataEntity.getIsEnd()==0){
                                //是否完结，0未完结，其它为完结
                                rs.mChannelProgramDetail.setEnd(false);
                            }else{
                                rs.mChannelProgramDetail.setEnd(true);
                            }
                            if(StringUtils.isEmpty(rs.mChannelProgramDetail.getProgramTitle())){
                                //若取不到视频名，则取副标题
                                rs.mChannelProgramDetail.setProgramTitle(mzAlbumDataEntity.getSubTitle());
                            }
                            ArrayList<LabelBean> newestLabelNames = new ArrayList<LabelBean>();
                            ArrayList<MZNewestObjectEntity> newestEntities = mzAlbumDataEntity.getNewestList();
                            if (newestEntities != null && newestEntities.size() > 0) {
                                for (MZNewestObjectEntity object : newestEntities) {
                                    if (object != null) {
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(type, object.getNewestEnum().getValue());
                                        Object value = object.getData();
                                        if (!StringUtils.isEmpty(newestType) && value != null) {
                                            if (StringUtils.equals(newestType, "1")) {
                                                try {
                                                    // Unlike the video branch, only a String score is
                                                    // read here. A Float or BigDecimal score adds no
                                                    // label.
                                                    if (value instanceof String) {
                                                        float score = Float.valueOf(((String) value));
                                                        if (score > 0.5f) {
                                                            LabelBean label = new LabelBean();
                                                            label.setKey("0");
                                                            label.setValue("" + score);
                                                            newestLabelNames.add(label);
                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                            String name = "";
                                            if (StringUtils.equals(newestType, "2")) {
                                                if (value instanceof String) {
                                                    name = (String) value;
                                                }
                                                if (!StringUtils.isEmpty(name)) {
                                                    LabelBean label = new LabelBean();
                                                    label.setValue(name);
                                                    label.setKey("-1");
                                                    newestLabelNames.add(label);
                                                }
                                            }
                                            name = "";
                                            if (StringUtils.equals(newestType, "3")) {
                                                if (value instanceof String) {
                                                    name = (String) value;
                                                }
                                                if (!StringUtils.isEmpty(name)) {
                                                    LabelBean label = new LabelBean();
                                                    label.setValue(name);
                                                    label.setKey("-1");
                                                    newestLabelNames.add(label);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            rs.mChannelProgramDetail.setLabelList(newestLabelNames);
                            rs.mChannelProgramDetail.setIntro(mzAlbumDataEntity.getDescription());
                            if (mzAlbumDataEntity.getVideoShowTypeEnum() != null) {
                                rs.mChannelProgramDetail.setStype(ConstantBusiness.VideoStyleContant.changeVideoStyle(type, mzAlbumDataEntity.getVideoShowTypeEnum().getmShowType()));
                            }
                            // The album download flag goes into the album-has-download field. The
                            // video-can-download field is left unset here.
                            rs.mChannelProgramDetail.setmIfAlbumHasDownload(mzAlbumDataEntity.isDownload());
                            rs.mChannelProgramDetail.setMovieId(mzAlbumDataEntity.getMovieId());
                            rs.mChannelProgramDetail.setmIfAlbumCanSubscribe(mzAlbumDataEntity.isSubscribe());
                            rs.mChannelProgramDetail.setAlbumName(rs.mChannelProgramDetail.getProgramTitle());
                        }
                    } else {
                        rs = new ResultChannelProgramDetailBean();
                        rs.mStatus = new DataStatusBean();
                        rs.mStatus.setStatus("3");
                    }
                }

            }
        }
        return rs;
    }

    // 请求数据源类型
    

    // 获取专辑详情代理请求
    public synchronized  ResultChannelProgramDetailBean getChannelProgramDetailProxy(
            SourceType type, String columnId, String aid, String vid,
            int redirectNum, String flagKey) {
        ResultChannelProgramDetailBean retCPD = null;
        // Only the MZ_MIX source is requested here. Any other type, or a null response from the
        // request manager, makes this method return null rather than a status bean.
        if (type == SourceType.MZ_MIX) {// MZ聚合源
            MZTotalEntity<MZAlbumDataV3Entity> mzReturnData = MZRequestManager.getInstance().getAlbumDetailProxyFromMZ(
                    aid, columnId, vid, flagKey);
            if (mzReturnData != null) {
                int mzCode = mzReturnData.getCode();
                // Status codes set on the result: "1" for a normal code, "-1" when a redirect code
                // arrives and no retry is made, "3" for any other code.
                if (MZUtil.ifCodeRedirect(mzCode)) {// 重定向
                    // A retry happens only when the redirect field is empty and MZUtil does not
                    // report the count as at its maximum. Each retry passes the count plus one, so
                    // the depth is bounded by that check. The method is synchronized, so the
                    // recursive call re-enters the lock it already holds.
                    if (StringUtils.isEmpty(mzReturnData.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
                        // 需要重定向请求
                        retCPD = getChannelProgramDetailProxy(type, columnId,
                                aid, vid, ++redirectNum, flagKey);
                    } else {
                        // 不再重定向
                        retCPD = new ResultChannelProgramDetailBean();
                        retCPD.mStatus = new DataStatusBean();
                        retCPD.mStatus.setStatus("-1");
                    }
                } else if (MZUtil.ifCodeNormal(mzCode)) {// 正常码
                    retCPD = new ResultChannelProgramDetailBean();
                    retCPD.mStatus = new DataStatusBean();
                    retCPD.mStatus.setStatus("1");
                    retCPD.mDataUrl = mzReturnData.getDataUrl();
                    retCPD.mMsg = mzReturnData.getMessage();
                    MZAlbumDataV3Entity mzCPDEntity = mzReturnData.getValue();
                    if (mzCPDEntity != null) {
                        retCPD.mChannelProgramDetail = new ChannelProgramDetailBean();
                        // 节目的Id组
                        retCPD.mChannelProgramDetail.setCpId(mzReturnData.getCpId());
                        retCPD.mChannelProgramDetail.setCpColumnId(mzCPDEntity.getColumnId());
                        retCPD.mChannelProgramDetail.setCpAid(mzCPDEntity.getAid());
                        retCPD.mChannelProgramDetail.setCpVid(mzCPDEntity.getVid());
                        // 是否是vip专辑
                        retCPD.mChannelProgramDetail.setVip(mzCPDEntity.isVip());
                        // 节目的Id组
                        retCPD.mChannelProgramDetail.setAid(mzCPDEntity.getAid());
                        retCPD.mChannelProgramDetail.setVid(mzCPDEntity.getVid());
                        retCPD.mChannelProgramDetail
                                .setCid("" + mzCPDEntity.getCid());
                        // 详情数据来源
                        retCPD.mChannelProgramDetail.setDetailSource(type.getmSourceType());
                        retCPD.mChannelProgramDetail.setProgramTitle(mzCPDEntity.getTitle());
                        retCPD.mChannelProgramDetail.setCollected(mzCPDEntity.isCollected());
                        retCPD.mChannelProgramDetail.setPariseCount(mzCPDEntity.getPariseCount());
                        // The item vid always starts as "0" here.
                        retCPD.mChannelProgramDetail.setmItemVid("0");// 默认为0
                        retCPD.mChannelProgramDetail.setVideoProgramTitle(mzCPDEntity.getVideoTitle());
                        retCPD.mChannelProgramDetail.setSubDescription(mzCPDEntity.getSubDescription());
                        retCPD.mChannelProgramDetail.setDetailActivityFlag(mzCPDEntity
                                .isDetailActivityFlag());
                        retCPD.mChannelProgramDetail.setDetailActivityData(mzCPDEntity.getDetailActivityData());
                        // 解析得到专辑类型
                        if (StringUtils.isEmpty(mzCPDEntity.getAid())
                                || mzCPDEntity.getAid().equals("0")) {
                            retCPD.mChannelProgramDetail
                                    .setChannelType("2");
                        } else {
                            retCPD.mChannelProgramDetail
                                    .setChannelType("1");
                        }

                        // The subtitle is used when the title is empty. This must run before
                        // setAlbumName at the end, which copies the program title.
                        if (StringUtils.isEmpty(retCPD.mChannelProgramDetail.getProgramTitle())) {
                            retCPD.mChannelProgramDetail.setProgramTitle(mzCPDEntity.getSubTitle());
                        }

                        // 标签信息
                        ArrayList<LabelBean> labelList = new ArrayList<LabelBean>();
                        // 专辑简介的图片
                        String imageUrl = "";
                        // 解析专辑信息
                        if (mzCPDEntity.getIntroduction() != null) {
                            imageUrl = mzCPDEntity.getIntroduction().getImageUrl();
                            if (!StringUtils.isEmpty(imageUrl)) {
                                retCPD.mChannelProgramDetail.setImageUrl(imageUrl);
                            }
                            ArrayList<MZNewestObjectEntity> newestlist = mzCPDEntity.getIntroduction()
                                    .getNewestList();
                            // A null or empty newest list adds no labels, but the intro is still
                            // set from the description.
                            if (newestlist != null && newestlist.size() > 0) {
                                // 标签信息
                                for (MZNewestObjectEntity newestObj : newestlist) {
                                    if (newestObj != null) {
                                        // Newest type "1" is a rating, while "2" and "3" become
                                        // labels under key "-1". Entries with an empty mapped type
                                        // or null data add no label.
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(type,
                                                newestObj.getNewestEnum().getValue());
                                        Object newestObjData = newestObj.getData();
                                        if (!StringUtils.isEmpty(newestType) && newestObjData != null) {
                                            if (StringUtils.equals(newestType, "1")) {
                                                LabelBean labelData = null;
                                                // A string that does not parse as a float throws,
                                                // and the exception is swallowed, so that entry adds
                                                // no label. Only ratings above 0.5 are kept, under
                                                // key "0"; for example "7.5" gives the value "7.5",
                                                // while "0.3" is dropped.
                                                try {
                                                    if (newestObjData instanceof String) {
                                                        float rating = Float.valueOf((String) newestObjData);
                                                        if (rating > 0.5) {
                                                            labelData = new LabelBean();
                                                            labelData.setKey("0");
                                                            labelData.setValue("" + rating);
                                                            labelList.add(labelData);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                            if (StringUtils.equals(newestType, "2")) {
                                                String showVIds = "";
                                                if (newestObjData instanceof String) {
                                                    showVIds = (String) newestObjData;
                                                }
                                                if (!StringUtils.isEmpty(showVIds)) {
                                                    LabelBean labelNew = new LabelBean();
                                                    labelNew.setValue(showVIds);
                                                    labelNew.setKey("-1");
                                                    labelList.add(labelNew);
                                                }
                                            }

                                            if (StringUtils.equals(newestType, "3")) {
                                                String perTime = "";
                                                if (newestObjData instanceof String) {
                                                    perTime = (String) newestObjData;
                                                }
                                                if (!StringUtils.isEmpty(perTime)) {
                                                    LabelBean labelPer = new LabelBean();
                                                    labelPer.setValue(perTime);
                                                    labelPer.setKey("-1");
                                                    labelList.add(labelPer);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // 简介
                            retCPD.mChannelProgramDetail.setIntro(mzCPDEntity
                                    .getIntroduction().getDescription());
                        }
                        // 专辑标签信息
                        retCPD.mChannelProgramDetail.setLabelList(labelList);

                        // 专辑历史记录数据
                        MZAlbumInfoV3Entity mzAlbumInfoEntity = mzCPDEntity.getAlbumInfo();
                        // The same album info object is changed in place below, so the page reset
                        // is also seen through the detail bean.
                        retCPD.mChannelProgramDetail
                                .setHistoryAlbum(mzAlbumInfoEntity);
                        if (mzAlbumInfoEntity != null) {
                            ArrayList<MZAlbumPageV3Entity> albumPageList =
                                    mzAlbumInfoEntity.getAlbumPageItemList();
                            // This finds the page group that holds the history dataKey. If it is
                            // absent, history falls back to the first page's dataKey with page
                            // context "0". For example, pages "a", "b", "c" and history "x" give
                            // dataKey "a".
                            if (albumPageList != null && albumPageList.size() > 0) {
                                boolean ifSearchAlbum = false;// 默认没找到
                                // "0" is kept only when the first page's dataKey cannot be read.
                                // With a non-empty list, index 0 always overwrites it.
                                String nearPageCtx = "0"; // 默认第一页的dataKey为0
                                for (int i = 0; i < albumPageList.size(); i++) {
                                    if (i == 0) {
                                        // 记录第一页的dataKey
                                        nearPageCtx = albumPageList.get(i)
                                                .getDataKey();
                                    }
                                    if (StringUtils.equals(mzAlbumInfoEntity.getDataKey(),
                                            albumPageList.get(i).getDataKey())) {
                                        // 找到了历史记录所在的的专辑组
                                        ifSearchAlbum = true;// 找到了
                                        break;
                                    }
                                }
                                if (!ifSearchAlbum) {
                                    // 历史记录所在页不在分页列表中，则回到第一页
                                    mzAlbumInfoEntity.setDataKey(nearPageCtx);
                                    mzAlbumInfoEntity.setPageContext("0");
                                }
                            }
                        }

                        // 特色亮点
                        retCPD.mChannelProgramDetail.setFeatureList(mzCPDEntity.getFeatureList());
                        // 你可能喜欢数据
                        retCPD.mChannelProgramDetail.setRecommendList(mzCPDEntity.getRecommendList());
                        // 专辑节目数据
                        retCPD.mChannelProgramDetail.setVideoInfo(mzCPDEntity
                                .getVideoInfo());
                        // 其它模块
                        parseModuleData(
                                retCPD.mChannelProgramDetail,
                                mzCPDEntity.getOtherVideoInfo());
                        //如果专辑页取不到宽图，宽图就取当前视频列表的第一个节目的宽图
                        if (StringUtils.isEmpty(retCPD.mChannelProgramDetail.getImageUrl()) && mzCPDEntity.getVideoInfo() != null
                                && mzCPDEntity.getVideoInfo().getVideoList() != null && mzCPDEntity.getVideoInfo().getVideoList().size() > 0){
                            // A null first entry falls back to imageUrl, which can only be empty
                            // or null at this point. A non-empty value would already have been set
                            // above.
                            String vImageUrl = (mzCPDEntity.getVideoInfo().getVideoList().get(0) == null ? imageUrl : ((MZVideoV3Entity) mzCPDEntity.getVideoInfo().getVideoList().get(0)).getImageUrl());
                            retCPD.mChannelProgramDetail.setImageUrl(vImageUrl);
                        }
                        // This runs after all other fields of the detail bean are filled, using
                        // the entity's vid.
                        retCPD.mChannelProgramDetail.generateVideoType(mzCPDEntity.getVid());
                        // 展现类型
                        if (mzCPDEntity.getVideoShowTypeEnum() != null) {
                            retCPD.mChannelProgramDetail
                                    .setStype(ConstantBusiness.VideoStyleContant
                                            .changeVideoStyle(type, mzCPDEntity
                                                    .getVideoShowTypeEnum()
                                                    .getmShowType()));
                        }
                        retCPD.mChannelProgramDetail
                                .setmIfAlbumHasDownload(mzCPDEntity.isDownload());
                        retCPD.mChannelProgramDetail
                                .setmIfAlbumCanSubscribe(mzCPDEntity.isSubscribe());
                        retCPD.mChannelProgramDetail.setAlbumName(retCPD
                                .mChannelProgramDetail.getProgramTitle());
                    }
                } else {
                    // 取不到正确数据
                    retCPD = new ResultChannelProgramDetailBean();
                    retCPD.mStatus = new DataStatusBean();
                    retCPD.mStatus.setStatus("3");

                }
            }
        }

        return retCPD;
    }

    // 将V3的模块数据拆解为两部分（API和PLAY）的数据
    private void parseModuleData(ChannelProgramDetailBean cpDetailObj,
                                 MZModuleListV3Entity mzModuleData) {
        // With null input, neither the video module nor the module list is set on the bean.
        if (mzModuleData == null || cpDetailObj == null) return;
        // 更多内容
        ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList = new ArrayList<ChannelProgramDetailSortModuleItemBean>();
        // 组装视频模块
        ArrayList<MZModuleItemV3Entity> videoModuleData = mzModuleData.getVideoListData();
        MZModuleListV3Entity finalVideoModuleData = new MZModuleListV3Entity();
        ArrayList<MZModuleItemV3Entity> actualVideoData = new ArrayList<>();// 实际视频模块数据
        // API items go to the module bean list and PLAY items to the video module, both in their
        // original order. Items with a null open type, or any other open type, are dropped.
        if (videoModuleData != null && videoModuleData.size() > 0) {
            for (int i = 0; i < videoModuleData.size(); i++) {
                MZModuleItemV3Entity itemEntity = videoModuleData.get(i);// V3接口的模块中拆分出来的每一个item
                if (itemEntity != null && itemEntity.getOpenType() != null) {
                    if (itemEntity.getOpenType().getmOpenType() == MZConstantEnumEntity.OpenTypeEnum.API.getmOpenType()) {
                        // 接口数据类型
                        ChannelProgramDetailSortModuleItemBean actualApiData = new ChannelProgramDetailSortModuleItemBean();
                        actualApiData.setFromEntity(itemEntity);
                        moduleBeanList.add(actualApiData);
                    } else if (itemEntity.getOpenType().getmOpenType() == MZConstantEnumEntity.OpenTypeEnum.PLAY.getmOpenType()) {
                        // 视频模块
                        actualVideoData.add(itemEntity);
                    }
                }
            }
        }
        // When the module data is non-null, the video module is always set, even with an empty
        // list.
        finalVideoModuleData.setVideoListData(actualVideoData);
        cpDetailObj.setVideoModule(finalVideoModuleData);
        cpDetailObj.setModuleBeanList(moduleBeanList);
    }


    /**
     * This overload always starts with dataKey "0", page context "0" and a redirect count of 0.
     */
    public synchronized ResultBaseBean<MZProxyIdV3Entity> convertMZIdToProxyId(SourceType type, int cpId, String vid, String cid,
                                                                               String columnId, String aid,
                                                                               long startPos, long endPos, int redirectNum, String flagKey) {
        return convertMZIdToProxyId(type, cpId, vid, cid, columnId, aid,
                startPos, endPos, "0", "0", 0, flagKey);
    }


    // 得到MZId转聚合Id的代理请求
    public synchronized ResultBaseBean<MZProxyIdV3Entity> convertMZIdToProxyId(SourceType type, final int cpId, String vid, String cid,
                                                                               String columnId, String aid,
                                                                               long startPos, long endPos,
                                                                               String dataKey, String pageContext, int redirectNum, String flagKey) {
        ResultBaseBean<MZProxyIdV3Entity> retMZProxyIdObj = null;
        // The type is only passed on to redirect retries and never changes the request. The
        // response handling mirrors the album detail request above and gives the same "-1", "1",
        // "3" or null results.
        MZTotalEntity<MZProxyIdV3Entity> returnData = MZRequestManager.getInstance().convertMZIdToProxyId(
                cpId, vid, cid, columnId, aid, startPos, endPos, dataKey, pageContext, flagKey);
        if (returnData != null) {
            int mzCode = returnData.getCode();
            if (MZUtil.ifCodeRedirect(mzCode)) {// 重定向
                if (StringUtils.isEmpty(returnData.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
                    // 需要重定向请求
                    retMZProxyIdObj = convertMZIdToProxyId(type, cpId, vid, cid, columnId,
                            aid, startPos, endPos, dataKey, pageContext, ++redirectNum, flagKey);
                } else {
                    // 不再重定向
                    retMZProxyIdObj = new ResultBaseBean<MZProxyIdV3Entity>();
                    retMZProxyIdObj.mStatus = new DataStatusBean();
                    retMZProxyIdObj.mStatus.setStatus("-1");

                }

            } else if (MZUtil.ifCodeNormal(mzCode)) {// 正常码
                retMZProxyIdObj = new ResultBaseBean<MZProxyIdV3Entity>();
                retMZProxyIdObj.mStatus = new DataStatusBean();
                retMZProxyIdObj.mStatus.setStatus("1");
                retMZProxyIdObj.mDataUrl = returnData.getDataUrl();
                // mData may be null when the normal response carries no value. The status is still
                // "1".
                retMZProxyIdObj.mData = returnData.getValue();
            } else {
                // 取不到正确数据
                retMZProxyIdObj = new ResultBaseBean<MZProxyIdV3Entity>();
                retMZProxyIdObj.mStatus = new DataStatusBean();
                retMZProxyIdObj.mStatus.setStatus("3");
            }
        }
        return retMZProxyIdObj;
    }

    ;
    /**
     * Builds one page of an album's play list. MZ_MIX asks the server; TUDOU and YOUKU read
     * results already cached under ConstansBean.searchContentBeans. Any other source type returns
     * null. A null result also means no server entity, a missing cache entry, or a malformed
     * searchKey.
     */
    public ResultChannelProgramDetailVideoListBean getChannelProgramDetailAlbumVideoList(SourceType sourceType, String channelId, String categoryId, String albumId, String playId, int currentPage, int pageNum, String sortOrder, String mustTitle, String mustInfo, boolean ifInsertGuess, int cpType, int redirectNum, String httpDns, String searchKey) {
		
		ResultChannelProgramDetailVideoListBean bean = null;
		if (sourceType == SourceType.MZ_MIX) {
			// The server takes an item offset rather than a page number, e.g. pageNum 20 and
			// currentPage 3 ask for items 60 to 79.
			MZTotalEntity<MZPlayListEntity> mzTotalEntity = MZRequestManager.getInstance().getVideoPlayListFromMZ(albumId, playId, categoryId, pageNum*currentPage, pageNum, sortOrder, cpType, httpDns);
			if (mzTotalEntity != null ) {
				int code = mzTotalEntity.getCode();
				if (MZUtil.ifCodeRedirect(code)) {
					// With no redirect target, the same request is retried with redirectNum + 1
					// until MZUtil.ifMaxRedirectNum stops it, so the recursion depth is bounded.
					if (StringUtils.isEmpty(mzTotalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
						return getChannelProgramDetailAlbumVideoList(sourceType, channelId, categoryId, albumId, playId, currentPage, pageNum, sortOrder, mustTitle, mustInfo, ifInsertGuess, cpType, redirectNum + 1, httpDns, searchKey);
					}
					// A redirect that is not retried yields status "-1" with no list. A code that
					// is neither redirect nor normal leaves bean null.
					bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("-1");
				} else if (MZUtil.ifCodeNormal(code)) {
					bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("1");
					MZPlayListEntity mzPlayListEntity = mzTotalEntity.getValue();
					if (mzPlayListEntity != null) {
						bean.mFiterTypes = mzPlayListEntity.getFilters();
						bean.mFiterType = mzPlayListEntity.getFilter();
						bean.mTitle = mzPlayListEntity.getTitle();
						boolean ifFindFilter = false;
						// When the server names a selected filter, mCurrentPage holds that
						// filter's position in mFiterTypes instead of a page number.
						if (bean.mFiterTypes != null && bean.mFiterTypes.size() > 0 && bean.mFiterType != null && !StringUtils.isEmpty(bean.mFiterType)) {
							for (int i = 0; i < bean.mFiterTypes.size(); i++){
								String filterValue = bean.mFiterTypes.get(i).getFilterValue(); 
								if (StringUtils.equals(bean.mFiterType, filterValue)) {
									ifFindFilter = true;
									bean.mCurrentPage = i;
									break;
								}
							}
						}
						if (!ifFindFilter) {
							if (!StringUtils.isEmpty(playId)) {
								try {
									int index = mzPlayListEntity.getIndex();
									// Splits the server's absolute index of playId into page and
									// position, e.g. index 45 with pageNum 20 gives page 2, seq 5.
									// A pageNum of 0 throws here and is swallowed, leaving both
									// fields at their defaults.
									int page = index/pageNum;
									int seq = (index%pageNum);
									bean.mCurrentPage = Integer.valueOf(page);
									bean.mCurrentIndex = Integer.valueOf(seq);
								} catch (Exception e) {
								}
							} else {
								bean.mCurrentPage = currentPage;
							}
						}
						bean.mTotal = mzPlayListEntity.getTotalCount();
                            ArrayList<MZPlayListItemEntity> videos = mzPlayListEntity.getVideos();
                            bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
                            if (videos != null && videos.size() > 0) {
                                for (int i = 0; i < videos.size(); i++) {
                                    MZPlayListItemEntity info = videos.get(i);
                                    if (info != null) {
                                        ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
                                        item.setTitle(removeSlashes(info.getTitle()));
                                        item.setVid(info.getId()+"");
                                        item.setIcon(info.getImageUrl());
                                        if (!StringUtils.isEmpty(info.getSortStr())) {
                                            item.setProgression(info.getSortStr());
                                        } else {
                                            item.setProgression(info.getSort()+"");
                                        }
                                        item.setVid(info.getId() + "");
                                        item.setTitle(removeSlashes(info.getTitle()));
                                        item.setIcon(info.getImageUrl());
                                        item.setContentSign(info.getSign());
                                        item.setSort(info.getSort());
                                        item.setSortStr(info.getSortStr());
                                        item.setPlayIndex(0);
                                        item.setVip(info.isVip());
                                        // A missing video type is reported as OTHER.
                                        item.setVideoType(info.getVideoType() == null ? MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType() : info.getVideoType().getType());
                                        item.setVideoExtType(info.getVideoExtType());
                                        ArrayList<MZPlayAddressEntity> mzPlayAddressEntities = info.getAddresses();
                                        boolean ifAllowDownload = false;
                                        if (mzPlayAddressEntities != null && mzPlayAddressEntities.size() > 0) {
                                            item.playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
                                            for (MZPlayAddressEntity entity : mzPlayAddressEntities) {
                                                if (entity != null) {
                                                	ChannelProgramDetailVideoItemBean.PlayItem playItem = item.createPlayItem();
                                                    // Each address becomes one PlayItem, and the cp and
                                                    // openType values are mapped from the MZ enums into
                                                    // the string codes compared below.
                                                    playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(sourceType, entity.getCp());
                                                    playItem.aid = (entity.getCpAidStr() + "");
                                                    // getCpAidStr() concatenated with "" gives "null"
                                                    // when it is null. That value, an empty string and
                                                    // "0" all fall back to the numeric getCpAid().
                                                    if (StringUtils.isEmpty(playItem.aid) || CommonUtil.isEqualOrBothEmpty(playItem.aid, "null") || CommonUtil.isEqualOrBothEmpty(playItem.aid, "0")) {
                                                        playItem.aid = entity.getCpAid() + "";
                                                    }
                                                    playItem.vid = (entity.getCpVid() + "");
                                                    playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, entity.getOpenType());
                                                    playItem.ifDownload = entity.isDownload();
                                                    playItem.url = entity.getUrl();
                                                    playItem.duration = entity.getDuration();
                                                    playItem.contentType = "2";
                                                    playItem.btime = entity.getStartTime();
                                                    playItem.etime = entity.getEndTime();
                                                    item.playList.add(playItem);
                                                    // The item allows download if any of its play items
                                                    // does. cp "3" and "6" are forced to false before
                                                    // being counted.
                                                    if (StringUtils.equals(playItem.cp, "2")) {
                                                        ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                        // For cp "2" opened with openType "2", the server
                                                        // URL is replaced by an LS out-jump URL.
                                                        if (StringUtils.equals(playItem.openType, "2")) {
                                                        	String outJumpUrl = "";
                                                        	if (CommonUtil.isEqualOrBothEmpty(playItem.contentType, "1")) {
                                                        		outJumpUrl = LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe("1"), playItem.aid, "app_android", "0", LSUtil.getFilmBr(null));
                                                        	} else {
                                                        		outJumpUrl = LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe("3"), null, "app_android", playItem.vid, LSUtil.getFilmBr(null));
                                                        	}
                                                        	playItem.url = outJumpUrl;
                                                        	Log.d("RequestManagerBusiness", "outJumpUrl=" + outJumpUrl);
                                                        }
                                                    } else if (StringUtils.equals(playItem.cp, "3")) {
                                                    	playItem.ifDownload = false;
                                                    	ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    } else if (StringUtils.equals(playItem.cp, "6")) {
                                                    	playItem.ifDownload = false;
                                                    	ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    	// cp "6" always opens in the browser, whatever
                                                    	// openType the server sent.
                                                    	playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, MZConstantEnumEntity.OpenTypeEnum.BROWSER);
                                                    } else if (StringUtils.equals(playItem.cp, "7")) {
                                                    	ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    } else {
                                                    	// No special handling for other CPs.
                                                        ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    }
                                                }
                                            }
                                        }
                                        // Stays false when the entry has no addresses.
                                        item.setAllownDownload(ifAllowDownload);
                                        item.setAid(mzPlayListEntity.getAid());
                                        bean.mVideoList.add(item);
                                    }
                                }
                            }
                        }
                    }
			} else {
				bean = null;
			}
		} else if ((sourceType == SourceType.TUDOU) || (sourceType == SourceType.YOUKU)) {
			if (searchKey == null) {
				bean = null;
			} else {
				// searchKey must hold exactly two parts around this fixed separator: the cached
				// search keyword, then the key of the album, video or star work to show.
				String[] ids = searchKey.split("\u25c6\u25c6\u5206\u5272\u25c6\u25c6");
				if (ids.length != 2) {
					bean = null;
				} else {
					String keyWord = ids[0];
					String albumCode = ids[1];
					// Only keywords already in the search cache are served. The status is "1" even
					// when nothing below matches.
					if (ConstansBean.searchContentBeans.containsKey(keyWord)) {
						ResultSearchContentBean searchContentBean = ConstansBean.searchContentBeans.get(keyWord);
						bean = new ResultChannelProgramDetailVideoListBean();
						bean.mStatus = new DataStatusBean();
						bean.mStatus.setStatus("1");
						if (searchContentBean != null) {
							if (searchContentBean.mAlbum != null && searchContentBean.mAlbum.size() > 0) {
		    					for (SearchContentAlbumBean albumBean : searchContentBean.mAlbum) {
		    						if (albumBean!= null && StringUtils.equals(albumCode, albumBean.getKey())) {
		    							if (albumBean.getVideoList() != null) {
		    								bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    								if (StringUtils.isEmpty(playId) || StringUtils.equals(playId, "0")) {
		    									// In page mode, only the slice [pageNum*currentPage,
		    									// pageNum*(currentPage+1)) is read, e.g. pageNum 20
		    									// and currentPage 2 read items 40 to 59.
		    									for (int i = pageNum*currentPage; i < albumBean.getVideoList().size() && i < pageNum*(currentPage+1); i++) {
		    										ChannelProgramItemBean tempBean = (ChannelProgramItemBean) albumBean.getVideoList().get(i);
		    										// An entry is shown only if it can be played:
		    										// behavior "4", behavior "1" with a real vid, or
		    										// behavior "2" with a URL. Skipped entries still
		    										// count in mTotal.
		    										if (StringUtils.equals(tempBean.getBehavior(), "4") || (StringUtils.equals(tempBean.getBehavior(), "1") && !StringUtils.isEmpty(tempBean.getRealVid())) || (StringUtils.equals(tempBean.getBehavior(), "2")  && !StringUtils.isEmpty(tempBean.getUrl()))) {    		
		    											ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, tempBean);
		    											// The maps record each vid's 0-based position and
		    											// page for later lookups. mCurrentIndex is set after
		    											// the add, so it is one more than the stored
		    											// position.
		    											ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    											ConstansBean.mSearchPlayPages.put(detail.vid, currentPage);
		    											bean.mVideoList.add(detail);
		    											if (StringUtils.equals(playId, detail.vid)) {
		    												bean.mCurrentIndex = bean.mVideoList.size();
		    											}
		    										}
		    									}
		    									bean.mTotal = albumBean.getVideoList().size();
		    									bean.mCurrentPage = currentPage;
		    								} else {
		    									// Ceiling division, e.g. 45 entries with pageNum 20
		    									// give 3 pages. An empty list still gives 1 page,
		    									// because -1/20 is 0 in Java.
		    									int pages = (albumBean.getVideoList().size()-1)/pageNum + 1;
		    									List<ChannelProgramDetailVideoItemBean> subBeans = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    									int index = 0;
		    									// Pages are scanned in order and the scan stops at
		    									// the page containing playId. Only that page's
		    									// entries are returned.
		    									for (index = 0; index < pages; index++) {
		    										subBeans.clear();
		    										boolean ifFind = false;
		    										for (int i = pageNum*index; i < albumBean.getVideoList().size() && i < pageNum*(index+1); i++) {
		    											ChannelProgramItemBean tempBean = (ChannelProgramItemBean) albumBean.getVideoList().get(i);
		    											if (StringUtils.equals(tempBean.getBehavior(), "4") || (StringUtils.equals(tempBean.getBehavior(), "1") && !StringUtils.isEmpty(tempBean.getRealVid())) || (StringUtils.equals(tempBean.getBehavior(), "2") && !StringUtils.isEmpty(tempBean.getUrl()))) {
		    												ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, tempBean);
		    										    	subBeans.add(detail);
		    										    	ConstansBean.mSearchPlayIndexs.put(detail.vid, subBeans.size() - 1);
		    										    	ConstansBean.mSearchPlayPages.put(detail.vid, index);
		    										    	if (StringUtils.equals(playId, detail.vid)) {
		    										    		bean.mCurrentIndex = subBeans.size();
		    										    		ifFind = true;
		    										    	}
		    									    	}
		    										}
		    										if (ifFind) {
		    											break;
		    										}
		    									}
		    									// When playId is never found, the loop ends with
		    									// index equal to pages and subBeans holds the
		    									// filtered entries of the last page.
		    									bean.mVideoList.addAll(subBeans);
		    									bean.mTotal = albumBean.getVideoList().size();
		    									bean.mCurrentPage = index;
		    								}	    								
		    							}
		    						}
		    					}
		    				}
							// Fallbacks run in order: album match, then a single video with the
							// same key, then a star's works. Each runs only while the list is
							// still null or empty.
							if ((bean.mVideoList == null) || (bean.mVideoList != null && bean.mVideoList.size() == 0)) {
								if (searchContentBean.mVideo != null && searchContentBean.mVideo.size() > 0) {
		    						for (ChannelProgramItemBean itemBean : searchContentBean.mVideo) {
		    							if (itemBean!= null && StringUtils.equals(albumCode, itemBean.getKey())) {
		    								bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    								if (StringUtils.equals(itemBean.getBehavior(), "4") || (StringUtils.equals(itemBean.getBehavior(), "1") && !StringUtils.isEmpty(itemBean.getRealVid())) || (StringUtils.equals(itemBean.getBehavior(), "2")  && !StringUtils.isEmpty(itemBean.getUrl()))) {		
		    									ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, itemBean);
		    									ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    									ConstansBean.mSearchPlayPages.put(detail.vid, currentPage);
		    									bean.mVideoList.add(detail);
		    									if (StringUtils.equals(playId, detail.vid)) {
		    										bean.mCurrentIndex = bean.mVideoList.size();
		    									}
		    								}
		    								// A matched single video or work reports mTotal 1,
		    								// even when it failed the playability check and the
		    								// list stays empty.
		    								bean.mTotal = 1;
											bean.mCurrentPage = currentPage;
		    								break;
		    							}
		    						}
								}
							}
							// Also reached when the single-video match above was filtered out, so
							// a star work with the same key can still fill the list.
							if ((bean.mVideoList == null) || (bean.mVideoList != null && bean.mVideoList.size() == 0)) {
								if (searchContentBean.mStar != null && searchContentBean.mStar.size() > 0) {
		    						for (SearchContentStarBean starBean : searchContentBean.mStar) {
		    							if (starBean!= null && starBean.getWorks() != null) {
		    								for (ChannelProgramItemBean itemBean : starBean.getWorks()) {
		    									if (StringUtils.equals(albumCode, itemBean.getKey())) {
		    										bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    										if (StringUtils.equals(itemBean.getBehavior(), "4") || (StringUtils.equals(itemBean.getBehavior(), "1") && !StringUtils.isEmpty(itemBean.getRealVid())) || (StringUtils.equals(itemBean.getBehavior(), "2")  && !StringUtils.isEmpty(itemBean.getUrl()))) {		
		    											ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, itemBean);
		    											ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    											ConstansBean.mSearchPlayPages.put(detail.vid, currentPage);
		    											bean.mVideoList.add(detail);
		    											if (StringUtils.equals(playId, detail.vid)) {
		    												bean.mCurrentIndex = bean.mVideoList.size();
		    											}
		    										}
		    										bean.mTotal = 1;
		    										bean.mCurrentPage = currentPage;
		    										break;
		    									}
		    								}
		    							}
		    						}
								}
							}
						}
					}
				}
			}
		}
		return bean;
	}
    /**
     * Loads a filtered video list through the proxy for MZ_MIX only. Non-MZ_MIX sources, a null
     * server entity, or a code that is neither redirect nor normal all return null.
     */
    public ResultChannelProgramDetailVideoListBean getChannelProgramDetailVideoListProxy(SourceType sourceType, String channelId, String categoryId, String albumId, String order, String filterKey, String filterValue, int redirectNum, String httpDns) {
    	if (sourceType == SourceType.MZ_MIX) {
    		MZTotalEntity<MZVideoListV3Entity> mzTotalEntity = MZRequestManager.getInstance().getVideoPlayListFromProxy(categoryId, channelId, albumId, order, filterKey, filterValue, httpDns);
    		if (mzTotalEntity != null)  {
    			int code = mzTotalEntity.getCode();
				if (MZUtil.ifCodeRedirect(code)) {
					// Same bounded retry as the album list: an empty redirect re-issues the
					// request with redirectNum + 1.
					if (StringUtils.isEmpty(mzTotalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
						return getChannelProgramDetailVideoListProxy(sourceType, channelId, categoryId, albumId, order, filterKey, filterValue, redirectNum + 1, httpDns);
					}
					ResultChannelProgramDetailVideoListBean bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("-1");
					return bean;
				} else if (MZUtil.ifCodeNormal(code)) {
					ResultChannelProgramDetailVideoListBean bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("1");
					// The response carries one cp for all items. cpId 32 maps every play item to
					// TENCENT, and anything else to YOUKU.
					boolean ifTencent = (mzTotalEntity.getCpId() == 32);
					MZVideoListV3Entity mzVideoListEntity = mzTotalEntity.getValue();
					if (mzVideoListEntity != null) {
						ArrayList<MZVideoV3Entity> videos = mzVideoListEntity.getVideoList();
						bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
						if (videos != null && videos.size() > 0) {
							// mTotal counts null entries too, although they are skipped and never
							// reach mVideoList.
							bean.mTotal = videos.size();
							for (int i = 0; i < bean.mTotal; i++) {
								MZVideoV3Entity info = videos.get(i);
								if (info != null) {
									ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
									if (!StringUtils.isEmpty(info.getSortStr())) {
										item.setProgression(info.getSortStr());
									}
									item.setAid(info.getAid());
									item.setVid(info.getVid() + "");
									item.setTitle(removeSlashes(info.getTitle()));
									item.setIcon(info.getImageUrl());
									item.setSortStr(info.getSortStr());
									item.setPlayIndex(0);
									item.setVip(info.isVip());
									item.setVideoType(info.getVideoType() == null ? MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType() : info.getVideoType().getType());
									item.setAllownDownload(info.isDownload());
									// A completed video is marked with extension type 1 and all
									// others with 0.
									item.setVideoExtType(info.isCompleted() ? 1 : 0);
									item.playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
									// Each proxy item gets exactly one PlayItem, built directly
									// from the video fields rather than from an address list.
									ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
									playItem.aid = info.getAid();
									playItem.vid = info.getVid();
		                            playItem.duration = info.getDuration();
		                            playItem.contentType = "2";
		                            playItem.url = info.getLinkUrl();
									playItem.ifDownload = info.isDownload();
									playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, info.getOpenType());
									if (ifTencent) {
										playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.TENCENT);
									} else {
										playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.YOUKU);
									}
									item.playList.add(playItem);
									bean.mVideoList.add(item);
								}
							}
						}
					}
					return bean;
				}
    		}
    	}
        
    	return null;
    }

    

    /**
     * Builds a one-entry play list from a program item. The entry's content depends on the
     * behavior code. Behavior "1" plays the real vid, "4" plays the item's own vid and marks the
     * item isWareless, and "2" opens the item's URL. Any other behavior still adds a PlayItem with
     * nothing filled in, so playList never ends up empty.
     */
    private ChannelProgramDetailVideoItemBean channelProgramItemBean2DetailVideoItemBean(SourceType sourceType,ChannelProgramItemBean itemBean)
    {
        ChannelProgramDetailVideoItemBean videoItemBean = new ChannelProgramDetailVideoItemBean();
        videoItemBean.vid = itemBean.getVid();
        // The subtitle is preferred, and the program title is used only when the subtitle is
        // empty.
        videoItemBean.title = StringUtils.isEmpty(itemBean.getProgramSubtitle()) ?itemBean.getProgramTitle():itemBean.getProgramSubtitle();
        videoItemBean.setSort(itemBean.getSort());
        videoItemBean.icon = itemBean.getImageUrl();
        videoItemBean.setPlayIndex(0);
        videoItemBean.playList = new ArrayList<>();
        ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
        // The cp rule is the same in both play branches. An r_cp of 32 on the shared sCpBean gives
        // "8" whatever the source. Otherwise TUDOU gets "6" and every other source gets "7". A
        // null sCpBean falls through to the per-source value.
        if(StringUtils.equals(itemBean.getBehavior(),"1"))
        {
            playItem.vid = itemBean.getRealVid();
            if(sourceType == SourceType.TUDOU)
            {
                if(ConstansBean.sCpBean!=null && ConstansBean.sCpBean.getR_cp() == 32)
                {
                    playItem.cp = "8";
                }
                else
                {
                    playItem.cp = "6";
                }
            }
            else
            {
                if(ConstansBean.sCpBean!=null && ConstansBean.sCpBean.getR_cp() == 32)
                {
                    playItem.cp = "8";
                }
                else
                {
                    playItem.cp = "7";
                }

            }
            playItem.openType = "4";
            playItem.contentType = "2";
        }
        else if(StringUtils.equals(itemBean.getBehavior(),"4"))
        {
            // Unlike behavior "1", this branch plays the item's vid rather than its real vid.
            playItem.vid = itemBean.getVid();
            if(sourceType == SourceType.TUDOU)
            {
                if(ConstansBean.sCpBean!=null && ConstansBean.sCpBean.getR_cp() == 32)
                {
                    playItem.cp = "8";
                }
                else
                {
                    playItem.cp = "6";
                }
            }
            else
            {
                if(ConstansBean.sCpBean!=null && ConstansBean.sCpBean.getR_cp() == 32)
                {
                    playItem.cp = "8";
                }
                else
                {
                    playItem.cp = "7";
                }
            }
            playItem.openType = "4";
            playItem.contentType = "2";

            videoItemBean.isWareless = true;
        }
        else if(StringUtils.equals(itemBean.getBehavior(),"2"))//open by url
        {
            playItem.openType = "2";
            playItem.url = itemBean.getUrl();
        }

        videoItemBean.playList.add(playItem);
        return videoItemBean;
    }
    /**
     * Returns null when the request yields no entity, or when the code is neither a redirect nor
     * normal. Status "1" marks a filled result and "-1" a redirect that is not followed. Each
     * follow-up call passes redirectNum+1, so MZUtil.ifMaxRedirectNum bounds the recursion.
     */
    public ResultChannelProgramHistoryVideoListBean getChannelProgramDetailAlbumHistoryList(String cid, String albumId,
                                                                                            String filter, int redirectNum,String tag) {
        ResultChannelProgramHistoryVideoListBean result = null;
        MZTotalEntity<MZPlayListEntity>  totalEntity =MZRequestManager.getInstance().getAlbumHistoryFromMZ(cid, albumId, filter,tag);
        if(totalEntity!=null)
        {
            int status = totalEntity.getCode();
            if(MZUtil.ifCodeRedirect(status))//redirect
            {
                if(!StringUtils.isEmpty(totalEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(redirectNum))//illegal location
                {
                    result = new ResultChannelProgramHistoryVideoListBean();
                    result.mStatus = new DataStatusBean();
                    result.mStatus.setStatus("-1");
                }
                else
                {
                    result = getChannelProgramDetailAlbumHistoryList(cid,albumId,filter,redirectNum+1,tag);
                }
            }
            else if(MZUtil.ifCodeNormal(status))
            {
                result = new ResultChannelProgramHistoryVideoListBean();
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");
                MZPlayListEntity playListEntity = totalEntity.getValue();
                if(playListEntity!=null)
                {
                    result.mFiterTypes = playListEntity.getFilters();
                    result.mFiterType = playListEntity.getFilter();
                    result.mCurrentIndex = playListEntity.getIndex();
                    // mCurrentPage is the position of the selected filter in the filter list. For
                    // example, filters [a, b, c] with the selected filter "b" give 1. With no
                    // match, or no selected filter, mCurrentPage keeps its default.
                    if(result.mFiterTypes!=null && result.mFiterTypes.size()>0 && result.mFiterType!=null && !StringUtils.isEmpty(result.mFiterType))
                    {
                        for(int i=0;i<result.mFiterTypes.size();i++)
                        {
                            String value = result.mFiterTypes.get(i).getFilterValue();
                            if(StringUtils.equals(result.mFiterType,value))
                            {
                                result.mCurrentPage = i;
                                break;
                            }
                        }
                    }
                    result.mTotal = playListEntity.getTotalCount();
                    ArrayList<MZSimpleDataEntity> songs = playListEntity.getAlbums();
                    // On a normal response with a value, mVideoList is always a list, empty when
                    // there are no albums. Null albums are skipped.
                    result.mVideoList = new ArrayList<>();
                    if(songs!=null && songs.size()>0)
                    {
                        for(MZSimpleDataEntity itemBean:songs)
                        {
                            if(itemBean == null)
                                continue;
                            ChannelProgramVideoAlbumBean albumBean = new ChannelProgramVideoAlbumBean();
                            albumBean.setImageUrl(itemBean.getImageUrl());
                            // Slashes are stripped from the title before display.
                            albumBean.setTitle(removeSlashes(itemBean.getTitle()));
                            albumBean.setAlbumId(itemBean.getAlbumId());
                            if(itemBean.getNewest() != null && itemBean.getNewest().size() > 0)
                                albumBean.setDate((String)itemBean.getNewest().get(0).getData());
                            result.mVideoList.add(albumBean);
                        }
                    }

                }
            }
        }
        return result;
    }


    /**
     * Same status rules as the history list above: null for no entity or an unhandled code, "1"
     * for data, "-1" for a redirect that is not followed. The list and paging fields stay unset
     * when the response value is null.
     */
    public ResultChannelProgramHistoryAlbumProxyBean getHistoryAlbumListProxy(String contentEnum, String id, int redirectNum,String tag)
    {
        ResultChannelProgramHistoryAlbumProxyBean result = null;
        MZTotalEntity<MZAlbumListV3Entity>  totalEntity =MZRequestManager.getInstance().getAlbumHistoryListProxyFromMZ(contentEnum,id,tag);
        if(totalEntity!=null)
        {
            int status = totalEntity.getCode();
            if(MZUtil.ifCodeRedirect(status))//redirect
            {
                if(!StringUtils.isEmpty(totalEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(redirectNum))//illegal location
                {
                    result = new ResultChannelProgramHistoryAlbumProxyBean();
                    result.mStatus = new DataStatusBean();
                    result.mStatus.setStatus("-1");
                }
                else
                {
                    result = getHistoryAlbumListProxy(contentEnum,id,redirectNum+1,tag);
                }
            }
            else if(MZUtil.ifCodeNormal(status))
            {
                result = new ResultChannelProgramHistoryAlbumProxyBean();
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");
                MZAlbumListV3Entity albumListV3Entity = totalEntity.getValue();
                if(albumListV3Entity!=null)
                {
                    // hasMoreData and pageContext are the paging state the caller passes back to
                    // fetch the next page.
                    result.mVideoList = albumListV3Entity.getAlbumList();
                    result.hasMoreData = albumListV3Entity.isHasNextPage();
                    result.pageContext = albumListV3Entity.getPageContext();
                }
            }
        }

        return result;
    }

        //--------------------------------------for channel program detail--------------------------------------------
        /**
         * 获取专辑节目推荐信息
         * @param sourceType 来源类别
         * @param isVideo    是否按短视频请求推荐
         * @param cid        节目cid
         * @param pid        保留字段
         * @param albumId    专辑id
         * @param redirectNum 重定向次数
         * */
    public  synchronized ResultPersonaliseRecommendBean<ChannelProgramItemBean> getChannelProgramDetailRecommend(SourceType sourceType,boolean isVideo,String cid,
                                                                                                         String pid,String albumId,String contentId,String id,int t,String k,
                                                                                                         int redirectNum,String call)
    {
        // Stays null for LS, for every source other than MZ_MIX, for a missing response and for an
        // unhandled code. Because the method is synchronized, the recursive redirect call
        // re-enters the monitor this thread already holds, which Java allows.
        ResultPersonaliseRecommendBean<ChannelProgramItemBean> result = null;
        if(sourceType == SourceType.LS)
        {
            // no recommendation for LS
        }
        else if(sourceType == SourceType.MZ_MIX)//来自MZ mix的请求
        {
            // Video requests are keyed by contentId and album requests by albumId. cid and pid are
            // not sent with the request and are only forwarded on redirect.
            String contentType;
            String contentId2;
            if(isVideo)
            {
                contentType = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
                contentId2 = contentId;
            }
            else
            {
                contentType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                contentId2 = albumId;
            }
            MZTotalEntity<MZRecommendDataListEntity> totalEntity = MZRequestManager.getInstance().getDetailRecommendFromMZ(contentId2,
                                                                                                contentType,id,t,k,call);
            if(totalEntity!=null)
            {
                int status = totalEntity.getCode();
                if(MZUtil.ifCodeRedirect(status))//redirect
                {
                    // A redirect is followed only when the response carries no redirect location
                    // and the limit is not reached. Otherwise the caller gets null, not a result
                    // with an error status.
                    return StringUtils.isEmpty(totalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)
                            ?getChannelProgramDetailRecommend(sourceType,isVideo,cid,pid,albumId,contentId,id,t,k,redirectNum+1,call):null;
                }
                else if(MZUtil.ifCodeNormal(status))
                {
                    // A normal code always yields a result with a non-null item list, even when
                    // the value or its data list is empty.
                    ArrayList<ChannelProgramItemBean> itemBeens = new ArrayList<>();
                    result = new ResultPersonaliseRecommendBean<>();
                    result.itemBeanList = itemBeens;
                    MZRecommendDataListEntity dataListEntity =  totalEntity.getValue();
                    if(dataListEntity!=null)
                    {
                        MZRecommendInfoEntity recommendInfoEntity = dataListEntity.getRecommendInfo();
                        if(recommendInfoEntity!=null)
                        {
                            result.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
                            result.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
                            result.source_id = recommendInfoEntity.getSource_id();
                            result.recom_ver = recommendInfoEntity.getRecom_ver();
                        }
                        StringBuffer sb = new StringBuffer();
                        List<MZRecSimpleDataYouku> datas = dataListEntity.getDataList();
                        if(datas!=null && datas.size()>0)
                        {
                            // Items in the data list are read through the MZSimpleDataEntity type.
                            // Null items are skipped, and they add no separator to recom_id.
                            for(MZSimpleDataEntity data:datas)
                            {
                                if(data == null)
                                    continue;
                                ChannelProgramItemBean itemBean = new ChannelProgramItemBean();
                                itemBean.setVip(data.isVip());
                                itemBean.setCid("");
                                String title = data.getTitle();
                                if(StringUtils.isEmpty(title))
                                {
                                    title = data.getDescription();
                                }
                                itemBean.setProgramTitle(title);
                                //拼id
                                if(sb.length()>0)
                                    sb.append(',');
                                sb.append(data.getId());
                                sb.append(':');
                                sb.append(data.getContentEnum().getmContent());
                                itemBean.setMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType,data.getContentEnum()));
                                // Media type "1" puts the id into aid and clears vid. Every other
                                // media type puts the id into vid and clears aid.
                                if(CommonUtil.isEqualOrBothEmpty(itemBean.getMediaType(),"1"))
                                {
                                    itemBean.setAid(""+data.getId());
                                    itemBean.setVid("");
                                }
                                else
                                {
                                    itemBean.setAid("");
                                    itemBean.setVid(""+data.getId());
                                }
                                itemBean.setDetailSource(sourceType.getmSourceType());
                                itemBean.setImageUrl(data.getImageUrl());
                                ArrayList<MZNewestObjectEntity>  newests = data.getNewest();
                                ArrayList<LabelBean> labelList = new ArrayList<>();
                                if(newests!=null && newests.size()>0)
                                {
                                    for(MZNewestObjectEntity newestItem:newests)
                                    {
                                        if (newestItem == null)
                                            continue;
                                        // Each non-null newest entry with a known type and
                                        // non-null data can add one label. Entries whose data is
                                        // not a String add nothing.
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, newestItem.getNewestEnum().getValue());
                                        Object obj = newestItem.getData();
                                        if (!StringUtils.isEmpty(newestType) && obj != null) {
                                            // Type "1" is a score. It becomes a label with key "0"
                                            // only when it parses and exceeds 0.5. For example,
                                            // "8.6" gives a label "8.6", while "0.5" or "abc" give
                                            // no label.
                                            if (StringUtils.equals(newestType, "1")) {
                                                try {
                                                    if (obj instanceof String) {
                                                        float score = Float.valueOf((String) obj);
                                                        if (score > 0.5f) {
                                                            LabelBean bean = new LabelBean();
                                                            bean.setKey("0");
                                                            bean.setValue("" + score);
                                                            labelList.add(bean);
                                                        }
                                                    }

                                                } catch (Exception ex) {
                                                    // an unparsable score adds no label
                                                }
                                            }
                                            // strValue is reset for each entry, so a type "2" or
                                            // "3" text never carries over from an earlier entry.
                                            String strValue = "";
                                            if (StringUtils.equals(newestType, "2")) {
                                                if (obj instanceof String) {
                                                    strValue = (String) obj;
                                                }
                                                if (!StringUtils.isEmpty(strValue)) {
                                                    LabelBean bean = new LabelBean();
                                                    bean.setValue(strValue);
                                                    bean.setKey("-1");
                                                    labelList.add(bean);
                                                }
                                            }
                                            // Type "3" builds exactly the same key "-1" text label
                                            // as type "2".
                                            if (StringUtils.equals(newestType, "3")) {
                                                if (obj instanceof String) {
                                                    strValue = (String) obj;
                                                }
                                                if (!StringUtils.isEmpty(strValue)) {
                                                    LabelBean bean = new LabelBean();
                                                    bean.setValue(strValue);
                                                    bean.setKey("-1");
                                                    labelList.add(bean);
                                                }
                                            }
                                        }
                                    }
                                }

                                // A label list is always set on the item, possibly empty.
                                itemBean.setLabelList(labelList);
                                itemBeens.add(itemBean);
                            }
                        }
                        result.recom_id = sb.toString();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取专辑节目推荐
     * */
    public synchronized ResultPersonaliseRecommendBean<TemplateContentBean> getChannelProgramDetailRecommend2(SourceType sourceType,
                                                                             boolean isVideo,
                                                                             String cid,
                                                                             String pid,
                                                                               String albumId,
                                                                               String contentId,
                                                                               String id,
                                                                               int t,
                                                                               String k,
                                                                               String context,
                                                                               int redirectNum,String callback)
    {
        ResultPersonaliseRecommendBean<TemplateContentBean> result = null;
        if(sourceType == SourceType.MZ_MIX)//来自MZ mix的请求
        {
            String contentType;
            String contentId2;
            if(isVideo)
            {
                contentType = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
                contentId2 = contentId;
            }
            else
            {
                contentType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                contentId2 = albumId;
            }
            MZTotalEntity<MZRecommendDataListEntity> totalEntity = MZRequestManager.getInstance().getDetailRecommendFromMZ(contentId2,
                    contentType,id,t,k,callback);
            if(totalEntity!=null)
            {
                int status = totalEntity.getCode();
                if(MZUtil.ifCodeRedirect(status))//redirect
                {
                    return StringUtils.isEmpty(totalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)
                            ?getChannelProgramDetailRecommend2(sourceType,isVideo,cid,pid,albumId,contentId,id,t,k,context,redirectNum+1,callback):null;
                }
                else if(MZUtil.ifCodeNormal(status))
                {
                    ArrayList<TemplateContentBean> itemBeens = new ArrayList<>();
                    result = new ResultPersonaliseRecommendBean<>();
                    result.itemBeanList = itemBeens;
                    MZRecommendDataListEntity dataListEntity =  totalEntity.getValue();
                    if(dataListEntity!=null)
                    {
                        MZRecommendInfoEntity recommendInfoEntity = dataListEntity.getRecommendInfo();
                        if(recommendInfoEntity!=null)
                        {
                            result.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
                            result.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
                            result.source_id = recommendInfoEntity.getSource_id();
                            result.recom_ver = recommendInfoEntity.getRecom_ver();
                        }
                        StringBuffer sb = new StringBuffer();
                        List<MZRecSimpleDataYouku> datas = dataListEntity.getDataList();
                        if(datas!=null && datas.size()>0)
                        {
                            for(MZSimpleDataEntity data:datas)
                            {
                                if(data == null)
                                    continue;

                                TemplateContentBean contentBean = new TemplateContentBean.Builder().build(sourceType,data);
                                contentBean.setTemplate("D2");
                                contentBean.setIsRecommend(true);
                                // The shared result is handed to each bean before recom_id is
                                // assigned below.
                                contentBean.setRecommendUBAData(result);
                                itemBeens.add(contentBean);

                                // Same "id:content" comma-joined format as in
                                // getChannelProgramDetailRecommend. Null items are skipped without
                                // a separator.
                                if(sb.length()>0)
                                    sb.append(',');
                                sb.append(data.getId());
                                sb.append(':');
                                sb.append(data.getContentEnum().getmContent());
                            }
                        }
                        result.recom_id = sb.toString();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取专辑节目推荐(proxy接口)
     * */
    public synchronized ResultPersonaliseRecommendBean<TemplateContentBean> getChannelProgramDetailRecommendProxy(SourceType sourceType, String cid, String albumIds, String context, int redirectNum,String tag)
    {
        ResultPersonaliseRecommendBean<TemplateContentBean> result = null;
        if(sourceType == SourceType.MZ_MIX)//来自MZ mix的请求
        {
            MZTotalEntity<MZRecommendV3Entity> totalEntity = MZRequestManager.getInstance().getDetailRecommendFromProxy(cid,
                    albumIds,context,tag);
            if(totalEntity!=null)
            {
                int status = totalEntity.getCode();
                if(MZUtil.ifCodeRedirect(status))//redirect
                {
                    // Unlike the sibling methods, this one assigns the redirect outcome instead of
                    // returning it. It still reaches the final return unchanged, because no other
                    // branch runs.
                    result = StringUtils.isEmpty(totalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)
                            ?getChannelProgramDetailRecommendProxy(sourceType,cid,albumIds,context,redirectNum+1,tag):null;
                }
                else if(MZUtil.ifCodeNormal(status))
                {
                    ArrayList<TemplateContentBean> itemBeens = new ArrayList<>();
                    result = new ResultPersonaliseRecommendBean<>();
                    result.itemBeanList = itemBeens;
                    MZRecommendV3Entity recommend = totalEntity.getValue();
                    if(recommend!=null)
                    {
                        StringBuffer sb = new StringBuffer();
                        List datas = recommend.getAlbumList();
                        if(datas!=null && datas.size()>0)
                        {
                            for(MZAlbumV3Entity data:(List<MZAlbumV3Entity>) datas)
                            {
                                if(data == null)
                                    continue;
                                TemplateContentBean contentBean = new TemplateContentBean.Builder().build(sourceType,data);
                                contentBean.setTemplate("D2");
                                contentBean.setIsRecommend(true);
                                // The shared result is handed over before recom_id, dataKey,
                                // dataType, pageContext, hasMoreData and title are assigned below.
                                contentBean.setRecommendUBAData(result);
                                itemBeens.add(contentBean);

                                //拼aid
                                if(sb.length()>0)
                                    sb.append(',');
                                sb.append(data.getAid());
                                sb.append(':');
                            }
                        }
                        result.recom_id = sb.toString();

                        // The paging and title fields are set only when the response value is
                        // non-null. hasMoreData and pageContext let the caller request the next
                        // page.
                        result.dataKey = recommend.getDataKey();
                        result.dataType = recommend.getDataType();
                        result.pageContext = recommend.getPageContext();
                        result.hasMoreData = recommend.isHasNextPage();
                        result.title = recommend.getTitle();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取专辑节目推荐(proxy接口)
     * */
    public synchronized ResultPersonaliseRecommendBean<TemplateContentBean> getChannelProgramDetailRecommendListProxy(SourceType sourceType, String cid, String albumIds, String category, String area, String year, String context, int redirectNum,String tag)
    {
        ResultPersonaliseRecommendBean<TemplateContentBean> result = null;
        if(sourceType == SourceType.MZ_MIX)//来自MZ mix的请求
        {
            MZTotalEntity<MZRecommendV3Entity> totalEntity = MZRequestManager.getInstance().getDetailRecommendListFromProxy(cid,
                    albumIds,category,area,year,context,tag);
            if(totalEntity!=null)
            {
                int status = totalEntity.getCode();
                if(MZUtil.ifCodeRedirect(status))//redirect
                {
                    return StringUtils.isEmpty(totalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)
                            ?getChannelProgramDetailRecommendListProxy(sourceType,cid,albumIds,category,area,year,context,redirectNum+1,tag):null;
                }
                else if(MZUtil.ifCodeNormal(status))
                {
                    ArrayList<TemplateContentBean> itemBeens = new ArrayList<>();
                    result = new ResultPersonaliseRecommendBean<>();
                    result.itemBeanList = itemBeens;
                    MZRecommendV3Entity recommend = totalEntity.getValue();
                    if(recommend!=null)
                    {
                        StringBuffer sb = new StringBuffer();
                        List datas = recommend.getAlbumList();
                        if(datas!=null && datas.size()>0)
                        {
                            for(MZAlbumV3Entity data:(List<MZAlbumV3Entity>) datas)
                            {
                                if(data == null)
                                    continue;
                                TemplateContentBean contentBean = new TemplateContentBean.Builder().build(sourceType,data);
                                contentBean.setTemplate("D2");
                                contentBean.setIsRecommend(true);
                                // The shared result is handed over before recom_id and the paging
                                // fields are assigned below.
                                contentBean.setRecommendUBAData(result);
                                itemBeens.add(contentBean);

                                //拼aid
                                if(sb.length()>0)
                                    sb.append(',');
                                sb.append(data.getAid());
                                sb.append(':');
                            }
                        }
                        result.recom_id = sb.toString();

                        result.dataKey = recommend.getDataKey();
                        result.dataType = recommend.getDataType();
                        result.pageContext = recommend.getPageContext();
                        result.hasMoreData = recommend.isHasNextPage();
                        result.title = recommend.getTitle();
                    }
                }
            }
        }
        return result;
    }

    

    private String getVideoFileLocation(RequestManagerBusiness.SourceType sourceType, String fileName) {
        if (sourceType == RequestManagerBusiness.SourceType.LS) {

        }

        return null;
    }

    /**
     * 分类筛选项
     */
    public synchronized void getFilter(SourceType sourceType, String cid, int redirectCount, String linkNewChannelIds) {
        // Results go to ConstansBean static fields, not a return value. The lock is per instance,
        // while those fields are shared by every instance.
        if(sourceType == RequestManagerBusiness.SourceType.LS){

        } else if(sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {

            //获取数据
            MZTotalEntity<ArrayList<MZChannelFilterItemEntity>> mzFilterEntity = MZRequestManager.getInstance().getChannelFilterFromMZ(cid, linkNewChannelIds);
            if (mzFilterEntity != null) {
                // typeFilterHeadStatus is replaced for every non-null response, while a null
                // response sets it to null. Callers therefore see null for no data, "-1" or "1"
                // otherwise, and a status with no value set for any other code.
                ConstansBean.typeFilterHeadStatus = new DataStatusBean();
                int code = mzFilterEntity.getCode();
                boolean redirect = MZUtil.ifCodeRedirect(code);//重定向code
                if (redirect) {
                    // A redirect code either ends with status "-1" or retries by recursion with
                    // redirectCount + 1. The retry replaces typeFilterHeadStatus again, so the
                    // status left is the one from the deepest call.
                    if (!StringUtils.isEmpty(mzFilterEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(redirectCount)) {
                        ConstansBean.typeFilterHeadStatus.setStatus("-1");//重定向超过最大次数
                    } else {
                        getFilter(sourceType, cid, redirectCount + 1, linkNewChannelIds);//重定向
                    }
                } else if (MZUtil.ifCodeNormal(code)) {//正常code
                    ConstansBean.typeFilterHeadStatus.setStatus("1");
                    // The status is already "1" at this point, so an empty cid reports success but
                    // writes nothing to ConstansBean.filter.
                    if (StringUtils.isEmpty(cid)) {
                        return;
                    }

                    ArrayList<FilterTypeItemBean> typeFilterList = new ArrayList<FilterTypeItemBean>();
                    ArrayList<MZChannelFilterItemEntity> mzFilterListNew = mzFilterEntity.getValue();

                    if (mzFilterListNew != null && mzFilterListNew.size() > 0) {
                        for (MZChannelFilterItemEntity mzChannelFilterItemEntity : mzFilterListNew) {
                            if (mzChannelFilterItemEntity != null) {
                                String type = mzChannelFilterItemEntity.getName();
                                FilterTypeItemBean filterTypeItemBean = new FilterTypeItemBean();
                                filterTypeItemBean.setCid(cid);

                                boolean cpValue = false;
                                ArrayList<MZChannelFilterOptionItemEntity> mzChannelFilterOption = mzChannelFilterItemEntity.getChannelOption();
                                if (mzChannelFilterOption != null && mzChannelFilterOption.size() > 0) {
                                    ArrayList<FilterTypeSubItemBean> filterTypeInfoList = new ArrayList<FilterTypeSubItemBean>();
                                    for (MZChannelFilterOptionItemEntity mzChannelFilterOptionItemEntity : mzChannelFilterOption) {
                                        if (mzChannelFilterOptionItemEntity != null) {
                                            FilterTypeSubItemBean filterTypeInfo = new FilterTypeSubItemBean();

                                            // cpValue is overwritten for every non-null option, so
                                            // after the loop it reflects only the last option. If
                                            // that option has id 0, the item is flagged as
                                            // cp-valued and gets no "全部" entry, even when earlier
                                            // options had real ids.
                                            cpValue = (mzChannelFilterOptionItemEntity.getId() == 0) ? true : false;
                                            //id
                                            filterTypeInfo.setId(cpValue ? mzChannelFilterOptionItemEntity.getCpOptionValue() : String.valueOf(mzChannelFilterOptionItemEntity.getId()));
                                            //name
                                            filterTypeInfo.setName(mzChannelFilterOptionItemEntity.getName());

                                            //key
                                            filterTypeInfo.setKey("");

                                            filterTypeInfoList.add(filterTypeInfo);
                                        }
                                    }

                                    if (filterTypeInfoList.size() > 0) {

                                        // "全部" is prepended with an empty id only for types other
                                        // than "or" whose last option was not a cp value; e.g.
                                        // options with ids 3 and 7 become ["全部"(""), "3", "7"].
                                        if (!StringUtils.equals("or", type) && !cpValue) {
                                            //data
                                            FilterTypeSubItemBean filterTypeAllInfo = new FilterTypeSubItemBean();

                                            //id
                                            filterTypeAllInfo.setId("");
                                            //name
                                            filterTypeAllInfo.setName("全部");
                                            //集合插入全部
                                            filterTypeInfoList.add(0, filterTypeAllInfo);

                                        }
                                        // typeItemList is set only when at least one option
                                        // produced an entry; otherwise the item keeps its initial
                                        // list.
                                        filterTypeItemBean.setTypeItemList(filterTypeInfoList);
                                    }
                                }

                                //cp为0转化
                                filterTypeItemBean.setCpValue(cpValue);

                                //typeKey:name
                                filterTypeItemBean.setTypeKey(type);
                                //type
                                filterTypeItemBean.setType(type);
                                typeFilterList.add(filterTypeItemBean);
                            }
                        }
                    }
                    //结果集
                    ConstansBean.filter.put(cid, typeFilterList);
                }
            } else {
                //未获取到数据
                ConstansBean.typeFilterHeadStatus = null;
            }
            return;
        }
        return;
    }


    /**
     * 频道 数据列表
     */
    public synchronized ResultChannelProgramBean getChannelDetail(SourceType sourceType, String sortType, String channelId, String categoryType, Map<String, String> params, String token, int page, int maxCScreenCount, int redirectCount, String oldChannelFilterCid) {
        // Returns null for any source other than MZ_MIX and when no response arrives. A redirect
        // ends as status "-1" or as the retry's result, a normal code as status "1", and any other
        // code as status "3" with no data.
        if(sourceType == RequestManagerBusiness.SourceType.LS){

        }else if(sourceType == RequestManagerBusiness.SourceType.MZ_MIX){

            //获取数据
            MZTotalEntity<MZListViewResultEntity> mzTotalEntity = MZRequestManager.getInstance().getChannelListFromMZ(channelId, categoryType, token, params, page, maxCScreenCount, oldChannelFilterCid);
            if(mzTotalEntity != null){
                int code = mzTotalEntity.getCode();
                boolean redirect = MZUtil.ifCodeRedirect(code);//重定向code
                if (redirect) {
                    if (!StringUtils.isEmpty(mzTotalEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(redirectCount)) {
                        ResultChannelProgramBean resultChannelProgramBean = new ResultChannelProgramBean();
                        resultChannelProgramBean.mStatus = new DataStatusBean();
                        resultChannelProgramBean.mStatus.setStatus("-1");//重定向超过最大次数
                        return resultChannelProgramBean;
                    } else {
                        return getChannelDetail(sourceType, sortType, channelId, categoryType, params, token, page, maxCScreenCount, redirectCount + 1, oldChannelFilterCid);//重定向
                    }
                } else if (MZUtil.ifCodeNormal(code)){//正常code
                    ResultChannelProgramBean resultChannelProgramBean = new ResultChannelProgramBean();
                    resultChannelProgramBean.mStatus = new DataStatusBean();
                    resultChannelProgramBean.mStatus.setStatus("1");

                    resultChannelProgramBean.mDataUrl = mzTotalEntity.getDataUrl();
                    MZListViewResultEntity mzListViewResultEntity = mzTotalEntity.getValue();
                    if(mzListViewResultEntity != null){
                        //焦点轮播
                        MZMultiResultEntity<List<MZBannerDataEntity>> mzBannerResultEntityList = mzListViewResultEntity.getBanners();
                        if(mzBannerResultEntityList != null){
                            List<MZBannerDataEntity> mzBannerDataEntityList = mzBannerResultEntityList.getCategory();
                            if(mzBannerDataEntityList != null && mzBannerDataEntityList.size() > 0){
                                // mFocusList is created only when there is at least one banner.
                                resultChannelProgramBean.mFocusList = new ArrayList<>();
                                for(MZBannerDataEntity mzBannerDataEntity : mzBannerDataEntityList){
                                   if(mzBannerDataEntity != null){
                                       TemplateFocusBean templateFocusBean = new TemplateFocusBean();

                                       //behavior
                                       templateFocusBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzBannerDataEntity.getOpenType()));
                                       //mediaType
                                       templateFocusBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzBannerDataEntity.getContentEnum()));
                                       // Same aid/vid split as for list items: behavior "1" with
                                       // media type "2" stores the id as vid, anything else stores
                                       // it as aid.
                                       if (StringUtils.equals(templateFocusBean.getcBehavior(), "1") && StringUtils.equals(templateFocusBean.getcMediaType(), "2")) {
                                           templateFocusBean.setcAid("");
                                           templateFocusBean.setcVid(mzBannerDataEntity.getId() + "");
                                       } else {
                                           templateFocusBean.setcAid(mzBannerDataEntity.getId() + "");
                                           templateFocusBean.setcVid("");
                                       }
                                       //description
                                       templateFocusBean.setcTitle(mzBannerDataEntity.getDescription());

                                       //image_url
                                       templateFocusBean.setcImageUrl(mzBannerDataEntity.getImageUrl());
                                       //url
                                       templateFocusBean.setcUrl(mzBannerDataEntity.getUrl());
                                       resultChannelProgramBean.mFocusList.add(templateFocusBean);
                                   }
                                }
                            }
                        }

                        //extension
                        MZMultiResultEntity<List<MZExtendEntity>> mzExtendResultEntityList = mzListViewResultEntity.getExtension();
                        if(mzExtendResultEntityList != null){
                            List<MZExtendEntity> mzExtendEntityList = mzExtendResultEntityList.getCategory();
                            if(mzExtendEntityList != null && mzExtendEntityList.size() > 0){
                                resultChannelProgramBean.mExtension = new ArrayList<>();
                                for(MZExtendEntity mzExtendEntity : mzExtendEntityList){
                                    if(mzExtendEntity != null){
                                        TemplateExtensionBean templateExtensionBean = new TemplateExtensionBean();
                                        //behavior
                                        templateExtensionBean.setcBehavior("3");
                                        //categoryType
                                        templateExtensionBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, mzExtendEntity.getListType()));
                                        //aid
                                        templateExtensionBean.setcAid(mzExtendEntity.getId() + "");
                                        //vid
                                        templateExtensionBean.setcVid("");
                                        //title
                                        templateExtensionBean.setcTitle(mzExtendEntity.getName());
                                        //image_url
                                        templateExtensionBean.setcImageUrl(mzExtendEntity.getImageUrl());

                                        resultChannelProgramBean.mExtension.add(templateExtensionBean);
                                    }
                                }
                            }
                        }

                        //列表data
                        List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzDatasetResultEntityList = mzListViewResultEntity.getData();
                        if (mzDatasetResultEntityList != null && mzDatasetResultEntityList.size() > 0) {
                            // One mData list is shared by all datasets and is built only when the
                            // data list is non-empty; otherwise mData keeps the value
                            // ResultChannelProgramBean starts with.
                            resultChannelProgramBean.mData = new ArrayList<>();
                            for (MZMultiResultEntity<List<MZSimpleDataEntity>> mzDatasetResultEntity : mzDatasetResultEntityList) {
                                if (mzDatasetResultEntity != null) {
                                    List<MZSimpleDataEntity> mzSimpleDataEntityList = mzDatasetResultEntity.getCategory();
                                    if(mzSimpleDataEntityList != null && mzSimpleDataEntityList.size() > 0){
                                        // index and oldTemplate restart for each dataset, so a run
                                        // of equal templates does not carry across datasets, even
                                        // though all items go into the same mData list.
                                        int index = 0;
                                        String oldTemplate = null;
                                        for(MZSimpleDataEntity mzSimpleDataEntity : mzSimpleDataEntityList){
                                            if(mzSimpleDataEntity != null){
                                                TemplateContentBean templateContentBean = new TemplateContentBean();

                                                //behavior:打开方式
                                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzSimpleDataEntity.getOpenType()));
                                                // An empty mapped behavior defaults to "1", which
                                                // then takes part in the aid/vid split below.
                                                if (StringUtils.isEmpty(templateContentBean.getcBehavior())) {
                                                    templateContentBean.setcBehavior("1");
                                                }
                                                //mediaType:内容类型
                                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzSimpleDataEntity.getContentEnum()));

                                                //cp分类
                                                if(MZConstantEnumEntity.CpEnum.TENCENT == mzSimpleDataEntity.getCpSource()){
                                                    //aid
                                                    templateContentBean.setcAid(mzSimpleDataEntity.getCpAid());
                                                    //vid
                                                    templateContentBean.setcVid(mzSimpleDataEntity.getCpVid());
                                                    //columnid
                                                    templateContentBean.setColumnId(mzSimpleDataEntity.getCpColumnId());

                                                    templateContentBean.isProxyId = true;

                                                }else{
                                                    // Only behavior "1" with media type "2" puts the id
                                                    // in vid; every other pair puts it in aid. E.g. id
                                                    // 42 gives aid "", vid "42" for that pair, and aid
                                                    // "42", vid "" otherwise.
                                                    if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals(templateContentBean.getcMediaType(), "2")) {
                                                        templateContentBean.setcAid("");
                                                        templateContentBean.setcVid(mzSimpleDataEntity.getId() + "");
                                                    } else {
                                                        templateContentBean.setcAid(mzSimpleDataEntity.getId() + "");
                                                        templateContentBean.setcVid("");
                                                    }
                                                }

                                                //description
                                                templateContentBean.setcTitle(mzSimpleDataEntity.getTitle());
                                                //sign
                                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(mzSimpleDataEntity.getSign()));
                                                //vip
                                                if (mzSimpleDataEntity.isVip()) {
                                                    // A VIP item's sign is always replaced by the VIP
                                                    // sign, whatever changeSign returned.
                                                    templateContentBean.setVip(mzSimpleDataEntity.isVip());
                                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                                }

                                                //更新
                                                ArrayList<LabelBean> labelList = new ArrayList<LabelBean>();
                                                ArrayList<MZNewestObjectEntity> mzNewestObjectList = mzSimpleDataEntity.getNewest();
                                                if(mzNewestObjectList != null && mzNewestObjectList.size() > 0){
                                                    for(MZNewestObjectEntity mzNewestObjectEntity : mzNewestObjectList){
                                                        if(mzNewestObjectEntity != null){

                                                            String key = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewestObjectEntity.getNewestEnum().getValue());
                                                            Object data = mzNewestObjectEntity.getData();
                                                            //key, data
                                                            if (!StringUtils.isEmpty(key) && data != null) {
                                                                //评分>0.5
                                                                if (StringUtils.equals(key, "1")) {
                                                                    // Only a String score above 0.5 becomes a label with
                                                                    // key "0". "0.5" itself is dropped, "8.5" becomes
                                                                    // value "8.5", and a non-numeric string is ignored
                                                                    // without a label.
                                                                    try {
                                                                        if(data instanceof String){
                                                                            float float_score = Float.valueOf((String) data);
                                                                            if (float_score > 0.5f) {
                                                                                LabelBean label = new LabelBean();
                                                                                label.setKey("0");
                                                                                label.setValue("" + float_score);
                                                                                labelList.add(label);
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                                // data_value is declared per newest entry, so key
                                                                // "3" with non-String data keeps "" and adds no
                                                                // label. Keys "2" and "3" both produce label key
                                                                // "-1".
                                                                String data_value = "";
                                                                if (StringUtils.equals(key, "2")) {
                                                                    if (data instanceof String) {
                                                                        data_value = (String) data;
                                                                    } else {
                                                                        data_value = "";
                                                                    }
                                                                    if (!StringUtils.isEmpty(data_value)) {
                                                                        LabelBean label = new LabelBean();
                                                                        label.setValue(data_value);
                                                                        label.setKey("-1");
                                                                        labelList.add(label);
                                                                    }
                                                                }
                                                                if (StringUtils.equals(key, "3")) {
                                                                    if (data instanceof String) {
                                                                        data_value = (String) data;
                                                                    }
                                                                    if (!StringUtils.isEmpty(data_value)) {
                                                                        LabelBean label = new LabelBean();
                                                                        label.setValue(data_value);
                                                                        label.setKey("-1");
                                                                        labelList.add(label);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The label list is set on every item, and is empty
                                                // when no newest entry yields a label.
                                                templateContentBean.setLabelList(labelList);

                                                //image_url
                                                templateContentBean.setcImageUrl(mzSimpleDataEntity.getImageUrl());

                                                //可播放源
                                                boolean isWS = false;
                                                ArrayList<MZPlayAddressEntity> mzPlayAddressList = mzSimpleDataEntity.getAddresses();
                                                if(mzPlayAddressList != null && mzPlayAddressList.size() > 0){
                                                    ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<>();
                                                    for(MZPlayAddressEntity mzPlayAddressEntity : mzPlayAddressList){
                                                        if(mzPlayAddressEntity != null){
                                                            ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
                                                            //cp
                                                            playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(sourceType, mzPlayAddressEntity.getCp());

                                                            //vid
                                                            playItem.vid = mzPlayAddressEntity.getCpVid() + "";
                                                            //openType
                                                            playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzPlayAddressEntity.getOpenType());
                                                            //ifDownload
                                                            playItem.ifDownload = mzPlayAddressEntity.isDownload();
                                                            //url
                                                            playItem.url = mzPlayAddressEntity.getUrl();
                                                            //videoDuration
                                                            playItem.duration = mzPlayAddressEntity.getDuration();
                                                            //videoContentType:默认
                                                            playItem.contentType = "2";

                                                            //btime
                                                            playItem.btime = mzPlayAddressEntity.getStartTime();
                                                            //etime
                                                            playItem.etime = mzPlayAddressEntity.getEndTime();

                                                            //微视特殊处理
                                                            if(ConstantBusiness.CpSourceContant.ifWSCP(playItem.cp)){
                                                                isWS = true;
                                                                //aid
                                                                playItem.aid = mzPlayAddressEntity.getCpAidStr() + "";
                                                            }else{
                                                                //aid
                                                                playItem.aid = mzPlayAddressEntity.getCpAidStr() + "";
                                                            }

                                                            // Falls back to the numeric cp aid when the string
                                                            // aid is empty, "null" or "0". A null getCpAidStr()
                                                            // has already become the text "null" through the +
                                                            // "" above, so it also takes the fallback.
                                                            if (StringUtils.isEmpty(playItem.aid) || CommonUtil.isEqualOrBothEmpty(playItem.aid, "null") || CommonUtil.isEqualOrBothEmpty(playItem.aid, "0")) {
                                                                playItem.aid = mzPlayAddressEntity.getCpAid() + "";
                                                            }

                                                            playList.add(playItem);
                                                        }
                                                    }
                                                    templateContentBean.setPlayList(playList);
                                                }

                                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, mzSimpleDataEntity.getTemplateEnum()));

                                                //微视特殊处理
                                                if(isWS){
                                                    templateContentBean.setSubTitle(mzSimpleDataEntity.getDescription());

                                                    templateContentBean.setTemplate("weishi");
                                                    templateContentBean.setcBehavior("6");
                                                }else{
                                                    //template:默认D2
                                                    if(StringUtils.isEmpty(templateContentBean.getTemplate())){
                                                        templateContentBean.setTemplate("D2");
                                                    }
                                                }


                                                //相同模板连续出现时累加index
                                                if(CommonUtil.isEqualOrBothEmpty(oldTemplate, templateContentBean.getTemplate())){

                                                    // templateIndex counts consecutive items with the
                                                    // same template within one dataset: templates D2,
                                                    // D2, D2, weishi, D2 get indexes 0, 1, 2, 0, 0. The
                                                    // template compared here is never empty, because of
                                                    // the weishi and D2 defaults above.
                                                    index++;
                                                    templateContentBean.setTemplateIndex(index);
                                                }else{
                                                    index = 0;
                                                    templateContentBean.setTemplateIndex(0);

                                                }
                                                oldTemplate = templateContentBean.getTemplate();

                                                resultChannelProgramBean.mData.add(templateContentBean);
                                            }
                                        }
                                    }

                                    try {
                                        //total_count
                                        resultChannelProgramBean.mTotalCount = Integer.valueOf(mzDatasetResultEntity.getCount());
                                    } catch (Exception e) {
                                        //总数未知
                                        resultChannelProgramBean.mTotalCount = -1;
                                    }
                                }
                            }
                        }
                    }

                    return resultChannelProgramBean;
                }else{
                    ResultChannelProgramBean resultChannelProgramBean = new ResultChannelProgramBean();
                    resultChannelProgramBean.mStatus = new DataStatusBean();
                    resultChannelProgramBean.mStatus.setStatus("3");//非正常code
                    return resultChannelProgramBean;
                }
            }

        }
        return null;
    }

    /**
     * Not synchronized, unlike the fetch methods. Reads only the ConstansBean.searchChannelType
     * cache, keyed "LS" for LS or "MZ_MIX_" + cid for MZ_MIX; e.g. cid "5" gives "MZ_MIX_5". Every
     * other source gets a null key.
     */
    public ResultBean<SearchResultTypeBean> getSearchInit(SourceType sourceType, String cid) {
        String key = null;
        if (sourceType == SourceType.LS) {
            key = String.valueOf(sourceType);
        } else if (sourceType == SourceType.MZ_MIX) {
            key = sourceType + "_" + cid;
        }
        ResultBean<SearchResultTypeBean> resultSearchInit = null;

        boolean refreshFlag = true;//重新获取数据

        //初始化数据结构
        refreshFlag = !(ConstansBean.searchChannelType != null && ConstansBean.searchChannelType.containsKey(key));

        // A cache miss only logs. Nothing is fetched here, and the caller still gets status "1"
        // with a list holding just "全部".
        if (refreshFlag) {
            if (sourceType == SourceType.LS) {

            } else if (sourceType == SourceType.MZ_MIX) {
                Log.e("RequestManagerBusiness", "MZ_MIX 频道分类数据不存在");
            }
            Log.i("RequestManagerBusiness", "重新获取分类数据");

        } else {
            Log.i("RequestManagerBusiness", "缓存获取分类数据");
            //初始化数据结构
            resultSearchInit = new ResultBean<SearchResultTypeBean>();
            resultSearchInit.mStatus = new DataStatusBean();
            resultSearchInit.mStatus.setStatus("1");
            resultSearchInit.mTotalCount = -1;
            // Copies the cached entries into a new list, so inserting "全部" below leaves the cached
            // list unchanged.
            resultSearchInit.mData = new ArrayList<>();
            resultSearchInit.mData.addAll(ConstansBean.searchChannelType.get(key));
        }

        if (resultSearchInit == null) {
            resultSearchInit = new ResultBean<SearchResultTypeBean>();
        }

        if (resultSearchInit != null) {
            if (resultSearchInit.mStatus == null) {
                resultSearchInit.mStatus = new DataStatusBean();
                resultSearchInit.mTotalCount = -1;
            }
            // The status is "1" on both a cache hit and a miss.
            resultSearchInit.mStatus.setStatus("1");

            if (resultSearchInit.mData == null) {
                resultSearchInit.mData = new ArrayList<SearchResultTypeBean>();
            }

        }

        //全部预插入
        if (resultSearchInit != null && resultSearchInit.mData != null && resultSearchInit.mData.size() >= 0) {
            boolean flag = false;
            for (SearchResultTypeBean resultSearchInitDetailDatas : resultSearchInit.mData) {
                if (resultSearchInitDetailDatas != null && StringUtils.equals(resultSearchInitDetailDatas.getcName(), "全部")) {
                    flag = true;
                    break;
                }
            }
            // "全部" is added at index 0 with id "" and count -1 only when no entry already has that
            // name, so a cached list that holds it is not given a second one.
            if (!flag) {
                //类型 - 全部
                SearchResultTypeBean allTypeBean = new SearchResultTypeBean();
                //id
                allTypeBean.setcId("");
                //name
                allTypeBean.setcName("全部");
                allTypeBean.setcNum(-1);

                //集合插入全部
                resultSearchInit.mData.add(0, allTypeBean);
            }
        }
        return resultSearchInit;
    }

    public synchronized ResultBean<SearchSrclistItemBean> getSearchSrclist(SourceType sourceType, String key, String type, String pn) {
        if (sourceType == SourceType.LS) {


            return null;
        }
        return null;
    }

	;
	
	/***********************************************************************************有关搜索的内容****************************************************************************************/
	/**
	 * 混合搜索
	 */
	public synchronized ResultSearchContentBean getSearchMix(SourceType sourceType,String searchText,String channelId,String programType,String source,String siteId,String sort,long limit,boolean ifSupportMp4){
	
		// Only MZ_MIX produces a result; LS and every other source type return null. synchronized
		// serializes calls on this instance, so the cache contains-check and the later put are not
		// interleaved by two searches through it.
		if(sourceType==SourceType.LS){
			return null;
		}else if(sourceType==SourceType.MZ_MIX){
			// Example: MZ_MIX with programType "1" gives keyContent "MZ_MIX_1", and the cache key
			// for channel "0" becomes "MZ_MIX_1_0". searchText is not part of either key, so a
			// cached result for the same programType and channelId is returned whatever text is
			// searched.
			String keyContent=sourceType+"_"+programType;
			//判断是否包含全部的列表数据
			if(ConstansBean.searchContentBeans.containsKey(keyContent+"_"+channelId)){
				// The map returns the stored instance itself, so any caller that changes this bean
				// also changes what later cache hits see.
				return ConstansBean.searchContentBeans.get(keyContent+"_"+channelId);
			}else{
				String param=getInstance().getMZSearchParamJsonString(searchText,channelId,programType,source,siteId,sort,limit);
				MZTotalEntity<MZSearchResult> entity=MZRequestManager.getInstance().getSearchFromMZ("",param);
				// When the response or its nested value is missing, null is returned and nothing
				// is cached, so a later call retries the request.
				if(entity!=null&&entity.getValue()!=null&&entity.getValue().getValue()!=null){
					ResultSearchContentBean resultSearchContentBean=new ResultSearchContentBean();
					resultSearchContentBean.mStatus=new DataStatusBean();
					if(MZUtil.ifCodeNormal(entity.getCode())){
						resultSearchContentBean.mStatus.setStatus("1");//正常返回
					}else{
						//无数据
						resultSearchContentBean.mStatus.setStatus("3");
					}
					// If the code is not normal, the body is not parsed and nothing is cached. The
					// bean comes back with status "3" and null lists, and the next call asks
					// again.
					if(MZUtil.ifCodeNormal(entity.getCode())){
						if(entity.getValue()!=null){
							// mIds gathers the non-empty ids of items whose behavior is "7" across
							// the star, album and video sections.
							resultSearchContentBean.mIds=new ArrayList<String>();
							ArrayList<MZSearchStarEntity> starEntities=entity.getValue().getValue().getStar();
							if(starEntities!=null&&starEntities.size()>0){
								//构建
								resultSearchContentBean.mStar=new ArrayList<SearchContentStarBean>();
								for(MZSearchStarEntity item:starEntities){
									if(item!=null){
										SearchContentStarBean bean=new SearchContentStarBean();
										bean.setProgramTitle(item.getName());
										bean.setImageUrl(item.getPicture());
										ArrayList<LabelBean> labelBeans=new ArrayList<LabelBean>();
										if(!StringUtils.isEmpty(item.getOccupation())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getOccupation());
											labelBean.setKey("18");
											labelBeans.add(labelBean);
										}
										if(!StringUtils.isEmpty(item.getBirthday())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getBirthday());
											labelBean.setKey("19");
											labelBeans.add(labelBean);
										}
										if(!StringUtils.isEmpty(item.getName())){
											LabelBean labelBean=new LabelBean();
											labelBean.setKey("21");
											labelBean.setValue(item.getName());
											labelBeans.add(labelBean);
										}
										bean.setLabelList(labelBeans);
										List<MZSearchAlbumEntity> albumEntities=item.getAlbums();
										List<MZSearchVideoEntity> videoEntities=item.getVideos();
										ArrayList<ChannelProgramItemBean> list=new ArrayList<ChannelProgramItemBean>();
										if(albumEntities!=null&&albumEntities.size()>0){
											for(MZSearchAlbumEntity albumItem:albumEntities){
												if(albumItem!=null){
													// Entries whose status equals "0" are dropped; the
													// album, video and episode loops below apply the
													// same rule.
													if(StringUtils.equals(albumItem.getStatus(), "0")){
														continue;
													}
													ChannelProgramItemBean itemBean=new ChannelProgramItemBean();
													itemBean.setProgramTitle(albumItem.getTitle());
													itemBean.setFeeType(albumItem.getFeeType());
													itemBean.setAid(albumItem.getId());
													itemBean.setCid(albumItem.getCategory());
													itemBean.setMediaType("1");
													itemBean.setDetailSource(sourceType.getmSourceType());
													if(albumItem.getVideos()!=null&&albumItem.getVideos().size()>0){
														//对视频列表进行过滤
														String playUrl=albumItem.getVideos().get(0).getPlayUrl();
														String id=albumItem.getVideos().get(0).getId();
														String openType=albumItem.getVideos().get(0).getOpentype();
														String linkUrl=albumItem.getVideos().get(0).getPlayUrl();
														List<MZSearchVideoEntity> videos=albumItem.getVideos();
														for(MZSearchVideoEntity video:videos){
															String idVid="1";
															String cvtVid=ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, video.getOpentype());
															if(idVid.equals(cvtVid)&&video.getId()!=null&&!video.getId().equals("0")){
																playUrl=video.getPlayUrl();
																id=video.getId();
																openType=video.getOpentype();
																linkUrl=video.getLink();
																break;
															}
															if(!idVid.equals(cvtVid)&&video.getPlayUrl()!=null){
																playUrl=video.getPlayUrl();
																id=video.getId();
																openType=video.getOpentype();
																linkUrl=video.getLink();
																break;
															}
														}
														itemBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, openType));
														// With MP4 support, behavior "7" is remapped to "4"
														// before the mIds check below runs. A remapped item
														// therefore never adds its id to mIds and never gets
														// a vid here, so keep this remap ahead of that
														// check.
														if(ifSupportMp4&&itemBean.getBehavior()=="7"){
															itemBean.setBehavior("4");
														}
														itemBean.setUrl(playUrl);
														// Only behavior "7" items with a non-empty id get a
														// vid and join mIds.
														if(itemBean.getBehavior()=="7"&&(!StringUtils.isEmpty(id))){
															resultSearchContentBean.mIds.add(id);
															itemBean.setVid(id);
														}
														itemBean.setLinkUrl(linkUrl);
													}
													itemBean.setSrc(albumItem.getCpid());
													itemBean.setSrcName(SiteEnum.getSiteEnum(albumItem.getCpid()).getmSiteName());
													itemBean.setImageUrl(albumItem.getImgeUrl());
													list.add(itemBean);
												}
											}
										}
										if(videoEntities!=null&&videoEntities.size()>0){
											for(MZSearchVideoEntity videoItem:videoEntities){
												if(videoItem!=null){
													if(StringUtils.equals(videoItem.getStatus(), "0")){
														continue;
													}
													ChannelProgramItemBean itemBean=new ChannelProgramItemBean();
													itemBean.setProgramTitle(videoItem.getTitle());
													itemBean.setFeeType(videoItem.getFeeType());
													itemBean.setVid(videoItem.getId());
													itemBean.setMediaType("2");
													itemBean.setDetailSource(sourceType.getmSourceType());
													itemBean.setUrl(videoItem.getPlayUrl());
													itemBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, videoItem.getOpentype()));
													if(ifSupportMp4&&itemBean.getBehavior()=="7"){
														itemBean.setBehavior("4");
													}
													if(itemBean.getBehavior()=="7"&&(!StringUtils.isEmpty(videoItem.getId()))){
														resultSearchContentBean.mIds.add(videoItem.getId());
													}
													itemBean.setSrc(videoItem.getCpid());
													itemBean.setSrcName(SiteEnum.getSiteEnum(videoItem.getCpid()).getmSiteName());
													itemBean.setLinkUrl(videoItem.getLink());
													itemBean.setImageUrl(videoItem.getImageUrl());
													itemBean.setKey(keyContent+"_"+channelId+"_star_"+itemBean.getVid());
													list.add(itemBean);
												}
											}
										}
										// A star with no kept album or video works is left out of
										// mStar.
										if(list.size()>0){
											bean.setWorks(list);
											resultSearchContentBean.mStar.add(bean);
										}
									}
								}
							}
							ArrayList<MZSearchAlbumEntity> albumEntities=entity.getValue().getValue().getAlbum();
							if(albumEntities!=null&&albumEntities.size()>0){
								//构建
								resultSearchContentBean.mAlbum=new ArrayList<SearchContentAlbumBean>();
								for(MZSearchAlbumEntity item:albumEntities){
									if(item!=null){
										if(StringUtils.equals(item.getStatus(), "0")){
											continue;
										}
										SearchContentAlbumBean albumBean=new SearchContentAlbumBean();
										albumBean.setProgramTitle(item.getTitle());
										albumBean.setFeeType(item.getFeeType());
										albumBean.setAid(item.getId());
										albumBean.setVid("0");
										albumBean.setCid(item.getCategory());
										albumBean.setSrc(item.getCpid());
										albumBean.setSrcName(SiteEnum.getSiteEnum(item.getCpid()).getmSiteName());
										albumBean.setMediaType("1");
										albumBean.setDetailSource(sourceType.getmSourceType());
										//对items数据解析
										if(StringUtils.isEmpty(albumBean.getBehavior())){
											if(item.getVideos()!=null){
												List<MZSearchVideoEntity> videoEntities=item.getVideos();
												for(MZSearchVideoEntity itemVideo:videoEntities){
													//ID为空时，只取浏览器打开（或支持MP4时播放打开）且有播放地址的视频
													if(StringUtils.isEmpty(itemVideo.getId())&&(StringUtils.isEmpty(itemVideo.getPlayUrl())||!(StringUtils.equals(String.valueOf(OpenTypeEnum.BROWSER.getmOpenType()), itemVideo.getOpentype())||(ifSupportMp4&&StringUtils.equals(String.valueOf(OpenTypeEnum.PLAY.getmOpenType()), itemVideo.getOpentype()))))){
														continue;
													}
													//已经找到写入合适的behavior和url就直接break下
													albumBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, itemVideo.getOpentype()));
													String tid=null;
													String url=itemVideo.getPlayUrl();
													if(ifSupportMp4){
														if(albumBean.getBehavior()=="7"){
															albumBean.setBehavior("4");
														}
														if(albumBean.getBehavior()=="4"){
															//从播放地址中截取 /id_ 与 .html 之间的视频ID
															if(entity.getCpId()==32){
																tid=itemVideo.getTid();
															}else if(url!=null&&(url.lastIndexOf("/id_")>0)&&(url.lastIndexOf(".html")>url.lastIndexOf("/id_"))){
																tid=url.substring(url.lastIndexOf("/id_")+4, url.lastIndexOf(".html"));
															}
															if(tid==null){
																continue;
															}
														}
													}
													albumBean.setUrl(url);
													// On paths where no tid was extracted, realVid falls
													// back to the video's own tid.
													if(tid==null){
														tid=itemVideo.getTid();
													}
													albumBean.setRealVid(tid);
													albumBean.setLinkUrl(itemVideo.getLink());
													break;
												}
											}
										}
										albumBean.setImageUrl(item.getImgeUrl());
										ArrayList<LabelBean> labelBeans=new ArrayList<LabelBean>();
										// Only the first non-empty of actor, guest or voice actor
										// becomes a label, and the same goes for director then
										// master.
										if(!StringUtils.isEmpty(item.getActor())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getActor());
											labelBean.setKey("2");
											labelBeans.add(labelBean);
										}else if(!StringUtils.isEmpty(item.getGuest())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getGuest());
											labelBean.setKey("2");
											labelBeans.add(labelBean);
										}else if(!StringUtils.isEmpty(item.getVoiceActor())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getVoiceActor());
											labelBean.setKey("23");
											labelBeans.add(labelBean);
										}
										if(!StringUtils.isEmpty(item.getDirector())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getDirector());
											labelBean.setKey("1");
											labelBeans.add(labelBean);
										}else if(!StringUtils.isEmpty(item.getMaster())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getMaster());
											labelBean.setKey("24");
											labelBeans.add(labelBean);
										}
										if(item.getGenre()!=null){
											LabelBean labelBean=new LabelBean();
											labelBean.setKey("3");
											labelBean.setValue(item.getGenre());
											labelBeans.add(labelBean);
										}
										albumBean.setLabelList(labelBeans);
										ArrayList<ChannelProgramItemBean> list=null;
										//专辑里面的信息
										if(LayoutTypeEnum.getLayoutTypeEnum(item.getLayout())==LayoutTypeEnum.GRID){
											albumBean.setIfTvStyle(true);
										}else{
											albumBean.setIfTvStyle(false);
										}
										if(!albumBean.isIfTvStyle()){
											List<MZSearchVideoEntity> videoEntities=item.getVideos();
											if(videoEntities!=null){
												list=new ArrayList<ChannelProgramItemBean>();
												// position counts only entries that are kept, so
												// skipped status "0" videos leave no gaps. Example:
												// with statuses "1","0","1", the two kept videos get
												// positions 0 and 1.
												int position=0;
												for(MZSearchVideoEntity itemVideo:videoEntities){
													if(itemVideo!=null){
														if(StringUtils.equals(itemVideo.getStatus(), "0")){
															continue;
														}
														ChannelProgramItemBean detailEntity=new ChannelProgramItemBean();
														detailEntity.setProgramTitle(itemVideo.getTitle());
														detailEntity.setUrl(itemVideo.getPlayUrl());
														detailEntity.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, itemVideo.getOpentype()));
														if(ifSupportMp4&&detailEntity.getBehavior()=="7"){
															detailEntity.setBehavior("4");
														}
														if(detailEntity.getBehavior()=="7"&&(!StringUtils.isEmpty(itemVideo.getId()))){
															resultSearchContentBean.mIds.add(itemVideo.getId());
														}
														if(!(detailEntity.getBehavior()=="2"||detailEntity.getBehavior()=="7")){
															albumBean.setIfAllJump(false);
														}
														if(!StringUtils.isEmpty(itemVideo.getRealTitle())){
															detailEntity.setProgramSubtitle(itemVideo.getRealTitle());
														}
														if(detailEntity.getBehavior()=="4"){
															albumBean.setIfAllAPI(false);
														}
														String tid=null;
														if(ifSupportMp4&&detailEntity.getBehavior()=="4"){
															if(entity.getCpId()==32){
																tid=itemVideo.getTid();
															}else{
																String url=itemVideo.getPlayUrl();
																if((url!=null)&&(url.lastIndexOf("/id_")>0)&&(url.lastIndexOf(".html")>url.lastIndexOf("/id_"))){
																	tid=url.substring(url.lastIndexOf("/id_")+4, url.lastIndexOf(".html"));
																}
															}
															// A play entry with no extractable tid falls back to
															// behavior "2".
															if(tid==null){
																detailEntity.setBehavior("2");
															}
														}
														// vid holds the extracted tid when there is one, and
														// otherwise the video's own id. realVid uses the
														// same tid, or the video's tid as a fallback.
														if(tid!=null){
															detailEntity.setVid(tid);
														}else{
															detailEntity.setVid(itemVideo.getId());
														}
														if(tid==null){
															tid=itemVideo.getTid();
														}
														detailEntity.setRealVid(tid);
														detailEntity.setSort(albumBean.getSort());
														detailEntity.setFeeType(albumBean.getFeeType());
														detailEntity.setAid(albumBean.getAid());
														detailEntity.setCid(albumBean.getCid());
														detailEntity.setNeedJump(albumBean.getNeedJump());
														detailEntity.setMediaType(albumBean.getMediaType());
														detailEntity.setDetailSource(albumBean.getDetailSource());
														detailEntity.setSrc(albumBean.getSrc());
														detailEntity.setSrcName(albumBean.getSrcName());
														detailEntity.setPosition(position);
														position++;
														detailEntity.setLinkUrl(itemVideo.getLink());
														detailEntity.setKey(keyContent+"_"+channelId+"_album_"+albumBean.getAid());
														list.add(detailEntity);
													}
												}
											}
										}else{
											List<MZSearchVideoEntity> videoEntities=item.getVideos();
											if(videoEntities!=null){
												if(videoEntities.size()>=0){
													list=new ArrayList<ChannelProgramItemBean>();
													int position=0;
													for(MZSearchVideoEntity itemVideo:videoEntities){
														if(itemVideo!=null)
														{
															if(StringUtils.equals(itemVideo.getStatus(), "0")){
																continue;
															}
															ChannelProgramItemBean detailEntity=new ChannelProgramItemBean();
															detailEntity.setProgramTitle(itemVideo.getTitle());
															detailEntity.setSort(albumBean.getSort());
															detailEntity.setFeeType(albumBean.getFeeType());
															detailEntity.setAid(albumBean.getAid());
															detailEntity.setCid(albumBean.getCid());
															detailEntity.setNeedJump(albumBean.getNeedJump());
															detailEntity.setMediaType(albumBean.getMediaType());
															detailEntity.setDetailSource(albumBean.getDetailSource());
															detailEntity.setUrl(itemVideo.getPlayUrl());
															detailEntity.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, itemVideo.getOpentype()));
															if(ifSupportMp4&&detailEntity.getBehavior()=="7"){
																detailEntity.setBehavior("4");
															}
															String tid=null;
															if(ifSupportMp4&&detailEntity.getBehavior()=="4"){
																if(entity.getCpId()==32){
																	tid=itemVideo.getTid();
																}else{
																	String url=itemVideo.getPlayUrl();
																	if((url!=null)&&(url.lastIndexOf("/id_")>0)&&(url.lastIndexOf(".html")>url.lastIndexOf("/id_"))){
																		tid=url.substring(url.lastIndexOf("/id_")+4, url.lastIndexOf(".html"));
																	}
																}
																if(tid==null){
																	detailEntity.setBehavior("2");
																}
															}
															if(tid!=null){
																detailEntity.setVid(tid);
															}else{
																detailEntity.setVid(itemVideo.getId());
															}
															if(tid==null){
																tid=itemVideo.getTid();
															}
															detailEntity.setRealVid(tid);
															if(detailEntity.getBehavior()=="7"&&(!StringUtils.isEmpty(itemVideo.getId()))){
																resultSearchContentBean.mIds.add(itemVideo.getId());
															}
															if(!(detailEntity.getBehavior()=="2"||detailEntity.getBehavior()=="7")){
																albumBean.setIfAllJump(false);
															}
															if(detailEntity.getBehavior()=="4"){
																albumBean.setIfAllAPI(false);
															}
															if(!StringUtils.isEmpty(itemVideo.getRealTitle())){
																detailEntity.setProgramSubtitle(itemVideo.getRealTitle());
															}
															if(StringUtils.isEmpty(detailEntity.getVid())&&StringUtils.isEmpty(detailEntity.getUrl())){
																detailEntity.setEnabled(false);
															}
															detailEntity.setSrc(albumBean.getSrc());
															detailEntity.setSrcName(albumBean.getSrcName());
															detailEntity.setPosition(position);
															position++;
															detailEntity.setLinkUrl(itemVideo.getLink());
															detailEntity.setKey(keyContent+"_"+channelId+"_album_"+albumBean.getAid());
															list.add(detailEntity);
														}
													}
												}
											}
										}
										albumBean.setVideoList(list);
										// The count label is added after the episodes are built,
										// so it always comes last in the album's label list.
										if(!StringUtils.isEmpty(item.getCount())){
											LabelBean labelBean1=new LabelBean();
											labelBean1.setKey("15");
											labelBean1.setValue(item.getCount());
											labelBeans.add(labelBean1);
										}
										albumBean.setLabelList(labelBeans);
										albumBean.setKey(keyContent+"_"+channelId+"_album_"+albumBean.getAid());
										resultSearchContentBean.mAlbum.add(albumBean);
									}
								}
							}
							//video
							ArrayList<MZSearchVideoEntity> videoEntities=entity.getValue().getValue().getVideo();
							if(videoEntities!=null&&videoEntities.size()>0){
								resultSearchContentBean.mVideo=new ArrayList<ChannelProgramItemBean>();
								for(MZSearchVideoEntity item:videoEntities){
									if(item!=null){
										if(StringUtils.equals(item.getStatus(), "0")){
											continue;
										}
										ChannelProgramItemBean videoBean=new ChannelProgramItemBean();
										videoBean.setProgramTitle(item.getTitle());
										videoBean.setFeeType(item.getFeeType());
										videoBean.setSrc(item.getCpid());
										videoBean.setSrcName(SiteEnum.getSiteEnum(item.getCpid()).getmSiteName());
										videoBean.setVid(item.getId());
										videoBean.setUrl(item.getPlayUrl());
										videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, item.getOpentype()));
										if(ifSupportMp4&&videoBean.getBehavior()=="7"){
											videoBean.setBehavior("4");
										}
										if(videoBean.getBehavior()=="7"&&(!StringUtils.isEmpty(item.getId()))){
											resultSearchContentBean.mIds.add(item.getId());
										}
										videoBean.setMediaType("2");
										videoBean.setDetailSource(sourceType.getmSourceType());
										videoBean.setImageUrl(item.getImageUrl());
										ArrayList<LabelBean> labelBeans=new ArrayList<LabelBean>();
										if(!StringUtils.isEmpty(item.getType())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getType());
											labelBean.setKey("3");
											labelBeans.add(labelBean);
										}
										videoBean.setLabelList(labelBeans);
										videoBean.setLinkUrl(item.getLink());
										videoBean.setKey(keyContent+"_"+channelId+"_video_"+videoBean.getVid());
										resultSearchContentBean.mVideo.add(videoBean);
									}
								}
							}
							//channel数据
							if(StringUtils.equals(channelId, "0")&&(!ConstansBean.searchChannelType.containsKey(keyContent))){
								List<MZSearchInitChannel> initChannels=entity.getValue().getInitChannel();
								if(initChannels!=null&&initChannels.size()>0){
									List<SearchResultTypeBean> typeBeans=new ArrayList<SearchResultTypeBean>();
									for(MZSearchInitChannel itemM:initChannels){
										if(itemM!=null){
											SearchResultTypeBean typeBean=new SearchResultTypeBean();
											typeBean.setcId(itemM.getId());
											typeBean.setcName(itemM.getName());
											typeBean.setcNum(-1);
											typeBeans.add(typeBean);
										}
									}
									ConstansBean.searchChannelType.put(keyContent, typeBeans);
								}
							}
							//统计数据
							if(entity.getValue().getSearchStatData()!=null){
								resultSearchContentBean.mSearchStatDataEntity=entity.getValue().getSearchStatData();
							}
						}
						// Only parsed, normal responses reach this point. The bean is stored
						// before its null lists are filled, which is fine because the map holds
						// the same object. Consumers then always get non-null lists, status, stat
						// data and ids.
						if(!ConstansBean.searchContentBeans.containsKey(keyContent+"_"+channelId)&&resultSearchContentBean!=null){
							ConstansBean.searchContentBeans.put(keyContent+"_"+channelId, resultSearchContentBean);
							if(resultSearchContentBean.mStatus==null){
								resultSearchContentBean.mStatus=new DataStatusBean();
							}
							if(resultSearchContentBean.mVideo==null){
								resultSearchContentBean.mVideo=new ArrayList<ChannelProgramItemBean>();
							}
							if(resultSearchContentBean.mAlbum==null){
								resultSearchContentBean.mAlbum=new ArrayList<SearchContentAlbumBean>();
							}
							if(resultSearchContentBean.mSpecial==null){
								resultSearchContentBean.mSpecial=new ArrayList<SearchContentAlbumBean>();
							}
							if(resultSearchContentBean.mStar==null){
								resultSearchContentBean.mStar=new ArrayList<SearchContentStarBean>();
							}
							if(resultSearchContentBean.mSearchStatDataEntity==null){
								resultSearchContentBean.mSearchStatDataEntity=new MZSearchStatDataEntity();
							}
							if(resultSearchContentBean.mIds==null){
								resultSearchContentBean.mIds=new ArrayList<String>();
							}
							resultSearchContentBean.setKey(keyContent+"_"+channelId);
							resultSearchContentBean.setStatus(resultSearchContentBean.mStatus);
							resultSearchContentBean.setVideo(resultSearchContentBean.mVideo);
							resultSearchContentBean.setAlbum(resultSearchContentBean.mAlbum);
							resultSearchContentBean.setSpecial(resultSearchContentBean.mSpecial);
							resultSearchContentBean.setIds(resultSearchContentBean.mIds);
							resultSearchContentBean.setSearchStatDataEntity(resultSearchContentBean.mSearchStatDataEntity);
					    	resultSearchContentBean.setStar(resultSearchContentBean.mStar);
							BeanCache.saveResultSearchContent(resultSearchContentBean);
						}
			
					}
					return resultSearchContentBean;
				}else{
					return null;
				}
			}
		}
		// Source types other than LS and MZ_MIX end here.
		return null;
	}

	

	/**
	 * Fetches the rank categories for pUrl. Result is null when pSourceType is null, the source is
	 * not MZ_MIX, or the server returns nothing. Otherwise mStatus is "1" for a normal code, "-1"
	 * when a redirect can't be followed and "3" for any other code. The method is synchronized, so
	 * calls on one instance, network request included, run one at a time; the recursive retry
	 * re-enters the same lock.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getRank(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getRankFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				// A retry happens only when the redirect URL is empty and the count is still under
				// MZUtil's maximum. The same pUrl is then requested again with the count raised by
				// one, which bounds the recursion.
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getRank(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				// A normal code with no value still returns status "1", with mData left null.
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					// Set only when at least one category list arrived, so callers can't rely on
					// mTotalCount being -1 for an empty page.
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * 各个频道标签的排行榜列表描述数据的获取
	 */
	public synchronized ResultBean<TemplateContentBean> getRankList(
			SourceType pSourceType, int pCurPageRedirectNum, String pListUrl,
			String pBodyStr, int pStartNum, int pPageNum) {
		ResultBean<TemplateContentBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			MZTotalEntity<List<MZSimpleDataEntity>> mzTotalEntity = MZRequestManager
					.getInstance().getRankListFromMZ(pBodyStr, pListUrl,
							pStartNum, pPageNum);
			if (null == mzTotalEntity) {
				return resultBean;
			}
			int code = mzTotalEntity.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = mzTotalEntity.getRedirect();
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getRankList(pSourceType,
							(pCurPageRedirectNum + 1), pListUrl, pBodyStr,
							pStartNum, pPageNum);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				resultBean.mDataUrl = mzTotalEntity.getDataUrl();
				List<MZSimpleDataEntity> multiData = mzTotalEntity.getValue();
				if (null == multiData || multiData.size() <= 0) {
					return resultBean;
				}
				resultBean.mData = new ArrayList<TemplateContentBean>();
				String preTemplate = null;
				int maxTemplateCount = 0;
				for (MZSimpleDataEntity mzSimpleData : multiData) {
					if (null == mzSimpleData) {
						continue;
					}
					TemplateContentBean templateContentBean = new TemplateContentBean();
					templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant
							.changeBehavior(pSourceType,
									mzSimpleData.getOpenType()));
					templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant
							.changeMediaType(pSourceType,
									mzSimpleData.getContentEnum()));
					// Behavior "1" with media type "2" puts the server id into vid and leaves aid
					// empty; every other pair puts it into aid.
					if (StringUtils.equals(templateContentBean.getcBehavior(),
							"1")
							&& StringUtils.equals(
									templateContentBean.getcMediaType(), "2")) {
						templateContentBean.setcAid("");
						templateContentBean.setcVid(mzSimpleData.getId() + "");
					} else {
						templateContentBean.setcAid(mzSimpleData.getId() + "");
						templateContentBean.setcVid("");
					}
					templateContentBean.setSign(ConstantBusiness.SignContant
							.changeSign(mzSimpleData.getSign()));
					// A VIP item replaces whatever sign changeSign produced with the VIP sign.
					if (mzSimpleData.isVip() == true) {
						templateContentBean.setVip(mzSimpleData.isVip());
						templateContentBean
								.setSign(MZConstantEnumEntity.SignEnum.VIP
										.getSign());
					}
					templateContentBean.setcTitle(mzSimpleData.getTitle());
					// Labels collect across all newest items, but uiSubTitle ends up reflecting
					// only the last one processed. For [type "2" "Ep 5", type "1" "8.1"] the
					// labels are "Ep 5" (key "-1") and "8.1" (key "0"), and the subtitle is "".
					String uiSubTitle = "";
					ArrayList<LabelBean> uiLabelList = new ArrayList<LabelBean>();
					ArrayList<MZNewestObjectEntity> newestList = mzSimpleData
							.getNewest();
					if (null != newestList && newestList.size() > 0) {
						for (MZNewestObjectEntity newestItem : newestList) {
							if (null == newestItem) {
								continue;
							}
							String newestType = ConstantBusiness.NewestTypeContant
									.changeNewestType(pSourceType,
											newestItem.getNewestEnum().getValue());
							Object newestData = newestItem.getData();
							if (StringUtils.isEmpty(newestType)
									|| newestData == null) {
								// An unmapped type or null data clears the subtitle and skips the
								// item.
								uiSubTitle = "";
								continue;
							}
							// 评分标签
							if (StringUtils.equals(newestType, "1")) {
								// A non-numeric score string throws here and is swallowed, so the
								// item is still built, just without a score label.
								try {
									if (newestData instanceof String) {
										float tempScore = Float
												.valueOf((String) newestData);
										// The comparison is strict, so "0.5" adds no label. A
										// string such as "8" yields the label value "8.0", because
										// the float is printed back.
										if (tempScore > 0.5f) {
											LabelBean labelBean = new LabelBean();
											labelBean.setKey("0");
											labelBean.setValue(tempScore + "");
											uiLabelList.add(labelBean);
										}
									}
								} catch (Exception e) {
								}
							}
							if (StringUtils.equals(newestType, "2")) {
								if (newestData instanceof String) {
									uiSubTitle = (String) newestData;
								} else {
									uiSubTitle = "";
								}
								if (false == StringUtils.isEmpty(uiSubTitle)) {
									LabelBean labelBean = new LabelBean();
									labelBean.setValue(uiSubTitle);
									labelBean.setKey("-1");
									uiLabelList.add(labelBean);
								}
							} else {
								// Any type other than "2", including "1" and "3", clears the
								// subtitle before the "3" check.
								uiSubTitle = "";
							}
							if (StringUtils.equals(newestType, "3")) {
								if (newestData instanceof String) {
									uiSubTitle = (String) newestData;
								}
								if (false == StringUtils.isEmpty(uiSubTitle)) {
									LabelBean labelBean = new LabelBean();
									labelBean.setValue(uiSubTitle);
									labelBean.setKey("-1");
									uiLabelList.add(labelBean);
								}
							}
						}
					}
					// The description is used only when no label was gathered. It then becomes
					// both the subtitle and a single "-1" label.
					if (null != uiLabelList && uiLabelList.size() == 0) {
						uiSubTitle = mzSimpleData.getDescription();
						if (false == StringUtils.isEmpty(uiSubTitle)) {
							LabelBean labelBean = new LabelBean();
							labelBean.setValue(uiSubTitle);
							labelBean.setKey("-1");
							uiLabelList.add(labelBean);
						}
					}
					templateContentBean.setLabelList(uiLabelList);
					templateContentBean.setSubTitle(uiSubTitle);
					templateContentBean.setcUrl(mzSimpleData.getUrl());
					templateContentBean.setcImageUrl(mzSimpleData.getImageUrl());
					templateContentBean
							.setTemplate(ConstantBusiness.ContentTemplateContant
									.changeTemplate(pSourceType,
											mzSimpleData.getTemplateEnum()));
					// 空的模板做到默认
					if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
						// After this default the template is never empty, which the run counting
						// below relies on.
						templateContentBean.setTemplate("D");
					}
					// 统计该模板是第几个连续的同构模板
					if (CommonUtil.isEqualOrBothEmpty(preTemplate,
							templateContentBean.getTemplate())) {
						maxTemplateCount += 1;
						templateContentBean
								.setTemplateIndex(maxTemplateCount);
					} else {
						// Reset so the next equal template starts counting again from 1.
						maxTemplateCount = 0;
						templateContentBean.setTemplateIndex(0);
					}
					// This is updated only for non-null items, so a null entry in the list does
					// not break a run.
					preTemplate = templateContentBean.getTemplate();
					resultBean.mData.add(templateContentBean);
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * Same flow and status codes as getRank, but the data comes from getHotFromMZ.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getHot(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getHotFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getHot(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * 各个频道标签的HOT列表描述数据的获取
	 */
	public synchronized ResultBean<TemplateContentBean> getHotList(
			SourceType pSourceType, int pCurPageRedirectNum, String pListUrl,
			String pBodyStr, int pStartNum, int pPageNum) {
		ResultBean<TemplateContentBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			MZTotalEntity<List<MZSimpleDataEntity>> mzTotalEntity = MZRequestManager
					.getInstance().getHotListFromMZ(pBodyStr, pListUrl,
							pStartNum, pPageNum);
			if (null == mzTotalEntity) {
				return resultBean;
			}
			int code = mzTotalEntity.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = mzTotalEntity.getRedirect();
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getHotList(pSourceType,
							(pCurPageRedirectNum + 1), pListUrl, pBodyStr,
							pStartNum, pPageNum);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				resultBean.mDataUrl = mzTotalEntity.getDataUrl();
				List<MZSimpleDataEntity> multiData = mzTotalEntity.getValue();
				if (null == multiData || multiData.size() <= 0) {
					return resultBean;
				}
				resultBean.mData = new ArrayList<TemplateContentBean>();
				String preTemplate = null;
				int maxTemplateCount = 0;
				for (MZSimpleDataEntity mzSimpleData : multiData) {
					if (null == mzSimpleData) {
						continue;
					}
					TemplateContentBean templateContentBean = new TemplateContentBean();
					templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant
							.changeBehavior(pSourceType,
									mzSimpleData.getOpenType()));
					templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant
							.changeMediaType(pSourceType,
									mzSimpleData.getContentEnum()));
					if (StringUtils.equals(templateContentBean.getcBehavior(),
							"1")
							&& StringUtils.equals(
									templateContentBean.getcMediaType(), "2")) {
						templateContentBean.setcAid("");
						templateContentBean.setcVid(mzSimpleData.getId() + "");
					} else {
						templateContentBean.setcAid(mzSimpleData.getId() + "");
						templateContentBean.setcVid("");
					}
					templateContentBean.setSign(ConstantBusiness.SignContant
							.changeSign(mzSimpleData.getSign()));
					if (mzSimpleData.isVip() == true) {
						templateContentBean.setVip(mzSimpleData.isVip());
						templateContentBean
								.setSign(MZConstantEnumEntity.SignEnum.VIP
										.getSign());
					}
					templateContentBean.setcTitle(mzSimpleData.getTitle());
					templateContentBean.setSubTitle(mzSimpleData
							.getDescription());
					templateContentBean.setcUrl(mzSimpleData.getUrl());
					templateContentBean.setcImageUrl(mzSimpleData.getImageUrl());
					templateContentBean
							.setTemplate(ConstantBusiness.ContentTemplateContant
									.changeTemplate(pSourceType,
											mzSimpleData.getTemplateEnum()));
					// 空的模板做到默认
					if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
						// The default differs from getRankList's "D", so templateIndex runs are
						// counted over "hot" here.
						templateContentBean.setTemplate("hot");
					}
					// 统计该模板是第几个连续的同构模板
					if (CommonUtil.isEqualOrBothEmpty(preTemplate,
							templateContentBean.getTemplate())) {
						maxTemplateCount += 1;
						templateContentBean
								.setTemplateIndex(maxTemplateCount);
					} else {
						maxTemplateCount = 0;
						templateContentBean.setTemplateIndex(0);
					}
					preTemplate = templateContentBean.getTemplate();
					resultBean.mData.add(templateContentBean);
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * Same flow and status codes as getRank, but the data comes from getSubjectFromMZ.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getSubject(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getSubjectFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				// As in getRank, only an empty redirect URL under the retry limit triggers a
				// repeat request for the same pUrl.
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getSubject(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * Same flow and status codes as getRank, but the data comes from getMovieFromMZ.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getMovie(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getMovieFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				// As in getRank, only an empty redirect URL under the retry limit triggers a
				// repeat request for the same pUrl.
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getMovie(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					// Left unchanged when no category list arrived.
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

    

    /**
     * 获取专题列表数据
     */

    public synchronized ResultBean<TemplateContentBean> getSubjectList(SourceType sourceType, int count, String redirect,
                                                                       String nextUrl, int size, int subTitleSize) {
        // Returns null for any source other than MZ_MIX, and also when no response entity comes
        // back. Otherwise mStatus is "-1" when redirect handling gives up, "1" for a normal code,
        // and "3" for any other code.
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<List<MZSimpleDataEntity>> total = MZRequestManager.getInstance().getSubjectListFromMZ
                    (nextUrl, redirect, size, subTitleSize);
            ResultBean<TemplateContentBean> resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                // A non-empty redirect in the response, or a count that MZUtil.ifMaxRedirectNum
                // accepts, ends with status "-1". Otherwise the same arguments are sent again with
                // count one higher, so count is what stops the recursion.
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getSubjectList(sourceType, ++count, redirect, nextUrl, size,
                                subTitleSize);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        // With status "1", mData stays null when the value list is null or empty,
                        // so readers must check it before iterating.
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        List<MZSimpleDataEntity> data = total.getValue();
                        if (data != null && data.size() > 0) {
                            resultBean.mData = new ArrayList<>();
                            int saveTemplateIndex = 0;
                            String preTemplate = null;
                            for (MZSimpleDataEntity entity : data) {
                                // Null entries are skipped without touching preTemplate, so the
                                // items on either side of one still count as a single run.
                                if (entity == null)
                                    continue;
                                TemplateContentBean templateContentBean = new TemplateContentBean();
                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior
                                        (sourceType, entity.getOpenType()));
                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType
                                        (sourceType, entity.getContentEnum()));
                                // Exactly one of aid and vid carries the id and the other is set
                                // to "". Behavior "1" with media type "2" puts it in vid; every
                                // other combination puts it in aid.
                                if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals
                                        (templateContentBean.getcMediaType(), "2")) {
                                    templateContentBean.setcAid("");
                                    templateContentBean.setcVid(entity.getId() + "");
                                } else {
                                    templateContentBean.setcAid(entity.getId() + "");
                                    templateContentBean.setcVid("");
                                }
                                // The mapped sign is written first so that a VIP entry can
                                // overwrite it. Swapping these steps would lose the VIP sign.
                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
                                if (entity.isVip()) {
                                    templateContentBean.setVip(entity.isVip());
                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                templateContentBean.setcTitle(entity.getTitle());
                                templateContentBean.setSubTitle(entity.getDescription());
                                templateContentBean.setcUrl(entity.getUrl());
                                templateContentBean.setcImageUrl(entity.getImageUrl());
                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant
                                        .changeTemplate(sourceType, entity.getTemplateEnum()));
                                // Falling back to "subject" keeps the template non-empty, so the
                                // run counting below always compares a real name.
                                if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
                                    templateContentBean.setTemplate("subject");
                                }
                                // templateIndex is the item's position within a run of consecutive
                                // equal templates and falls back to 0 when the template changes.
                                // For example, templates A, A, A, B, A give 0, 1, 2, 0, 0 when the
                                // first A starts a run.
                                if (CommonUtil.isEqualOrBothEmpty(preTemplate, templateContentBean.getTemplate())) {
                                    saveTemplateIndex++;
                                    templateContentBean.setTemplateIndex(saveTemplateIndex);
                                } else {
                                    saveTemplateIndex = 0;
                                    templateContentBean.setTemplateIndex(0);
                                }
                                preTemplate = templateContentBean.getTemplate();
                                resultBean.mData.add(templateContentBean);
                            }
                        }
                    } else {
                        // A code that is neither redirect nor normal yields status "3" with no
                        // data.
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

    /**
     * 获取电影列表数据
     */
    public synchronized ResultBean<TemplateContentBean> getMovieList(SourceType sourceType, int count, String redirect,
                                                                     String nextUrl, int size, int subTitleSize) {
        // Same redirect and status rules as getSubjectList. Each item also gets a partner object,
        // a movie id and a label list built from the newest entries. The template falls back to
        // "F" instead of "subject".
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<List<MZSimpleDataEntity>> total = MZRequestManager.getInstance().getMovieListFromMZ
                    (nextUrl, redirect, size, subTitleSize);
            ResultBean<TemplateContentBean> resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getMovieList(sourceType, ++count, redirect, nextUrl, size,
                                subTitleSize);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        List<MZSimpleDataEntity> data = total.getValue();
                        if (data != null && data.size() > 0) {
                            resultBean.mData = new ArrayList<>();
                            int saveTemplateIndex = 0;
                            String preTemplate = null;
                            for (MZSimpleDataEntity entity : data) {
                                if (entity == null)
                                    continue;
                                TemplateContentBean templateContentBean = new TemplateContentBean();
                                templateContentBean.setParterObject(new ParterBean.Builder().builder(entity.getParterObj()));
                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior
                                        (sourceType, entity.getOpenType()));
                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType
                                        (sourceType, entity.getContentEnum()));
                                if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals
                                        (templateContentBean.getcMediaType(), "2")) {
                                    templateContentBean.setcAid("");
                                    templateContentBean.setcVid(entity.getId() + "");
                                } else {
                                    templateContentBean.setcAid(entity.getId() + "");
                                    templateContentBean.setcVid("");
                                }
                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
                                if (entity.isVip()) {
                                    templateContentBean.setVip(entity.isVip());
                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                templateContentBean.setcTitle(entity.getTitle());
                                templateContentBean.setSubTitle(entity.getDescription());
                                templateContentBean.setcUrl(entity.getUrl());
                                templateContentBean.setcImageUrl(entity.getImageUrl());
                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant
                                        .changeTemplate(sourceType, entity.getTemplateEnum()));
                                if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
                                    // With "F" as the fallback, template runs in this list never
                                    // compare against an empty template.
                                    templateContentBean.setTemplate("F");
                                }
                                if (CommonUtil.isEqualOrBothEmpty(preTemplate, templateContentBean.getTemplate())) {
                                    saveTemplateIndex++;
                                    templateContentBean.setTemplateIndex(saveTemplateIndex);
                                } else {
                                    saveTemplateIndex = 0;
                                    templateContentBean.setTemplateIndex(0);
                                }
                                preTemplate = templateContentBean.getTemplate();
                                // Labels follow the order of the newest entries, and each entry
                                // adds at most one label. Type "1" gives key "0"; types "2" and
                                // "3" give key "-1".
                                ArrayList<LabelBean> labels = new ArrayList<>();
                                String scoreLabel = null;
                                String descriptionLabel = null;
                                String imdbScoreLabel = null;
                                ArrayList<MZNewestObjectEntity> newest = entity.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    for (MZNewestObjectEntity newestObjectEntity : newest) {
                                        if (newestObjectEntity == null)
                                            continue;
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType
                                                (sourceType, newestObjectEntity.getNewestEnum().getValue());
                                        Object o = newestObjectEntity.getData();
                                        // Entries whose type maps to nothing, or whose data is
                                        // null, add no label.
                                        if (StringUtils.isEmpty(newestType) || o == null)
                                            continue;
                                        if (StringUtils.equals(newestType, "1")) {
                                            // Only string data is read as a score, and a value
                                            // Float cannot parse is swallowed without a label.
                                            // Only scores above 0.5 show, so "0" or "0.3" add
                                            // nothing. The text comes from float-to-string
                                            // conversion, so "8" becomes "8.0" and "7.50" becomes
                                            // "7.5".
                                            try {
                                                if (o instanceof String) {
                                                    float score = Float.valueOf((String) o);
                                                    if (score > 0.5f) {
                                                        scoreLabel = score + "";
                                                        LabelBean labelBean = new LabelBean();
                                                        labelBean.setKey("0");
                                                        labelBean.setValue(scoreLabel);
                                                        labels.add(labelBean);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (StringUtils.equals(newestType, "2")) {
                                            descriptionLabel = "";
                                            // Non-string data leaves the text empty, which adds no
                                            // label.
                                            if (o instanceof String) {
                                                descriptionLabel = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(descriptionLabel)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(descriptionLabel);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        }
                                        if (StringUtils.equals(newestType, "3")) {
                                            imdbScoreLabel = "";
                                            if (o instanceof String) {
                                                imdbScoreLabel = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(imdbScoreLabel)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(imdbScoreLabel);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        }

                                    }
                                }
                                // The list is always set. It is empty when nothing qualified and
                                // never null.
                                templateContentBean.setLabelList(labels);
                                templateContentBean.setMovieId(entity.getMovieId());
                                resultBean.mData.add(templateContentBean);
                            }
                        }
                    } else {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

    /**
     * 获取详情数据
     */
    public synchronized ResultSubjectDetailBean getSubjectDetail(SourceType sourceType, int count, String redirect,
                                                                 String id) {

        // Same redirect and status rules as getSubjectList, but the result is a
        // ResultSubjectDetailBean. head stays null when the response has no value, and contents
        // stays null when there are no entity entries.
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZSubjectDataEntity> total = MZRequestManager.getInstance().getSubjectDetailFromMZ
                    (id, redirect);
            ResultSubjectDetailBean resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultSubjectDetailBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getSubjectDetail(sourceType, ++count, redirect, id);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        resultBean = new ResultSubjectDetailBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        MZSubjectDataEntity subjectEntity = total.getValue();
                        if (subjectEntity != null) {
                            resultBean.head = new SubjectDetailHeadBean();
                            resultBean.head.setName(subjectEntity.getName());
                            resultBean.head.setDescription(subjectEntity.getDescription());
                            resultBean.head.setImageUrl(subjectEntity.getImageUrl());

                            ArrayList<MZSubjectEntityDataEntity> entityDataEntities = subjectEntity
                                    .getSubjectEntityData();
                            if (entityDataEntities != null && entityDataEntities.size() > 0) {
                                resultBean.contents = new ArrayList<>();
                                for (MZSubjectEntityDataEntity entity : entityDataEntities) {
                                    if (entity == null)
                                        continue;
                                    // Each entry is converted by SubjectDetailEntityBean.Builder,
                                    // which receives sourceType as well.
                                    SubjectDetailEntityBean bean = new SubjectDetailEntityBean.Builder(sourceType,
                                            entity).build();
                                    resultBean.contents.add(bean);
                                }
                            }
                        }
                    } else {
                        resultBean = new ResultSubjectDetailBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

    /**
     * Same redirect and status rules as getSubjectList. The template has no fallback here, so it
     * may be empty. The subtitle comes from the newest entries or, when there are no labels, from
     * the description.
     */
    public synchronized ResultBean<TemplateContentBean> getNewUpdateList(SourceType sourceType, int count, String
            redirect, String nextUrl, int size, int subTitleSize) {
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<List<MZSimpleDataEntity>> total = MZRequestManager.getInstance().getNewUpdateListFromMZ
                    (nextUrl, redirect, size, subTitleSize);
            ResultBean<TemplateContentBean> resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getNewUpdateList(sourceType, ++count, redirect, nextUrl, size,
                                subTitleSize);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        List<MZSimpleDataEntity> data = total.getValue();
                        if (data != null && data.size() > 0) {
                            resultBean.mData = new ArrayList<>();
                            int saveTemplateIndex = 0;
                            String preTemplate = null;
                            for (MZSimpleDataEntity entity : data) {
                                if (entity == null)
                                    continue;
                                TemplateContentBean templateContentBean = new TemplateContentBean();
                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior
                                        (sourceType, entity.getOpenType()));
                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType
                                        (sourceType, entity.getContentEnum()));
                                if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals
                                        (templateContentBean.getcMediaType(), "2")) {
                                    templateContentBean.setcAid("");
                                    templateContentBean.setcVid(entity.getId() + "");
                                } else {
                                    templateContentBean.setcAid(entity.getId() + "");
                                    templateContentBean.setcVid("");
                                }

                                templateContentBean.setcTitle(entity.getTitle());

                                // VIP overwrites the mapped sign, so these two steps must stay in
                                // this order.
                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
                                if (entity.isVip()) {
                                    templateContentBean.setVip(entity.isVip());
                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }

                                ArrayList<LabelBean> labels = new ArrayList<>();
                                // subTitle ends up holding text only when the last non-null newest
                                // entry is type "2" or "3" with non-empty string data. Every other
                                // entry resets it to "". For example, a description entry followed
                                // by a score entry leaves two labels and an empty subTitle.
                                String subTitle = "";
                                String scoreLabel = null;
                                ArrayList<MZNewestObjectEntity> newest = entity.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    subTitle = "";
                                    for (MZNewestObjectEntity newestObjectEntity : newest) {
                                        if (newestObjectEntity == null)
                                            continue;
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType
                                                (sourceType, newestObjectEntity.getNewestEnum().getValue());
                                        Object o = newestObjectEntity.getData();
                                        // An unmapped type or null data after a description clears
                                        // the subtitle here. Null entries are skipped above and
                                        // leave it unchanged.
                                        if (StringUtils.isEmpty(newestType) || o == null) {
                                            subTitle = "";
                                            continue;
                                        }
                                        if (StringUtils.equals(newestType, "1")) {
                                            try {
                                                if (o instanceof String) {
                                                    float score = Float.valueOf((String) o);
                                                    if (score > 0.5f) {
                                                        scoreLabel = score + "";
                                                        LabelBean labelBean = new LabelBean();
                                                        labelBean.setKey("0");
                                                        labelBean.setValue(scoreLabel);
                                                        labels.add(labelBean);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (StringUtils.equals(newestType, "2")) {
                                            subTitle = "";
                                            if (o instanceof String) {
                                                subTitle = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(subTitle)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(subTitle);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        } else {
                                            subTitle = "";
                                        }
                                        if (StringUtils.equals(newestType, "3")) {
                                            subTitle = "";
                                            if (o instanceof String) {
                                                subTitle = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(subTitle)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(subTitle);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        }


                                    }
                                }
                                // Without any label, the description becomes the only label and the subtitle
                                if (labels != null && labels.size() == 0) {
                                    // This replaces whatever the loop left in subTitle. The
                                    // description may be null or empty; then no label is added,
                                    // but subTitle still takes that value.
                                    subTitle = entity.getDescription();
                                    if (!StringUtils.isEmpty(subTitle)) {
                                        LabelBean labelBean = new LabelBean();
                                        labelBean.setValue(subTitle);
                                        labelBean.setKey("-1");
                                        labels.add(labelBean);
                                    }
                                }
                                templateContentBean.setLabelList(labels);
                                templateContentBean.setSubTitle(subTitle);

                                templateContentBean.setcUrl(entity.getUrl());
                                templateContentBean.setcImageUrl(entity.getImageUrl());
                                // There is no fallback here, so an unmapped template stays as
                                // returned. Whether two empty templates continue one run depends
                                // on CommonUtil.isEqualOrBothEmpty.
                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant
                                        .changeTemplate(sourceType, entity.getTemplateEnum()));
                                if (CommonUtil.isEqualOrBothEmpty(preTemplate, templateContentBean.getTemplate())) {
                                    saveTemplateIndex++;
                                    templateContentBean.setTemplateIndex(saveTemplateIndex);
                                } else {
                                    saveTemplateIndex = 0;
                                    templateContentBean.setTemplateIndex(0);
                                }
                                preTemplate = templateContentBean.getTemplate();
                                resultBean.mData.add(templateContentBean);
                            }
                        }
                    } else {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

	
	
	/**
	 * Returns null unless type is MZ_MIX and the paged response is non-null. Synchronized on this
	 * instance; the redirect recursion re-enters the monitor it already holds, so it does not
	 * block itself.
	 */
	public synchronized ResultBean<ChannelProgramItemBean> getFavoriteListV3Sync(
			SourceType type, int p, int pn,
			String accessToken, int currRedirectNum, String cp) {
		ResultBean<ChannelProgramItemBean> requestResult = null;
		if(type == SourceType.MZ_MIX){
			MZTotalEntity<List<MZSimpleDataV3Entity>> result = 
					MZRequestManager.getInstance().getFavoriteListV3SyncFromMZByPage(p, pn, accessToken, null);
			if(result != null){
				int mCode = result.getCode();
				// A redirect code retries the same page with currRedirectNum + 1 only while the
				// redirect field is empty and the count is below MZUtil's maximum. Otherwise it
				// stops with status "-1" and no data.
				if(MZUtil.ifCodeRedirect(mCode)){
					if(StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)){
						requestResult = getFavoriteListV3Sync(type, 
								p, pn, accessToken, currRedirectNum+1,cp);
					}else{
						requestResult = new ResultBean<ChannelProgramItemBean>();
						requestResult.mStatus = new DataStatusBean();
						requestResult.mStatus.setStatus("-1");
					}
				}else if(MZUtil.ifCodeNormal(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					// A normal code whose message reports an invalid token still gets its list
					// parsed, but the status becomes "5" instead of "1".
					if (MZUtil.InvailedToken(result.getMessage())) {
						requestResult.mStatus.setStatus("5");
					} else {
						requestResult.mStatus.setStatus("1");
					}
					List<MZSimpleDataV3Entity> mList = result.getValue();
					// A null or empty list leaves mData null rather than an empty list, so callers
					// must check for null.
					if(mList != null && mList.size()>0){
						requestResult.mData = new ArrayList<ChannelProgramItemBean>();
						for(MZSimpleDataV3Entity temp : mList){
							if(temp == null){
								continue;
							}
							ChannelProgramItemBean bean = new ChannelProgramItemBean();
							
							// Album columns are forced to media type "1" instead of going through
							// the generic content mapping.
							if(temp.getContentEnum() == MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN){
								bean.setMediaType("1");
							}else{
								bean.setMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type, temp.getContentEnum()));
							}
							// A missing aid becomes "0" in both aid and cpAid; the same applies to
							// vid and cpVid below.
							if(!StringUtils.isEmpty(temp.getAid())){
								bean.setAid(temp.getAid());
								bean.setCpAid(temp.getAid());
							}else{
								bean.setAid("0");
								bean.setCpAid("0");
							}
							if(!StringUtils.isEmpty(temp.getVid())){
								bean.setVid(temp.getVid());
								bean.setCpVid(temp.getVid());
							}else{
								bean.setVid("0");
								bean.setCpVid("0");
							}
							// For Tencent items the column id goes only into cpColumnId and
							// columnId stays unset. For all other sources it is the reverse.
							if(temp.getCpSource() == MZConstantEnumEntity.CpEnum.TENCENT){
								if(!StringUtils.isEmpty(temp.getColumnId())){
									bean.setCpColumnId(temp.getColumnId());
								}else{
									bean.setCpColumnId("0");
								}
							}else{
								if(!StringUtils.isEmpty(temp.getColumnId())){
									bean.setColumnId(temp.getColumnId());
								}else{
									bean.setColumnId("0");
								}
							}
							
							bean.setCpId(result.getCpId());
							bean.setDetailSource(SourceType.MZ_MIX.getmSourceType());
							bean.setDataSource("2");
							bean.setDataStatus(2);
							bean.setProgramTitle(temp.getTitle());
							bean.setImageUrl(temp.getImageUrl());
							if("VIP".equals(temp.getMarkLabel())){
								bean.setVip(true);
							}
							bean.setCpSource(ConstantBusiness.CpSourceContant.changeCpSource(type, temp.getCpSource()));
							bean.setUrl(temp.getUrl());
							bean.isProxyId = true;//是接口代理过来的id
							//设置label
							ArrayList<LabelBean> mLabelList = new ArrayList<LabelBean>();
							ArrayList<MZNewestObjectEntity> newestList = temp.getNewest();
							if(newestList != null && newestList.size() > 0){
								for(MZNewestObjectEntity objEntity : newestList){
									if(objEntity != null){
										String keyString = ConstantBusiness.NewestTypeContant.changeNewestType(type,
												objEntity.getNewestEnum().getValue());
										Object data = objEntity.getData();
										if(!StringUtils.isEmpty(keyString)
												&& data != null){
											// A rating becomes a label with key "0" only when it
											// is above 0.5. For example, "7.8" gives the value
											// "7.8", while "0.5" gives nothing. An unparseable
											// string throws and is skipped. Data that is not a
											// String, Float or BigDecimal leaves f at 0 and is
											// also dropped.
											if(StringUtils.equals(keyString, "1")){ //评分
												try{
													float f = 0;
													if(data instanceof String){
														f = Float.valueOf((String) data);
													}else if(data instanceof Float){
														f = (Float) data;
													}else if(data instanceof BigDecimal){
														f = ((BigDecimal) data).floatValue();
													}
													if(f>0.5f){
														LabelBean lb = new LabelBean();
														lb.setKey("0");
														lb.setValue(f+"");
														mLabelList.add(lb);
													}
												}catch(Exception e){
													//不添加评分
												}
											}else if(StringUtils.equals(keyString, "2")){
												// Types "2" and "3" both produce labels with key
												// "-1" holding the raw string. Non-string or empty
												// data adds nothing.
												String str = "";
												if(data instanceof String){
													str = (String) data;
												}
												if(!StringUtils.isEmpty(str)){
													LabelBean lb = new LabelBean();
													lb.setValue(str);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}else if(StringUtils.equals(keyString, "3")){
												String url = "";
												if(data instanceof String){
													url = (String) data;
												}
												if(!StringUtils.isEmpty(url)){
													LabelBean lb = new LabelBean();
													lb.setValue(url);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}
										}
									}
								}
							}
							bean.setLabelList(mLabelList);
							requestResult.mData.add(bean);
						}
					}
				}else if(MZUtil.InvailedToken(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("5");
				}else{
					// Any other non-null response maps to status "3" with no data.
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("3");
				}
			}
		}
		return requestResult;
	}
	/**
	 * Unlike the V3 variant, a single id is placed by media type, LETV items get the LS detail
	 * source, and template run indexes are assigned. Same null and status rules as the V3 variant.
	 */
	public synchronized ResultBean<ChannelProgramItemBean> getFavoriteListSync(
			SourceType type, int p, int pn,
			String accessToken, int currRedirectNum, String cp) {
		ResultBean<ChannelProgramItemBean> requestResult = null;
		if(type == SourceType.MZ_MIX){
			MZTotalEntity<List<MZSimpleDataEntity>> result = 
					MZRequestManager.getInstance().getFavoriteListSyncFromMZByPage(p, pn, accessToken,cp);
			if(result != null){
				int mCode = result.getCode();
				if(MZUtil.ifCodeRedirect(mCode)){
					if(StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)){
						requestResult = getFavoriteListSync(type, 
								p, pn, accessToken, currRedirectNum+1,cp);
					}else{
						requestResult = new ResultBean<ChannelProgramItemBean>();
						requestResult.mStatus = new DataStatusBean();
						requestResult.mStatus.setStatus("-1");
					}
				}else if(MZUtil.ifCodeNormal(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					if (MZUtil.InvailedToken(result.getMessage())) {
						requestResult.mStatus.setStatus("5");
					} else {
						requestResult.mStatus.setStatus("1");
					}
					List<MZSimpleDataEntity> mList = result.getValue();
					if(mList != null && mList.size()>0){
						requestResult.mData = new ArrayList<ChannelProgramItemBean>();
						int tempIndex = 0;
						String tempStr = null;
						for(MZSimpleDataEntity temp : mList){
							if(temp == null){
								continue;
							}
							ChannelProgramItemBean bean = new ChannelProgramItemBean();
							
							bean.setMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type,
									temp.getContentEnum()));
							// Media type "1" puts the id in aid and sets vid to "0". Every other
							// type leaves aid empty and puts the id in vid.
							if(CommonUtil.isEqualOrBothEmpty(bean.getMediaType(), "1")){
								bean.setAid(temp.getId()+"");
								bean.setVid("0");
							}else{
								bean.setAid("");
								bean.setVid(temp.getId()+"");
							}
							if(temp.getCpSource() == MZConstantEnumEntity.CpEnum.LETV){
								bean.setDetailSource(SourceType.LS.getmSourceType());
							}else{
								bean.setDetailSource(SourceType.MZ_MIX.getmSourceType());
							}
							bean.setDataSource("2");
							bean.setDataStatus(2);
							bean.setVip(temp.isVip());
							bean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type,
									temp.getOpenType()));
							bean.setProgramTitle(temp.getTitle());
							bean.setProgramSubtitle(temp.getDescription());
							bean.setUrl(temp.getUrl());
							bean.setImageUrl(temp.getImageUrl());
							bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type, 
									temp.getTemplateEnum()));
							// The index counts how far an item sits into a run of equal templates,
							// in list order. For example, templates A,A,A,B,B get 0,1,2,0,1. A
							// null item skipped by the loop does not break the run.
							if(CommonUtil.isEqualOrBothEmpty(tempStr, bean.getTemplate())){
								tempIndex++;
								bean.setTemplateIndex(tempIndex);
							}else{
								tempIndex = 0;
								bean.setTemplateIndex(0);
							}

							tempStr = bean.getTemplate();
							bean.setCpSource(ConstantBusiness.CpSourceContant.changeCpSource(type, temp.getCpSource()));
							bean.setColumnId("" +temp.getColumnId());
							//设置标签
							ArrayList<LabelBean> mLabelList = new ArrayList<LabelBean>();
							ArrayList<MZNewestObjectEntity> newestList = temp.getNewest();
							if(newestList != null && newestList.size() > 0){
								for(MZNewestObjectEntity objEntity : newestList){
									if(objEntity != null){
										String keyString = ConstantBusiness.NewestTypeContant.changeNewestType(type,
												objEntity.getNewestEnum().getValue());
										Object data = objEntity.getData();
										if(!StringUtils.isEmpty(keyString)
												&& data != null){
											if(StringUtils.equals(keyString, "1")){ //评分
												try{
													float f = 0;
													if(data instanceof String){
														f = Float.valueOf((String) data);
													}else if(data instanceof Float){
														f = (Float) data;
													}else if(data instanceof BigDecimal){
														f = ((BigDecimal) data).floatValue();
													}
													if(f>0.5f){
														LabelBean lb = new LabelBean();
														lb.setKey("0");
														lb.setValue(f+"");
														mLabelList.add(lb);
													}
												}catch(Exception e){
													//不添加评分
												}
											}
											// These are separate ifs here rather than else-if.
											// Only one branch can match, because keyString holds a
											// single value.
											if(StringUtils.equals(keyString, "2")){
												String str = "";
												if(data instanceof String){
													str = (String) data;
												}
												if(!StringUtils.isEmpty(str)){
													LabelBean lb = new LabelBean();
													lb.setValue(str);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}
											if(StringUtils.equals(keyString, "3")){
												String url = "";
												if(data instanceof String){
													url = (String) data;
												}
												if(!StringUtils.isEmpty(url)){
													LabelBean lb = new LabelBean();
													lb.setValue(url);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}
										}
									}
								}
							}
							bean.setLabelList(mLabelList);
							
							// The cp ids are copied as given, with no "0" default, unlike the V3
							// variant.
							bean.setCpId(result.getCpId());
							bean.setCpVid(temp.getCpVid());
							bean.setCpAid(temp.getCpAid());
							bean.setCpColumnId(temp.getCpColumnId());
							requestResult.mData.add(bean);
						}
					}
				}else if(MZUtil.InvailedToken(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("5");
				}else{
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("3");
				}
			}
		}
		return requestResult;
	}
	
	/***
	 * @param mParam
	 *            : 请求的参数
	 * @param currRedirectNum
	 *            第几次请求，用来判断当遇到要重定向后是否还要继续请求
	 */
	public ResultSyncBean<UserDataReportSyncParamBean, Object> getUserDataReportSync(
			SourceType type, UserDataReportSyncParamBean mParam,
			int currRedirectNum, String deleteParam) {
		// mParam must be non-null. Returns null unless type is MZ_MIX and the request returns a
		// response.
		ResultSyncBean<UserDataReportSyncParamBean, Object> mResultSyncBean = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<String> result = null;
			// Any non-null idTypes or cpIdTypes makes this a delete request, whatever bhvType
			// says.
			if ((mParam.idTypes != null || mParam.cpIdTypes != null)) { // 删除
				result = MZRequestManager.getInstance()
						.getUserDataDeleteSyncProxy(mParam.bhvType,
								mParam.idTypes, mParam.cpIdTypes,
								mParam.accessToken, deleteParam);
			} else if (mParam.bhvType == 5) { // 上报收藏记录
				int cp;
				// An empty cpId, or one that is not all digits, falls back to the configured default cp.
				if (!TextUtils.isEmpty(mParam.cpId) && TextUtils.isDigitsOnly(mParam.cpId)) {
					cp = Integer.valueOf(mParam.cpId);
				} else {
					cp = ConstansBean.sCpBean.getR_cp();
				}
				// An empty or non-numeric net is sent as 0.
				int net = 0;
				if (!TextUtils.isEmpty(mParam.net) && TextUtils.isDigitsOnly(mParam.net)) {
					net = Integer.valueOf(mParam.net);
				}
				String cpVid = CommonUtil.orZero(mParam.cpVid);
				String cpAid = CommonUtil.orZero(mParam.cpAid);
				String cpColumnId;
				// For a user channel, cpUserColumnId is sent as-is. The "0" default applies only
				// to the regular column id.
				if (mParam.isUserChannel == 1) {
					cpColumnId = mParam.cpUserColumnId;
				} else {
					cpColumnId = CommonUtil.orZero(mParam.cpColumnId);
				}
				result = MZRequestManager.getInstance()
						.doMZUserDataCollect(cpVid, cpAid, cpColumnId, cp,
								mParam.accessToken, mParam.preFromPage, net,
								null);
			} else if (mParam.bhvType == 6) { // 上报播放日志
				// This writes into the caller's mParam. The "0" therefore persists through
				// redirect retries and in the returned mParam.
				if(StringUtils.isEmpty(mParam.type)){
					mParam.type = "0";
				}
				String cpVid = CommonUtil.orZero(mParam.cpVid);
				String cpAid = CommonUtil.orZero(mParam.cpAid);
				String cpColumnId = CommonUtil.orZero(mParam.cpColumnId);
				result = MZRequestManager.getInstance()
						.getUserDataPlayListFromProxy(mParam.type, cpVid,
								mParam.accessToken, mParam.isPlayAd,
								mParam.playtime, mParam.cpId, mParam.sessionId,
								mParam.net, mParam.rate,
								mParam.startposition, mParam.endposition,
								mParam.ifpull, mParam.preFromPage,
								mParam.fromPage, mParam.localUrl,
								mParam.duration, mParam.lastAccess,
								mParam.screenType, mParam.ifPlayPositive,
								mParam.isUserChannel, mParam.cpUserColumnId,
								cpAid, cpColumnId,
								null, mParam.realPlayTime);
			} else { // 其他行为上报
				result = MZRequestManager.getInstance()
						.getUserDataReportSyncFromMZ(mParam.type, mParam.id,
								mParam.mzAid, mParam.cpId, mParam.cpVid,
								mParam.imei, mParam.accessToken,
								mParam.isPlayAd, mParam.playtime,
								mParam.bhvType, mParam.opType,
								mParam.cpSource, mParam.sessionId,
								mParam.net, mParam.rate,
								mParam.startposition, mParam.endposition,
								mParam.ifpull, mParam.version,
								mParam.preFromPage, mParam.fromPage,
								mParam.localUrl, mParam.itemVid,
								mParam.duration, mParam.lastAccess,
								mParam.cPConsociationType, mParam.screenType,
								deleteParam, mParam.ifPlayPositive,
								mParam.isUserChannel, mParam.columnId,
								mParam.cpAid, mParam.cpColumnId);
			}
			// Status mapping: redirect retries or "-1", normal gives "1" with the response value
			// as mData, anything else gives "3". No separate invalid-token status is reported
			// here. Every non-null result echoes mParam.
			if (result != null) {
				int mCode = result.getCode();
				if (MZUtil.ifCodeRedirect(mCode)) {
					if (StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)) {
						mResultSyncBean = getUserDataReportSync(type, mParam,
								currRedirectNum + 1, deleteParam);
					} else {
						mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
						mResultSyncBean.mParam = mParam;
						mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
						mResultSyncBean.mStatus.setStatus("-1");
					}
				} else if (MZUtil.ifCodeNormal(mCode)) {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mData = result.getValue();
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("1");
				} else {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("3");
				}
			}
		}
		return mResultSyncBean;
	}

	/**
	 * Login report with the same redirect retry and status mapping as getUserDataReportSync.
	 * Returns null unless type is MZ_MIX and a response arrives. mParam must be non-null.
	 */
	public ResultSyncBean<UserDataReportSyncParamBean, Object> getMZUserDataLogin(
			SourceType type, UserDataReportSyncParamBean mParam,
			int currRedirectNum, String deleteParam) {
		ResultSyncBean<UserDataReportSyncParamBean, Object> mResultSyncBean = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<String> result = null;
			result = MZRequestManager.getInstance()
					.getMZUserDataLoginFromMZ(mParam.imei, mParam.sessionId,
							mParam.accessToken, mParam.net, mParam.version,
							deleteParam);
			if (result != null) {
				int mCode = result.getCode();
				if (MZUtil.ifCodeRedirect(mCode)) {
					if (StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)) {
						mResultSyncBean = getMZUserDataLogin(type, mParam,
								currRedirectNum + 1, deleteParam);
					} else {
						mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
						mResultSyncBean.mParam = mParam;
						mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
						mResultSyncBean.mStatus.setStatus("-1");
					}
				} else if (MZUtil.ifCodeNormal(mCode)) {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mData = result.getValue();
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("1");
				} else {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("3");
				}
			}
		}
		return mResultSyncBean;
	}

    

    /**
     * 广告打点上报接口
     * @param type 数据类型
     * @param mParam 参数
     * @param redirectNum 重定向的次数
     * @param token token数据
     * @return 结果
     */
    public ResultSyncBean<UserDataReportSyncParamBean, Object> getMZUserAdverReport(SourceType type, UserDataReportSyncParamBean mParam, int redirectNum, String token){
        // Status values: "1" means success and mData is the response value. "-1" means the
        // redirect case gave up. "3" means any other API code. The method returns null when type
        // is not MZ_MIX or the request returned null.
        ResultSyncBean<UserDataReportSyncParamBean, Object> bean = null;
        if(type == SourceType.MZ_MIX){
            MZTotalEntity<String> result = MZRequestManager.getInstance().getMZUserAdverReportFromMZ(mParam.categoryId, mParam.adType, mParam.id, mParam.accessToken, mParam.imei, mParam.version, mParam.net, mParam.sessionId, mParam.refer, mParam.ifOTO, token);
            if(result != null){
                int apiCode = result.getCode();
                // 需要重定向时,重定向地址为空且未达到最大重定向次数则重试
                if(MZUtil.ifCodeRedirect(apiCode)){
                    String redirectString = result.getRedirect();
                    // A retry happens only when the redirect code comes back with an empty
                    // redirect address and the count is still under MZUtil's limit. A redirect
                    // with a non-empty address ends here with status "-1".
                    if(StringUtils.isEmpty(redirectString) && !MZUtil.ifMaxRedirectNum(redirectNum)){
                        // 递归调用
                        return getMZUserAdverReport(type, mParam, ++redirectNum, token);
                    }
                    // 出错了
                    bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    bean.mParam = mParam;
                    bean.mStatus = new DataStatusBean();
                    bean.mStatus.setStatus("-1");
                }else if(MZUtil.ifCodeNormal(apiCode)){
                    // 请求成功
                    bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    bean.mParam = mParam;
                    bean.mData = result.getValue();
                    bean.mStatus = new DataStatusBean();
                    bean.mStatus.setStatus("1");
                }else{
                    // 出错了
                    bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    bean.mParam = mParam;
                    bean.mStatus = new DataStatusBean();
                    bean.mStatus.setStatus("3");
                }
            }
        }
        return bean;
    }

    /**
     * 删除用户的微视小视频
     * @param type 数据类型
     * @param mParam 参数
     * @param redirectNum 重定向的次数
     * @param token token数据
     * @return 结果
     */
    public ResultSyncBean<UserDataReportSyncParamBean, Object> getMZUserWeishiDeleteShorVideo(SourceType type, UserDataReportSyncParamBean mParam, int redirectNum, String token){
        // Same status rules as getMZUserAdverReport: "1" success, "-1" redirect given up, "3"
        // other codes, and null for a non-MZ_MIX type or a null response.
        ResultSyncBean<UserDataReportSyncParamBean, Object> bean = null;
        if(type == SourceType.MZ_MIX){
            MZTotalEntity<String> result = MZRequestManager.getInstance().getMZUserWeishiDeleteShorVideoFromMZ(mParam.id, mParam.categoryId, mParam.accessToken, token);
            if(result != null){
                int apiCode = result.getCode();
                // 需要重定向时,重定向地址为空且未达到最大重定向次数则重试
                if(MZUtil.ifCodeRedirect(apiCode)){
                    String redirectString = result.getRedirect();
                    if(StringUtils.isEmpty(redirectString) && !MZUtil.ifMaxRedirectNum(redirectNum)){
                        // 递归调用
                        bean = getMZUserWeishiDeleteShorVideo(type, mParam, ++redirectNum, token);
                    }else{
                        // 出错了
                        bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                        bean.mParam = mParam;
                        bean.mStatus = new DataStatusBean();
                        bean.mStatus.setStatus("-1");
                    }
                }else if(MZUtil.ifCodeNormal(apiCode)){
                    // 请求成功
                    bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    bean.mParam = mParam;
                    bean.mData = result.getValue();
                    bean.mStatus = new DataStatusBean();
                    bean.mStatus.setStatus("1");
                }else{
                    // 出错了
                    bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    bean.mParam = mParam;
                    bean.mStatus = new DataStatusBean();
                    bean.mStatus.setStatus("3");
                }
            }
        }
        return bean;
    }

    /**
     * 微视播放打点上报接口
     * @param type 数据类型
     * @param mParam 参数
     * @param redirectNum 重定向的次数
     * @param token token数据
     * @return 结果
     */
    public ResultSyncBean<UserDataReportSyncParamBean, Object> getWSPlayVideoReport(RequestManagerBusiness.SourceType type, UserDataReportSyncParamBean mParam, int redirectNum, String token){
        // This returns null for any type other than WS. It never returns "-1". Exhausted retries
        // give "3".
        ResultSyncBean<UserDataReportSyncParamBean, Object> bean = null;
        if(type == SourceType.WS){
            // token为空时先获取token
            if(StringUtils.isEmpty(ConstansBean.sWeishiToken)){
                getToken(type, 0, null, null, null);
            }
            // The request always uses the shared ConstansBean.sWeishiToken as it stands after the
            // check above, so a token set by getToken is picked up by this call and by later ones.
            String weishiToken = ConstansBean.sWeishiToken;
            WSBaseEntity<Object> resultEntity =  WSRequestManager.getInstance().getPlayVideoReportFromWS(null, weishiToken, mParam.idInfos, mParam.imei, mParam.version);
            // ifRedirect is true only when WSUtil.ifRetSuccess accepts ret. A null response or any
            // other ret counts as a failure and goes to the retry branch below, so a true value
            // here means success, not a redirect.
            boolean ifRedirect = false;
            if(resultEntity != null) {
                int ret = resultEntity.getRet();
                int errcode = resultEntity.getErrcode();
                String errmsg = resultEntity.getMsg();
                // 根据返回码判断是否成功
                if (WSUtil.ifRetSuccess(ret)) {
                    ifRedirect = true;
                }else{
                    ifRedirect = false;
                }
                Log.d("RequestManagerBusiness", "getWSPlayVideoReport ret="+ret+" errcode="+errcode+" errmsg="+errmsg);
            }else{
                Log.d("RequestManagerBusiness", "getWSPlayVideoReport response is null");
                ifRedirect = false;
            }
            if(!ifRedirect){
                // 未达到最大重试次数时重试
                if(!WSUtil.ifMaxRedirectNum(redirectNum)){
                    // 第一先强制刷新一次token
                    getToken(type, 0, null, null, null);
                    token = ConstansBean.sWeishiToken;
                    // 递归调用
                    bean = getWSPlayVideoReport(type, mParam, ++redirectNum, token);
                }else{
                    bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    bean.mParam = mParam;
                    bean.mStatus = new DataStatusBean();
                    bean.mStatus.setStatus("3");
                }
            }else{
                bean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                bean.mParam = mParam;
                // On success mData holds the whole WSBaseEntity, not an inner value as in the
                // MZ_MIX methods. Callers must cast it to that type.
                bean.mData = resultEntity;
                bean.mStatus = new DataStatusBean();
                bean.mStatus.setStatus("1");
            }
        }
        return bean;
    }

    /**
     * 获取服务器过滤查询的请求参数
     * @param searchKey 搜索关键字
     * @param searchType 搜索的类型
     * @param result 魅族本地处理结果集
     * @param imei imei数据
     * @param accessToken token数据
     * @return json数据
     */
    public String getMZCheckParamJsonString(String searchKey, String searchType, ResultSearchContentBean result, String imei, String accessToken){
        MZCheckParamEntity entity = new MZCheckParamEntity();
        // 设置searchKey
        entity.setSearchKey(searchKey);
        // 设置searchType
        entity.setSearchType(searchType);
        entity.setImei(imei);
        entity.setAccessToken(accessToken);
        // When result is null, only searchKey, searchType, imei and accessToken are serialized.
        if(null != result){
            // 明星
            ArrayList<MZCheckParamListItemEntity> starList = null;
            ArrayList<SearchContentStarBean> star = result.mStar;
            if(null != star && star.size() > 0){
                for(SearchContentStarBean item : star) {
                    if(null != item){
                        ArrayList<ChannelProgramItemBean> works = item.getWorks();
                        if(null != works && works.size() > 0){
                            // 找到了,就需要new一下
                            if(starList ==null){
                                // The list is created as soon as a star has a non-empty works
                                // list, even if every work in it is null, so it can be sent as an
                                // empty list.
                                starList = new ArrayList<MZCheckParamListItemEntity>();
                            }
                            for(ChannelProgramItemBean currentItem : works){
                                if(null != currentItem){
                                    MZCheckParamListItemEntity itemEntity = new MZCheckParamListItemEntity();
                                    // content type
                                    String mediaType = currentItem.getMediaType();
                                    // A mediaType matching "1" is sent as ALBUM. Every other value
                                    // is sent as VIDEO.
                                    if(CodecUtils.isEqualOrBothEmpty(mediaType, "1")) {
                                        itemEntity.setType(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
                                    }else{
                                        itemEntity.setType(MZConstantEnumEntity.ContentEnum.VIDEO.getmContent());
                                    }
                                    // cp id
                                    String src = currentItem.getSrc();
                                    // Only sources that LSUtil.ifSiteIn accepts get the LETV cp
                                    // id. All others are sent as -1.
                                    if(LSUtil.ifSiteIn(src)){
                                        itemEntity.setCpId(MZConstantEnumEntity.CpEnum.LETV.getmCp());
                                    }else{
                                        itemEntity.setCpId(-1);
                                    }
                                    // cp name
                                    String srcName = currentItem.getSrcName();
                                    String mzName = CodecUtils.getSearchSourceName(srcName);
                                    // cp key
                                    if(!StringUtils.isEmpty(srcName)) {
                                        itemEntity.setCpKey(srcName);
                                    }
                                    if(!StringUtils.isEmpty(mzName)) {
                                        itemEntity.setCpName(mzName);
                                    }
                                    // albumid
                                    String sourceAid = currentItem.getAid();
                                    try{
                                        // For star works, a null or non-numeric aid only writes a
                                        // log line and setAid is not called. The album and video
                                        // lists below set 0 in that case instead.
                                        itemEntity.setAid(Long.valueOf(sourceAid));
                                    }catch (Exception e){
                                        Log.d("RequestManagerBusiness", "item.getProgramTitle()="+currentItem.getProgramTitle()+" item.getAid()="+sourceAid);
                                    }
                                    // vid
                                    itemEntity.setVid(0L);
                                    // name
                                    if(!StringUtils.isEmpty(currentItem.getProgramTitle())){
                                        itemEntity.setName(currentItem.getProgramTitle());
                                    }
                                    starList.add(itemEntity);
                                }
                            }
                        }
                    }
                }
            }
            // starList, albumList and videoList stay null when nothing qualified. fastjson leaves
            // null fields out by default, so the key is absent from the JSON rather than sent as
            // an empty array.
            entity.setStarAlbumList(starList);
            // 专辑
            ArrayList<MZCheckParamListItemEntity> albumList = null;
            ArrayList<SearchContentAlbumBean> album = result.mAlbum;
            if(null != album && album.size() > 0){
                for(SearchContentAlbumBean item : album) {
                    if(null != item){
                        if(albumList == null){
                            albumList = new ArrayList<MZCheckParamListItemEntity>();
                        }
                        MZCheckParamListItemEntity itemEntity = new MZCheckParamListItemEntity();
                        // content type
                        String mediaType = item.getMediaType();
                        if(CodecUtils.isEqualOrBothEmpty(mediaType, "1")) {
                            itemEntity.setType(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
                        }else{
                            itemEntity.setType(MZConstantEnumEntity.ContentEnum.VIDEO.getmContent());
                        }
                        // cp id
                        String src = item.getSrc();
                        if(LSUtil.ifSiteIn(src)){
                            itemEntity.setCpId(MZConstantEnumEntity.CpEnum.LETV.getmCp());
                        }else{
                            itemEntity.setCpId(-1);
                        }
                        // cp name
                        String srcName = item.getSrcName();
                        String mzName = CodecUtils.getSearchSourceName(srcName);
                        // cp key
                        if(!StringUtils.isEmpty(srcName)) {
                            itemEntity.setCpKey(srcName);
                        }
                        if(!StringUtils.isEmpty(mzName)) {
                            itemEntity.setCpName(mzName);
                        }
                        // albumid
                        String sourceAid = item.getAid();
                        try{
                            // Long.valueOf throws NumberFormatException for null as well as for
                            // non-numeric text, so both cases end with aid 0.
                            itemEntity.setAid(Long.valueOf(sourceAid));
                        }catch (Exception e){
                            itemEntity.setAid(0L);
                            Log.d("RequestManagerBusiness", "item.getProgramTitle()="+item.getProgramTitle()+" item.getAid()="+sourceAid);
                        }
                        // vid
                        String sourceVid = item.getVid();
                        try{
                            // The same applies to vid: a null or unparsable value is sent as 0 and
                            // logged with the title.
                            itemEntity.setVid(Long.valueOf(sourceVid));
                        }catch (Exception e){
                            itemEntity.setVid(0L);
                            Log.d("RequestManagerBusiness", "item.getProgramTitle()="+item.getProgramTitle()+" item.getVid()="+sourceVid);
                        }
                        // name
                        if(!StringUtils.isEmpty(item.getProgramTitle())){
                            itemEntity.setName(item.getProgramTitle());
                        }
                        // 导演, 主演, 主持人, 嘉宾
                        ArrayList<LabelBean> labelList = item.getLabelList();
                        if(null != labelList && labelList.size() > 0){
                            // Label keys "1", "2", "24" and "23" map to director, actor, host and
                            // guest. Other keys and empty values are skipped. A later label with
                            // the same key calls the setter again.
                            for(LabelBean labelBean : labelList){
                                if(null != labelBean){
                                    if(!StringUtils.isEmpty(labelBean.getValue())){
                                        if(StringUtils.equals(labelBean.getKey(), "1")){
                                            itemEntity.setDirector(labelBean.getValue());
                                        }else if(StringUtils.equals(labelBean.getKey(), "2")){
                                            itemEntity.setActor(labelBean.getValue());
                                        }else if(StringUtils.equals(labelBean.getKey(), "24")){
                                            itemEntity.setMaster(labelBean.getValue());
                                        }else if(StringUtils.equals(labelBean.getKey(), "23")){
                                            itemEntity.setGuest(labelBean.getValue());
                                        }
                                    }
                                }
                            }
                        }
                        albumList.add(itemEntity);
                    }
                }
            }
            entity.setAlbumList(albumList);
            // 视频
            ArrayList<MZCheckParamListItemEntity> videoList = null;
            ArrayList<ChannelProgramItemBean> video = result.mVideo;
            if(null != video && video.size() > 0){
                for(ChannelProgramItemBean item : video) {
                    if(null != item){
                        if(videoList == null){
                            videoList = new ArrayList<MZCheckParamListItemEntity>();
                        }
                        MZCheckParamListItemEntity itemEntity = new MZCheckParamListItemEntity();
                        // 因为是视频，content type 必然是视频
                        itemEntity.setType(MZConstantEnumEntity.ContentEnum.VIDEO.getmContent());
                        // cp id
                        String src = item.getSrc();
                        if(LSUtil.ifSiteIn(src)){
                            itemEntity.setCpId(MZConstantEnumEntity.CpEnum.LETV.getmCp());
                        }else{
                            itemEntity.setCpId(-1);
                        }
                        // cp name
                        String srcName = item.getSrcName();
                        String mzName = CodecUtils.getSearchSourceName(srcName);
                        // cp key
                        if(!StringUtils.isEmpty(srcName)) {
                            itemEntity.setCpKey(srcName);
                        }
                        if(!StringUtils.isEmpty(mzName)) {
                            itemEntity.setCpName(mzName);
                        }
                        // albumid
                        String sourceAid = item.getAid();
                        try{
                            itemEntity.setAid(Long.valueOf(sourceAid));
                        }catch (Exception e){
                            itemEntity.setAid(0L);
                            Log.d("RequestManagerBusiness", "item.getProgramTitle()="+item.getProgramTitle()+" item.getAid()="+sourceAid);
                        }
                        // vid
                        String sourceVid = item.getVid();
                        try{
                            itemEntity.setVid(Long.valueOf(sourceVid));
                        }catch (Exception e){
                            itemEntity.setVid(0L);
                            Log.d("RequestManagerBusiness", "item.getProgramTitle()="+item.getProgramTitle()+" item.getVid()="+sourceVid);
                        }
                        // name
                        if(!StringUtils.isEmpty(item.getProgramTitle())){
                            itemEntity.setName(item.getProgramTitle());
                        }
                        videoList.add(itemEntity);
                    }
                }
            }
            entity.setVideoList(videoList);
        }
        return JSONObject.toJSONString(entity);
    }

    /**
     * 获取魅族服务器查询的请求参数
     * @param searchIconName 未使用
     * @param searchType 搜索的类型
     * @param searchKey 搜索关键字
     * @param imei imei的值
     * @param accessToken accessToken的值
     * @param statSerialNumber 统计序列号
     * @param statId 统计id
     * @return json数据
     */
    public String getMZSearchParamJsonString(String searchIconName, String searchType, String searchKey, String imei, String accessToken, String statSerialNumber, long statId){
        MZSearchParam entity = new MZSearchParam();
        // 设置searchKey
        entity.setKeyword(searchKey);
        // 设置searchType
        entity.setType(searchType);
        // 最多能装载多少条
        entity.setPageSize(50);
        // request当页码
        entity.setPageNum(1);
        // 产品名称
        entity.setProduct(DeviceUtils.getProduct());
        // 正在使用的sdk的版本
        entity.setSupport(String.valueOf(CodecUtils.getSupportSdkVersion()));
        entity.setImei(imei);
        entity.setAccessToken(accessToken);
        String supportVipString = CodecUtils.getSupportVip();
        entity.setVip(supportVipString);
        // stat is always sent as 1.
        entity.setStat(1);
        // mContext must be set before this call, because the version name is read through it.
        entity.setVersion(CodecUtils.getAppVersionName(mContext));
        entity.setStatId(statId);
        entity.setStatSerialNumber(statSerialNumber);
        // platform is 1 on a tablet and 0 otherwise.
        entity.setPlatform(CodecUtils.isTablet()?1:0);
        // searchIconName does not appear in the JSON. Only the fields set above are serialized.
        String result = JSON.toJSONString(entity);
        return result;
    }

    
    /**网搜数据校验服务
     */
    public ResultSearchContentBean getMZCheckResult(SourceType sourceType, String query, String page, ResultSearchContentBean bean, String videojson
            , String albumjson, int pageIndex, String requestId){
        String paramJson=getMZCheckParamJsonString(query,page, bean, videojson, albumjson);
        if(sourceType==SourceType.MZ_MIX){
            MZTotalEntity<MZCheckResultEntity> resultEntity = MZRequestManager.getInstance().getMZSearchCheckFromMZ(paramJson,null);
            if(resultEntity!=null){
            int httpCode=resultEntity.getCode();
            // Redirect codes and codes that are not normal both leave the bean as passed in.
            if(!MZUtil.ifCodeRedirect(httpCode)){//不是跳转
                if(MZUtil.ifCodeNormal(httpCode)){//正常返回
                    MZCheckResultEntity checkEntity = resultEntity.getValue();

                    if(checkEntity!=null){
                        // A result bean is created only when the service returned a check entity.
                        // Otherwise the incoming bean, possibly null, is returned untouched.
                        if(bean==null){
                            bean=new ResultSearchContentBean();
                        }
                        //处理starbean
                        ArrayList<MZCheckResultListItemEntity> list=checkEntity.getCheckStarAlbumList();
                        ArrayList<SearchContentStarBean> stars=bean.mStar;
                        ArrayList<SearchContentStarBean> starbeans=new ArrayList<>();
                        if(list!=null&&list.size()>0){
                            for(MZCheckResultListItemEntity entity:list){//对于每个选择结果entity
                                if(entity!=null&&stars!=null&&stars.size()>0) {//不存在或无效则跳过
                                    for(SearchContentStarBean starBean:stars){//对于每个startbean
                                        if(starBean!=null) {
                                            if (starBean.getWorks() != null && starBean.getWorks().size() > 0) {
                                                for (ChannelProgramItemBean videoBean : starBean.getWorks()) {//对于每条子视频入口
                                                    // A check entry matches a bean when the cp key
                                                    // equals the bean's src name and the numeric aid and
                                                    // vid, written as strings, equal the bean's aid and
                                                    // vid. For example, aid 12 matches only the string
                                                    // "12".
                                                    if (videoBean != null && entity.getCpKey().equals(videoBean.getSrcName()) && ("" + entity.getAid()).equals(videoBean.getAid()) && ("" + entity.getVid()).equals(videoBean.getVid())) {//只处理第一条对应得上的
                                                        if (entity.getReplaceType() == 1 || entity.getReplaceType() == 2) {
                                                            if (entity.getStatus() == 1) {
                                                                MZCheckEntity mzentity = entity.getCheckEntity();//结果类
                                                                if (mzentity != null) {
                                                                    videoBean.setProgramTitle(mzentity.getTitle());
                                                                    videoBean.setAid("" + mzentity.getId());
                                                                    videoBean.setVid("0");
                                                                    videoBean.setCid("");
                                                                    if (mzentity.getOpenType() == MZConstantEnumEntity.OpenTypeEnum.API) {
                                                                    }
                                                                    videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzentity.getOpenType()));
                                                                    videoBean.setMediaType("1");
                                                                    videoBean.setDetailSource(sourceType.getmSourceType());
                                                                    videoBean.setUrl(mzentity.getUrl());
                                                                    videoBean.setSrc("1");
                                                                    videoBean.setSrcName("");
                                                                    videoBean.setImageUrl(mzentity.getImageUrl());
                                                                }
                                                            }
                                                            // A status of 0 deletes the matched work from this
                                                            // star. Status 1 instead rewrites it in place, and
                                                            // the bean stays in the same list.
                                                            if (entity.getStatus() == 0) {
                                                                starBean.getWorks().remove(videoBean);
                                                            }
                                                        }
                                                        if (entity.getReplaceType() == 0) {
                                                        }
                                                        // Only the first work matching this check entry is
                                                        // touched. The break also keeps the loop from
                                                        // continuing after a removal from getWorks().
                                                        break;
                                                    }
                                                }
                                            }
                                            // A star whose works became empty through removals is
                                            // dropped. The break ends the pass over stars for this
                                            // entity, because the list was just modified.
                                            if (starBean.getWorks() == null || starBean.getWorks().size() == 0) {//如果专辑列表为空了则删除
                                                stars.remove(starBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Stars that survive are copied into a new list, which replaces
                        // bean.mStar. A null mStar becomes an empty list.
                        if(stars!=null&&stars.size()>0){
                            starbeans.addAll(stars);
                        }
                        // From here on the same bean object carries the rewritten lists. Callers
                        // holding the old lists still see the removals made above.
                        bean.mStar=starbeans;

                        //处理albumbean
                        list=checkEntity.getCheckAlbumList();
                        ArrayList<SearchContentAlbumBean> albums=bean.mAlbum;
                        ArrayList<SearchContentAlbumBean> albumbeans=new ArrayList<>();
                        if(list!=null&&list.size()>0){
                            for(MZCheckResultListItemEntity entity:list){//对于每个选择结果entity
                                if(entity!=null) {//不存在或无效则跳过
                                    SearchContentAlbumBean albumBean=null;
                                    if(albums!=null&&albums.size()>0) {
                                        for (SearchContentAlbumBean abean : albums) {
                                            if(abean!=null&&entity.getCpKey().equals(abean.getSrcName())&&("" + entity.getAid()).equals(abean.getAid())&&("" + entity.getVid()).equals(abean.getVid())){
                                                // Removing the match from the original list and
                                                // leaving the loop at once keeps the iterator from
                                                // being used after the change. It also ensures that
                                                // whatever remains in albums afterwards is exactly
                                                // the set of beans no check entry matched.
                                                albums.remove(abean);
                                                albumBean=abean;
                                                break;
                                            }
                                        }
                                    }
                                    // Replace types 1 and 2 are handled the same way. Status 1
                                    // fills the bean from the check entity, creating a new bean
                                    // when nothing matched.
                                    if (entity.getReplaceType() == 1 || entity.getReplaceType() == 2) {
                                        if (entity.getStatus() == 1) {
                                            MZCheckEntity mzentity = entity.getCheckEntity();//结果类
                                            if (mzentity != null) {
                                                if(albumBean==null) {
                                                    albumBean=new SearchContentAlbumBean();
                                                }
                                                albumBean.setProgramTitle(mzentity.getTitle());
                                                albumBean.setAid("" + mzentity.getId());
                                                albumBean.setVid("0");
                                                albumBean.setCid("");
                                                // An API open type gives needJump "0" and any other
                                                // type gives "1". Body entries copy this value from
                                                // the album.
                                                if (mzentity.getOpenType() == MZConstantEnumEntity.OpenTypeEnum.API) {
                                                    albumBean.setNeedJump("0");
                                                } else {
                                                    albumBean.setNeedJump("1");
                                                }
                                                albumBean.setMediaType("1");
                                                albumBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzentity.getOpenType()));
                                                albumBean.setDetailSource(sourceType.getmSourceType());
                                                albumBean.setUrl(mzentity.getUrl());
                                                albumBean.setSrc("1");
                                                albumBean.setSrcName("");
                                                albumBean.setImageUrl(mzentity.getImageUrl());
                                                ArrayList<ChannelProgramItemBean> albumItems=null;
                                                ArrayList<MZCheckVideoListItemEntity> videoList=mzentity.getVideoList();
                                                if(videoList!=null&&videoList.size()>0){
                                                    albumBean.setCid(LSProperties.LSConst.mzSearchContentAlbumVarityStyleChannelCidList[0]);
                                                    //处理专辑正文
                                                    if(videoList.size()>=2) {//大于等于两条视频的专辑，最多取两条
                                                        albumItems = new ArrayList<>();
                                                        for (MZCheckVideoListItemEntity videoItemEntity : videoList) {
                                                            if (videoItemEntity != null) {
                                                                ChannelProgramItemBean bean0 = new ChannelProgramItemBean();
                                                                bean0.setProgramTitle(videoItemEntity.getName());
                                                                // A video with an empty name is titled by its sort
                                                                // number, such as "3".
                                                                if(StringUtils.isEmpty(bean0.getProgramTitle())){
                                                                    bean0.setProgramTitle(""+videoItemEntity.getSort());
                                                                }
                                                                bean0.setUrl("");
                                                                bean0.setBehavior(albumBean.getBehavior());
                                                                bean0.setVid("" + videoItemEntity.getId());
                                                                bean0.setAid(albumBean.getAid());
                                                                bean0.setCid(albumBean.getCid());
                                                                bean0.setNeedJump(albumBean.getNeedJump());
                                                                bean0.setMediaType(albumBean.getMediaType());
                                                                bean0.setDetailSource(albumBean.getDetailSource());
                                                                bean0.setSrc(albumBean.getSrc());
                                                                bean0.setSrcName(albumBean.getSrcName());
                                                                albumItems.add(bean0);
                                                            }
                                                            if(albumItems.size()>=2){
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // For more than two videos an extra entry is added
                                                    // that has an empty title, the album URL and label
                                                    // key "25". Five videos, for example, give two items
                                                    // plus this one, three entries in all.
                                                    if(videoList.size()>2&&albumItems!=null&&albumItems.size()>=2){//超过两条视频时追加一项带标签25的入口
                                                        ChannelProgramItemBean bean0=new ChannelProgramItemBean();
                                                        bean0.setProgramTitle("");
                                                        bean0.setUrl(albumBean.getUrl());
                                                        bean0.setVid(albumBean.getVid());
                                                        bean0.setAid(albumBean.getAid());
                                                        bean0.setCid(albumBean.getCid());
                                                        bean0.setNeedJump(albumBean.getNeedJump());
                                                        bean0.setMediaType(albumBean.getMediaType());
                                                        bean0.setDetailSource(albumBean.getDetailSource());
                                                        bean0.setSrc(albumBean.getSrc());
                                                        bean0.setSrcName(albumBean.getSrcName());
                                                        bean0.setBehavior(albumBean.getBehavior());
                                                        ArrayList<LabelBean> labels=new ArrayList<>();
                                                        LabelBean labelBean=new LabelBean();
                                                        labelBean.setKey("25");
                                                        labelBean.setValue("");
                                                        labels.add(labelBean);
                                                        bean0.setLabelList(labels);
                                                        albumItems.add(bean0);
                                                    }
                                                }
                                                //处理按集数排序的专辑正文
                                                videoList=mzentity.getVideoSortList();
                                                if(videoList!=null&&videoList.size()>0){
                                                    albumBean.setCid(LSProperties.LSConst.mzSearchContentAlbumTvStyleChannelCidList[0]);
                                                    if(videoList.size()>=0) {
                                                        albumItems = new ArrayList<>();
                                                        for (MZCheckVideoListItemEntity videoItemEntity : videoList) {
                                                            if (videoItemEntity != null) {
                                                                ChannelProgramItemBean bean0 = new ChannelProgramItemBean();
                                                                bean0.setProgramTitle(""+videoItemEntity.getSort());
                                                                bean0.setVid("" + videoItemEntity.getId());
                                                                bean0.setAid(albumBean.getAid());
                                                                bean0.setCid(albumBean.getCid());
                                                                bean0.setNeedJump(albumBean.getNeedJump());
                                                                bean0.setMediaType(albumBean.getMediaType());
                                                                bean0.setDetailSource(albumBean.getDetailSource());
                                                                bean0.setUrl(albumBean.getUrl());
                                                                bean0.setSrc(albumBean.getSrc());
                                                                bean0.setSrcName(albumBean.getSrcName());
                                                                bean0.setBehavior(albumBean.getBehavior());
                                                                albumItems.add(bean0);
                                                            }
                                                        }
                                                    }
                                                    videoList.size();
                                                }
                                                albumBean.setVideoList(albumItems);
                                            }
                                        }
                                        // A status of 0 under replace type 1 or 2 drops the item.
                                        // The matched bean was already removed from albums, so it
                                        // disappears from the result completely.
                                        if (entity.getStatus() == 0) {
                                            albumBean=null;
                                            continue;
                                        }
                                    }
                                    if (entity.getReplaceType() == 0) {
                                    }
                                    // When an entry replaces nothing (replace type 0, status other
                                    // than 0 and 1, or a null check entity), a matched bean is
                                    // still carried over unchanged into the new order. An
                                    // unmatched entry adds nothing.
                                    if(albumBean!=null){
                                        albumbeans.add(albumBean);
                                    }
                                }
                            }
                        }
                        // Result order is all beans produced by check entries, in check-list
                        // order, followed by any unmatched original albums in their original
                        // order. Entries whose status is 0 are left out.
                        if(albums!=null&&albums.size()>0){
                            albumbeans.addAll(albums);
                        }
                        bean.mAlbum=albumbeans;

                        //处理videobean
                        list=checkEntity.getCheckVideoList();
                        ArrayList<ChannelProgramItemBean> videos=bean.mVideo;
                        ArrayList<ChannelProgramItemBean> videobeans=new ArrayList<>();
                        if(list!=null&&list.size()>0){
                            for(MZCheckResultListItemEntity entity:list){//对于每个选择结果entity
                                if(entity!=null) {//不存在或无效则跳过
                                    ChannelProgramItemBean videoBean=null;
                                    if(videos!=null&&videos.size()>0) {
                                        for (ChannelProgramItemBean vbean : videos) {
                                            if(vbean!=null&&entity.getCpKey().equals(vbean.getSrcName())&&("" + entity.getAid()).equals(vbean.getAid())&&("" + entity.getVid()).equals(vbean.getVid())){
                                                // Same pattern as the album pass. The matched bean
                                                // leaves videos so it is not appended again as a
                                                // leftover, and the break stops iteration right
                                                // after the removal.
                                                videos.remove(vbean);
                                                videoBean=vbean;
                                                break;
                                            }
                                        }
                                    }
                                    if (entity.getReplaceType() == 1 || entity.getReplaceType() == 2) {
                                        if (entity.getStatus() == 1) {
                                            MZCheckEntity mzentity = entity.getCheckEntity();//结果类
                                            if (mzentity != null) {
                                                if(videoBean==null) {
                                                    videoBean=new ChannelProgramItemBean();
                                                }
                                                videoBean.setProgramTitle(mzentity.getTitle());
                                                // Single videos keep the id in vid and leave aid
                                                // empty, with media type "2". Albums and star works
                                                // instead put the id in aid and use media type "1".
                                                videoBean.setAid("");
                                                videoBean.setVid("" + mzentity.getId());
                                                videoBean.setCid("");
                                                if (mzentity.getOpenType() == MZConstantEnumEntity.OpenTypeEnum.API) {
                                                    videoBean.setNeedJump("0");
                                                } else {
                                                    videoBean.setNeedJump("1");
                                                }
                                                videoBean.setMediaType("2");
                                                videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzentity.getOpenType()));
                                                videoBean.setDetailSource(sourceType.getmSourceType());
                                                videoBean.setUrl(mzentity.getUrl());
                                                videoBean.setSrc("1");
                                                videoBean.setSrcName("");
                                                videoBean.setImageUrl(mzentity.getImageUrl());
                                            }
                                        }
                                        if (entity.getStatus() == 0) {
                                            videoBean=null;
                                            continue;
                                        }
                                    }
                                    if (entity.getReplaceType() == 0) {
                                    }
                                    if(videoBean!=null){
                                        videobeans.add(videoBean);
                                    }
                                }
                            }
                        }
                        if(videos!=null&&videos.size()>0){
                            videobeans.addAll(videos);
                        }
                        bean.mVideo=videobeans;

                    }
                }
            }
            }
        }
        return bean;
    }

    /*多条视频播放详情ID查询服务
     * vids最多100个视频用逗号连接的字符串
     * */
    public synchronized List<MZSearchVideoEntity> getSearchVideoInfosSplited(String vids){
        MZTotalEntity<List<MZSearchVideoEntity>> totalEntity=MZRequestManager.getInstance().getSearchVideoInfos("",vids);
        int httpCode;
        if(totalEntity!=null){
            httpCode=totalEntity.getCode();
            if(MZUtil.ifCodeNormal(httpCode)&&totalEntity!=null&&totalEntity.getValue()!=null&&totalEntity.getValue().size()>0){
                return totalEntity.getValue();
            }
        }
        return null;
    }

    /*多条视频播放详情ID查询服务
     * 可传入大于一百个，按每一百个分批查询
     * */
    public synchronized List<MZSearchVideoEntity> getSearchVideoInfosAll(ArrayList<String> vids){
        StringBuilder builder=new StringBuilder();
        List<MZSearchVideoEntity> results=new ArrayList();
        int count=0;
        for(String vid:vids){
            if(count!=0){
                builder.append(',');
            }
            builder=builder.append(vid);
            ++count;
            // Sends a request every 100 ids and once more at the last id. For 250 ids that means
            // three requests, of 100, 100 and 50 ids. An empty list sends nothing and returns an
            // empty list.
            if(count%100==0&&count!=0||count==vids.size()){
                List<MZSearchVideoEntity> batch=getSearchVideoInfosSplited(builder.toString());
                if(batch!=null&&batch.size()>0){
                    results.addAll(batch);
                }
                // The builder is replaced after each batch, so the next batch begins without a
                // stray leading comma. The count test above keeps running across batches.
                builder=new StringBuilder();
            }
        }
        return results;
    }

    /*多条视频播放详情ID查询服务
     * */
    public synchronized ResultSearchContentBean getSearchVideoInfos(SourceType type,ResultSearchContentBean bean,List<MZSearchVideoEntity> results){
        Map<String,MZSearchVideoEntity> searchVideoEntityMap=new HashMap<>();
        // When two entities share an id, the later one wins. Lookups below use each item's vid as
        // the key.
        for(MZSearchVideoEntity entity:results){
            searchVideoEntityMap.put(entity.getId(),entity);
        }
        //处理star关联专辑正文
        if(bean.mStar!=null&&bean.mStar.size()>0){
            for(SearchContentStarBean starBean:bean.mStar){
                if(starBean.getWorks()!=null&&starBean.getWorks().size()>0){
                    for(ChannelProgramItemBean videoBean:starBean.getWorks()){
                        // Only items with behavior "7" are refreshed with behavior, title and play
                        // URL from the fetched entities. Items without a fetched entity keep their
                        // current values.
                        if(videoBean.getBehavior()=="7"){
                            MZSearchVideoEntity entity=searchVideoEntityMap.get(videoBean.getVid());
                            if(entity!=null) {
                                videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, entity.getOpentype()));
                                videoBean.setProgramTitle(entity.getTitle());
                                videoBean.setUrl(entity.getPlayUrl());
                            }
                        }
                    }
                }

            }

        }
        //处理视频集列表
        if(bean.mAlbum!=null&&bean.mAlbum.size()>0){
            for(SearchContentAlbumBean albumBean:bean.mAlbum){
                if(albumBean.getVideoList()!=null&&albumBean.getVideoList().size()>0){
                    boolean ifHasJump=false;//存在可跳转的正文
                    for(ChannelProgramItemBean videoBean:albumBean.getVideoList()){
                        if(videoBean.getBehavior()=="7"){
                            MZSearchVideoEntity entity=searchVideoEntityMap.get(videoBean.getVid());
                            if(entity!=null) {
                                videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, entity.getOpentype()));
                                videoBean.setProgramTitle(entity.getTitle());
                                videoBean.setUrl(entity.getPlayUrl());
                                // The album takes its behavior and URL from refreshed entries only
                                // until one entry with a non-empty vid or URL has been seen.
                                // Usually this is the first refreshed entry.
                                if(!ifHasJump) {
                                    albumBean.setBehavior(videoBean.getBehavior());
                                    albumBean.setUrl(videoBean.getUrl());
                                }
                                // A refreshed entry whose behavior is not "2" clears the album's
                                // all-jump flag. Entries that are not refreshed never change it.
                                if(videoBean.getBehavior()!="2"){
                                    albumBean.setIfAllJump(false);
                                }
                            }
                        }else if(videoBean.getBehavior()=="4"){//4标识需要请求imgUrl
                            MZSearchVideoEntity entity=searchVideoEntityMap.get(videoBean.getVid());
                            if(entity!=null) {
                                videoBean.setImageUrl(entity.getImageUrl());
                            }
                        }
                        if(!ifHasJump&&(!StringUtils.isEmpty(videoBean.getVid())||!StringUtils.isEmpty(videoBean.getUrl()))){
                            ifHasJump=true;
                        }

                    }
                }
            }
        }
        //处理视频列表
        if(bean.mVideo!=null&&bean.mVideo.size()>0){
            for(ChannelProgramItemBean bean0:bean.mVideo){
                if(bean0.getBehavior()=="7"){
                    MZSearchVideoEntity entity=searchVideoEntityMap.get(bean0.getVid());
                    if(entity!=null) {
                        bean0.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, entity.getOpentype()));
                        bean0.setProgramTitle(entity.getTitle());
                        bean0.setUrl(entity.getPlayUrl());
                    }
                }
            }
        }

        return bean;

    }

    /***
     * <p>
     * 获取下载状态并将状态填入每一项的播放列表中
     */
    public synchronized void getTudouDownloadFlags(ArrayList<ChannelProgramDetailVideoItemBean> beans){
        StringBuilder builder=new StringBuilder();
        for(ChannelProgramDetailVideoItemBean bean0:beans){
            if(bean0.getPlayList()!=null){
                for(ChannelProgramDetailVideoItemBean.PlayItem item:bean0.getPlayList()){
                    if(item.ifDownload&&(item.cp=="6")){//土豆
                        if(builder.length()>0){
                            builder.append(",");
                        }
                        builder.append(item.vid);
                        // Later items in the same album are not queried, so their flags are not
                        // verified.
                        break;//一旦发现子项目可下载，则跳过该专辑
                    }
                }
            }
        }
        if(builder.length()>0){
            String vids=builder.toString();
            TDDownloadStatusEntity tdDownloadStatus=TDRequestManager.getInstance().getTDDownloadStatus(vids);
            if(tdDownloadStatus!=null&&tdDownloadStatus.getResult()!=null&&tdDownloadStatus.getResult().size()>0){
                HashMap<String,Integer> downFlags=new HashMap<String, Integer>();
                for(TDDownloadEntity tdDownloadEntity:tdDownloadStatus.getResult()){
                    // The flag map grows one result at a time, and every bean is re-scanned after
                    // each addition. An album is updated only once its queried vid is present.
                    downFlags.put(tdDownloadEntity.getItem_code(),tdDownloadEntity.getIsdownload());
                    for(ChannelProgramDetailVideoItemBean bean0:beans){
                        if(bean0.getPlayList()!=null){
                            for(ChannelProgramDetailVideoItemBean.PlayItem item:bean0.getPlayList()){
                                if(item.ifDownload&&item.cp=="6"){
                                    Integer downFlag=downFlags.get(item.vid);
                                    if(downFlag!=null) {
                                        // A flag of 1 keeps the item downloadable. Any other value
                                        // marks it not downloadable and disables download for the
                                        // whole album.
                                        item.ifDownload = downFlag == 1;
                                        if(!item.ifDownload){
                                            bean0.setAllownDownload(false);
                                            List<ChannelProgramDetailVideoItemBean.PlayItem> playItemList=bean0.getPlayList();
                                            for(ChannelProgramDetailVideoItemBean.PlayItem playItem:playItemList){
                                                bean0.setAllownDownload(false);
                                            }
                                        }
                                    }
                                    // Only the first downloadable cp "6" item per album is looked
                                    // at, which matches the item chosen for the request.
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
        return;
    }

    


    /** WS */
    // 获取token
    private ResultBaseBean<String> getToken(SourceType yugaoSource,  int position,
            String searchString, String rule, String orderby) {
        // Returns null for any source other than WS. On success the token is also cached in
        // ConstansBean.sWeishiToken, which the play address requests read later.
        ResultBaseBean<String> resultObj = null;
        if(yugaoSource == SourceType.WS){
            WSBaseEntity<WSTokenItemEntity> response = WSRequestManager.getInstance().getTokenFromWS(rule, orderby);
            int ret = 0;
            int errcode = 0;
            String errmsg = "";
            String token = null;
            if (response != null) {
                ret = response.getRet();
                errcode = response.getErrcode();
                errmsg = response.getMsg();
                if (WSUtil.ifRetSuccess(ret)) {
                    WSTokenItemEntity data = response.getData();
                    token = (data!=null)?data.getAccess_token():null;
                    if (!StringUtils.isEmpty(token)) {
                        resultObj = new ResultBaseBean<String>();
                        resultObj.mStatus = new DataStatusBean();
                        resultObj.mStatus.setStatus("1");
                        resultObj.mDataUrl = response.getDataUrl();
                        resultObj.mData = token;
                        ConstansBean.sWeishiToken = token;
                    }

                }
                // The token is written out only when it is null or empty. Any real token is logged
                // as "***".
                Log.d("RequestManagerBusiness", "getToken ret=" + ret + " errcode=" + errcode + " errmsg=" + errmsg
                        + " token=" + (StringUtils.isEmpty(token) ? token : "***"));
            } else {
                Log.d("RequestManagerBusiness", "getToken response is null");
            }

            // An empty token, whether from a null response, a failed ret or a blank access_token,
            // retries with position + 1. Once WSUtil.ifMaxRedirectNum(position) holds, status "3"
            // is returned instead. So the method never returns null for WS.
            if (StringUtils.isEmpty(token)) {
                if (!WSUtil.ifMaxRedirectNum(position)) {
                    resultObj = getToken(yugaoSource, position + 1, searchString, rule, orderby);
                } else {
                    resultObj = new ResultBaseBean<String>();
                    resultObj.mStatus = new DataStatusBean();
                    resultObj.mStatus.setStatus("3");
                }
            }
        }

        return resultObj;
    }

    // 单个播放地址
    private ResultBaseBean<ArrayList<String>> getPlayAddress(SourceType yugaoSource,
                    int position, String searchString, String rule, String token, String contentType, String user, String field) {
        ResultBaseBean<ArrayList<String>> resultObj = null;
        if(yugaoSource == SourceType.WS){
            WSBaseEntity<WSPlayAddressEntity> response = WSRequestManager.getInstance().getWSPlayAddressFromWS(rule, token, contentType, user, field);
            int ret = 0;
            // -1 rather than 0, so that a null response still passes a defined errcode to
            // WSUtil.ifUserDelete.
            int errcode = -1;
            String errmsg = "";

            boolean success = false;
            ArrayList<String> contentArrayUrl = null;
            if (response != null) {
                ret = response.getRet();
                errcode = response.getErrcode();
                errmsg = response.getMsg();
                if (WSUtil.ifRetSuccess(ret)) {
                    WSPlayAddressEntity dataObj = response.getData();
                    if(dataObj!=null) {
                        Object urlObject = dataObj.getUrl();
                        if(urlObject != null){

                            String content = null;
                            contentArrayUrl = new ArrayList<String>();
                            JSONObject urlGroup = null;
                            // Only a JSONObject url is read. Any other type leaves the list empty,
                            // so success stays false and the retry path runs.
                            if(urlObject instanceof JSONObject) {
                                urlGroup = (JSONObject) urlObject;
                            }

                            if(urlGroup != null){
                                Set<String> keySet = urlGroup.keySet();
                                for (String entity : keySet) {
                                    // Each value is cast to String. Empty values are skipped, and
                                    // only a non-empty list counts as success.
                                    content = (String) urlGroup.get(entity);
                                    if (!StringUtils.isEmpty(content)) {
                                        contentArrayUrl.add(content);
                                        Log.d("RequestManagerBusiness", "getPlayAddress playUrl=" + content);
                                    }
                                }
                                if (contentArrayUrl.size() > 0) {
                                    success = true;
                                    resultObj = new ResultBaseBean<ArrayList<String>>();
                                    resultObj.mStatus = new DataStatusBean();
                                    resultObj.mStatus.setStatus("1");
                                    resultObj.mData = contentArrayUrl;
                                    resultObj.mDataUrl = response.getDataUrl();
                                }
                            }
                        }
                    }
                }
                Log.d("RequestManagerBusiness", "getPlayAddress ret=" + ret + " errcode=" + errcode + " errmsg=" + errmsg
                        + " token=" + (StringUtils.isEmpty(token) ? token : "***"));
            } else {
                Log.d("RequestManagerBusiness", "getPlayAddress response is null");
            }

            // On any failure a fresh token is requested first, then the request is retried with
            // the newly cached sWeishiToken. getToken starts at position 0 here, so it has its own
            // retry budget apart from this method's position. Its return value is ignored; only
            // the cached static is used.
            if (!success) {
                if (!WSUtil.ifMaxRedirectNum(position)) {
                    getToken(yugaoSource, 0, null,
                            rule, null);
                    resultObj = getPlayAddress(yugaoSource, position + 1, searchString, rule, ConstansBean.sWeishiToken, contentType, user, field);
                } else {
                    resultObj = new ResultBaseBean<ArrayList<String>>();
                    resultObj.mStatus = new DataStatusBean();
                    // The final status depends on errcode and errmsg from the last attempt.
                    // errcode stays -1 when that attempt got no response at all.
                    if(WSUtil.ifUserDelete(errcode, errmsg)){
                        resultObj.mStatus.setStatus("6");
                    } else {
                        resultObj.mStatus.setStatus("3");
                    }
                }
            }
        }

        return resultObj;
    }

    // 单个播放地址
    public ResultBaseBean<ArrayList<String>> getPlayAddress(SourceType source, String vidStr, String vidsStr, String types) {
        ResultBaseBean<ArrayList<String>> resultObj = null;
        if(source == SourceType.WS){
            // A token is fetched only when none is cached. A stale cached token is refreshed by
            // the retry path in the private overload.
            if (StringUtils.isEmpty(ConstansBean.sWeishiToken)) {
                getToken(source, 0, null,
                        null, null);
            }
            resultObj = getPlayAddress(source, 0, null,
                    null, ConstansBean.sWeishiToken, vidStr, vidsStr, types);
        }
        return resultObj;
    }

    /**
     * Synchronized, so recursive retries and concurrent callers do not overlap on this instance.
     */
    public synchronized ResultBean<PlayHistoryEntity> getPlayHistoryListSync(SourceType yugaoSource, int startIndex, int limit,
                    String user, int position, String field) {
        ResultBean<PlayHistoryEntity> resultBean = null;
        if(yugaoSource == SourceType.MZ_MIX){
            MZTotalEntity<List<MzPlayHistoryV3Entity>> mzTotalEntity = MZRequestManager.getInstance().getPlayHistoryListSyncFromMZByPage(startIndex, limit, user, field);
            if (mzTotalEntity != null) {
                int code = mzTotalEntity.getCode();
                // A redirect code is retried only when the response carries no redirect target. A
                // non-empty redirect is not followed and yields status "-1", as does running out
                // of retries.
                if (MZUtil.ifCodeRedirect(code)) {
                    if (StringUtils.isEmpty(mzTotalEntity.getRedirect())) {
                        if (!MZUtil.ifMaxRedirectNum(position)) {
                            resultBean = getPlayHistoryListSync(yugaoSource, startIndex, limit, user, position + 1, field);
                        } else {
                            resultBean = new ResultBean<PlayHistoryEntity>();
                            resultBean.mStatus = new DataStatusBean();
                            resultBean.mStatus.setStatus("-1");
                        }
                    } else {
                        resultBean = new ResultBean<PlayHistoryEntity>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    resultBean = new ResultBean<PlayHistoryEntity>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");
                    // A normal code can still carry an invalid-token message. Status becomes "5",
                    // but the history list is still filled in.
                    if(MZUtil.InvailedToken(mzTotalEntity.getMessage())){
                        resultBean.mStatus.setStatus("5");
                    }
                    List<MzPlayHistoryV3Entity> list = mzTotalEntity.getValue();//进行了判空
                    // mData stays null when the server list is null or empty. Null items are
                    // skipped.
                    if (list != null && list.size() > 0) {
                        resultBean.mData = new ArrayList<PlayHistoryEntity>();
                        PlayHistoryEntity playHistoryEntity = null;
                        for (MzPlayHistoryV3Entity mzPlayHistoryEntity : list) {
                            if (mzPlayHistoryEntity != null) {
                                playHistoryEntity = new PlayHistoryEntity();

                                playHistoryEntity.setAid(mzPlayHistoryEntity.getAid());
                                playHistoryEntity.setVid(mzPlayHistoryEntity.getVid());
                                playHistoryEntity.setVideoTitle(mzPlayHistoryEntity.getTitle());
                                playHistoryEntity.setLastAccess(mzPlayHistoryEntity.getLastAccess());
                                playHistoryEntity.setDuration(mzPlayHistoryEntity.getDuration());
                                // cpId comes from the outer response, so every entry of one page
                                // shares it.
                                playHistoryEntity.setCpId(mzTotalEntity.getCpId());

                                playHistoryEntity.setVip(mzPlayHistoryEntity.isVip());
                                // seconds to milliseconds
                                playHistoryEntity.setPosition(mzPlayHistoryEntity
                                                .getEndPosition() * 1000);
                                playHistoryEntity.setImageUrl(mzPlayHistoryEntity
                                                .getImageUrl());
                                // The cp ids mirror aid and vid unchanged.
                                playHistoryEntity.setCpAid(mzPlayHistoryEntity.getAid());
                                playHistoryEntity.setCpVid(mzPlayHistoryEntity.getVid());
                                playHistoryEntity.setPlaySource(1);
                                playHistoryEntity.setPlaySubSource(1);
                                playHistoryEntity.setItemVid(mzPlayHistoryEntity.getVid());
                                playHistoryEntity.setProxyId(true);
                                playHistoryEntity.setDetailSource(SourceType.MZ_MIX.getmSourceType());
                                playHistoryEntity.setChannelType(ConstantBusiness.MediaTypeContant.changeMediaType(yugaoSource, String.valueOf(mzPlayHistoryEntity.getType())));
                                resultBean.mData.add(playHistoryEntity);
                            }
                        }
                    }
                } else if(MZUtil.InvailedToken(code)) {
                    resultBean = new ResultBean<PlayHistoryEntity>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("5");
                } else {
                    resultBean = new ResultBean<PlayHistoryEntity>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");
                }
            }
        }

        return resultBean;
    }

    public ResultSyncBean<UserDataReportSyncParamBean, Object> getTuDouRegister(SourceType yugaoSource, UserDataReportSyncParamBean mParam, int position, String field) {
        ResultSyncBean<UserDataReportSyncParamBean, Object> resultBean = null;
        if (yugaoSource == SourceType.MZ_MIX) {
            // The server time is fetched before registering and sent with the request. It is 0
            // whenever that lookup fails.
            long time = getSystemTime(yugaoSource, 0, null);
            // mParam must be non-null; its fields are read here before any check.
            MZTotalEntity<String> mzRegisterEntity = MZRequestManager.getInstance().getTuDouRegisterFromMZ(mParam.imei, mParam.version, mParam.supportSDK, mParam.deviceType, mParam.accessToken, mParam.cPConsociationType, time, mParam.preFromPage, field);
            if (mzRegisterEntity != null) {
                int code = mzRegisterEntity.getCode();
                if (MZUtil.ifCodeRedirect(code)) {
                    if (StringUtils.isEmpty(mzRegisterEntity.getRedirect())) {
                        if (!MZUtil.ifMaxRedirectNum(position)) {
                            resultBean = getTuDouRegister(yugaoSource, mParam, position + 1, field);
                        } else {
                            resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                            // Every non-null result carries the caller's mParam back.
                            resultBean.mParam = mParam;
                            resultBean.mStatus = new DataStatusBean();
                            resultBean.mStatus.setStatus("-1");
                        }
                    } else {
                        resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                        resultBean.mParam = mParam;
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    resultBean.mParam = mParam;
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");
                    resultBean.mData = mzRegisterEntity.getValue();
                } else {
                    resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    resultBean.mParam = mParam;
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");
                }
            }
        }
        return resultBean;
    }

    /**
     * Returns 0 for a non-MZ_MIX source, a null response, an unknown code, a redirect with a
     * target, or exhausted retries. Callers cannot tell these cases apart from a real value of 0.
     */
    public long getSystemTime(SourceType yugaoSource, int position, String field) {
        long resultBean = 0;
        if(yugaoSource == SourceType.MZ_MIX){
            MZTotalEntity<Long> tuDouResponse = MZRequestManager.getInstance().getSystemTimeFromMZ(field);
            if (tuDouResponse != null) {
                int code = tuDouResponse.getCode();
                if (MZUtil.ifCodeRedirect(code)) {
                    if (StringUtils.isEmpty(tuDouResponse.getRedirect())) {
                        if (!MZUtil.ifMaxRedirectNum(position)) {
                            return getSystemTime(yugaoSource, position + 1, field);
                        }
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    return tuDouResponse.getValue();
                }
            }
        }

        return resultBean;
    }

    public synchronized ResultBean<SearchResultTypeBean> getServerInfo(SourceType yugaoSource, String userAediaId, int position, String field) {
        ResultBean<SearchResultTypeBean> resultBean = null;
        if(yugaoSource == SourceType.MZ_MIX){
            //如果有一项为空的话，就获取
            if ((StringUtils.isEmpty(ConstansBean.squareDomain)
                            || StringUtils.isEmpty(ConstansBean.userDomain)
                            || StringUtils.isEmpty(ConstansBean.statDomain)
                            || StringUtils.isEmpty(ConstansBean.cPConsociationType))) {
                MZTotalEntity<MZServerInfoEntity> mzServerInfoEntityResponse = MZRequestManager.getInstance().getServerInfoFromMZ(userAediaId, field);
                if (mzServerInfoEntityResponse != null) {
                    int code = mzServerInfoEntityResponse.getCode();
                    if (MZUtil.ifCodeRedirect(code)) {
                        if (StringUtils.isEmpty(mzServerInfoEntityResponse.getRedirect())) {
                            if (!MZUtil.ifMaxRedirectNum(position)) {
                                resultBean = getServerInfo(yugaoSource, userAediaId, position + 1, field);
                            } else {
                                resultBean = new ResultBean<SearchResultTypeBean>();
                                resultBean.mStatus = new DataStatusBean();
                                resultBean.mStatus.setStatus("-1");
                            }
                        } else {
                            resultBean = new ResultBean<SearchResultTypeBean>();
                            resultBean.mStatus = new DataStatusBean();
                            resultBean.mStatus.setStatus("-1");
                        }
                    } else if (MZUtil.ifCodeNormal(code)) {
                        resultBean = new ResultBean<SearchResultTypeBean>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        MZServerInfoEntity value = mzServerInfoEntityResponse.getValue();
                        if (value != null) {
                            // All four statics are overwritten from the response, even if some of
                            // the new values are empty. In that case the next call requests again.
                            ConstansBean.squareDomain = value.getSquareDomain();
                            ConstansBean.userDomain = value.getUserDomain();
                            ConstansBean.statDomain = value.getStatDomain();
                            // getConsociationType() is dereferenced without a null check.
                            ConstansBean.cPConsociationType = value.getConsociationType().getmCPConsociationType();
                            if (!StringUtils.isEmpty(ConstansBean.squareDomain) && !StringUtils.isEmpty(ConstansBean.userDomain) && !StringUtils.isEmpty(ConstansBean.statDomain) && !StringUtils.isEmpty(ConstansBean.cPConsociationType)) {
                            }
                        }
                    } else {
                        resultBean = new ResultBean<SearchResultTypeBean>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
        }

        return resultBean;
    }

    /**判断是否收藏了专辑或者子集*/
    public MZTotalEntity<Boolean> isCollected(boolean isVideo, String albumId ,String vid, String userId ,String token ,String cpId){
        String type = "";
        String id = "";
        // A video is looked up by vid and an album by albumId. The other id is ignored.
        if (isVideo){
            id = vid;
            type = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        } else {
            id = albumId;
            type = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        }
        return MZRequestManager.getInstance().isCollected(id ,type ,userId, token ,cpId);
    }

    /**获取用户添加到播放列表的视频*/
    public MZVideoPlayList getMZUserPlayList(String userId, String token, String cpId) {
        MZVideoPlayList mzVideoPlayList = null;
        MZTotalEntity<MZVideoPlayList> response = MZRequestManager.getInstance().getMZUserPlayList(userId, token, cpId);
        // Success is judged from the message text, not from the code. Any failure yields null.
        if (response != null && MZUtil.Success(response.getMessage())){
            mzVideoPlayList = response.getValue();
        }
        return mzVideoPlayList;
    }

    public ArrayList<FilterTypeSubItemBean> getSelfChannelFilter(SourceType yugaoSource, String user) {
        ArrayList<FilterTypeSubItemBean> resultBean = null;
        if(yugaoSource == SourceType.MZ_MIX){
            MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>> mzTotalEntity = MZRequestManager.getInstance().getSelfChannelFilterFromMZ(user);
            // The header status and the shared selfChannelFilter are touched only on a normal
            // response. On failure both keep their previous state and null is returned.
            if (mzTotalEntity != null && MZUtil.ifCodeNormal(mzTotalEntity.getCode())) {
                ConstansBean.typeFilterHeadStatus.setStatus("1");
                ArrayList<MZChannelFilterOptionItemEntity> list = mzTotalEntity.getValue();//进行了判空
                if (list != null && list.size() > 0) {
                    resultBean = new ArrayList<FilterTypeSubItemBean>();
                    FilterTypeSubItemBean filterTypeSubItemBeanChannelSub = null;
                    for (MZChannelFilterOptionItemEntity mzEntity : list) {
                        if (mzEntity != null) {
                            filterTypeSubItemBeanChannelSub = new FilterTypeSubItemBean();
                            // The numeric id is turned into a String by concatenation. The key is
                            // always empty.
                            filterTypeSubItemBeanChannelSub.setId(mzEntity.getId() + "");
                            filterTypeSubItemBeanChannelSub.setName(mzEntity.getName());
                            filterTypeSubItemBeanChannelSub.setKey("");
                            resultBean.add(filterTypeSubItemBeanChannelSub);
                        }
                    }
                } else {
                    // An empty or missing list marks the header status "2" and clears the shared
                    // filter list.
                    ConstansBean.typeFilterHeadStatus.setStatus("2");
                    resultBean = null;
                }
                // The shared list is replaced, not appended to, so it always mirrors the latest
                // successful response.
                ConstansBean.selfChannelFilter.clear();
                if (resultBean != null) {
                    ConstansBean.selfChannelFilter.addAll(resultBean);
                }
            }
        }

        return resultBean;
    }

    /**
     * Selects which self channel endpoint getSelfChannelListData calls. It also selects the album
     * id and the fallback template.
     */
    public enum SelfChannelEnum{
        SelfChannelList,
        SelfChannelVideos,
        SelfChannelCategorys
    }

    

    /**
     * Converts one page of self channel data (list, videos or categories) into template beans. pn
     * and ps are passed through unchanged, and isTemplate is not used.
     */
    public ResultChannelProgramBean getSelfChannelListData(RequestManagerBusiness.SourceType sourceType, SelfChannelEnum type, String cp,
                                                           String cpUserId, String channelId, int pn, int ps, int isTemplate, String accessToken)
    {
        MZTotalEntity<MZSimpleDataListEntity> mTotalEntity = null;
        if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
            switch (type) {
                case SelfChannelList:
                    mTotalEntity = MZRequestManager.getInstance().getSelfChannelListFromMZ(cp, pn, ps, accessToken);
                    break;
                case SelfChannelVideos:
                    mTotalEntity = MZRequestManager.getInstance().getSelfChannelVideosFromMZ(cpUserId, channelId, pn, ps, accessToken);
                    break;
                case SelfChannelCategorys:
                    mTotalEntity = MZRequestManager.getInstance().getSelfChannelCategorysFromMZ(cpUserId, pn, ps, accessToken);
                    break;
            }
            // Only a normal code builds a result. Any other code, a null response, or a source
            // other than MZ_MIX returns null, so callers cannot tell a failed request from an
            // unsupported source.
            if (mTotalEntity != null && MZUtil.ifCodeNormal(mTotalEntity.getCode())) {
                ResultChannelProgramBean resultChannelProgramBean = new ResultChannelProgramBean();
                resultChannelProgramBean.mStatus = new DataStatusBean();
                resultChannelProgramBean.mStatus.setStatus("1");
                resultChannelProgramBean.mDataUrl = mTotalEntity.getDataUrl();

                List<MZSimpleDataEntity> listVideo = null;
                MZSimpleDataListEntity entity = mTotalEntity.getValue();
                if (entity != null) {
                    listVideo = entity.getDataList();
                }
                // A null data list leaves mData null, while an empty list gives an empty mData, so
                // the two cases stay distinguishable.
                if (listVideo != null) {
                    //转换数据
                    resultChannelProgramBean.mData = new ArrayList<TemplateContentBean>();
                    TemplateContentBean bean = null;
                    String content = null;
                    float score = 0;
                    for (MZSimpleDataEntity data : listVideo) {

                        bean = new TemplateContentBean();

                        String openType = data.getOpenType();
                        content = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, openType);

                        // An open type with no mapping falls back to "1", single-video behaviour,
                        // so every item always has a behaviour.
                        if (StringUtils.isEmpty(content)) {
                            content = "1"; //默认为单视频行为
                        }
                        bean.setcBehavior(content);

                        MZConstantEnumEntity.ContentEnum mediaType = data.getContentEnum();
                        content = ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mediaType);

                        bean.setcMediaType(content);

                        bean.setcVid(data.getId()+"");
                        // Default album id is the item's own id. Only the channel videos list
                        // replaces it with the real album id below.
                        bean.setcAid(data.getId() + "");//默认为自身
                        bean.setIsCertificate(data.isCertificate());
                        switch (type) {
                            case SelfChannelVideos:
                                bean.setcAid(data.getAlbumId());
                                break;
                            default:
                                break;

                        }

                        bean.setcTitle(data.getTitle());

                        ArrayList<LabelBean> mLabelList = new ArrayList<LabelBean>();
                        if(data.getNewest() != null && data.getNewest().size() > 0 ){
                            for(MZNewestObjectEntity newest: data.getNewest()){
                                if(newest != null) {
                                    String labelType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, newest.getNewestEnum().getValue());
                                    Object object = newest.getData();
                                    if(!StringUtils.isEmpty(labelType) && object != null) {
                                        LabelBean labelBean = null;
                                        // Label type "1" is a score. It is shown only when it
                                        // parses as a float above 0.5, so "7.8" becomes a label
                                        // with key "0" and value "7.8", while "0.5" or "0" gives
                                        // no label. A non-numeric string throws inside the try and
                                        // is dropped, not failing the whole list.
                                        if (StringUtils.equals(labelType, "1")) {//评分
                                            try {
                                            if (object instanceof String) {
                                                score = Float.valueOf((String) object);
                                                if (score > 0.5f) {
                                                    labelBean = new LabelBean();
                                                    labelBean.setKey("0");
                                                    labelBean.setValue(score + "");

                                                    mLabelList.add(labelBean);
                                                }
                                            }
                                            } catch (Exception e) {

                                            }
                                        }
                                        // Reset for each newest entry, so text from an earlier
                                        // entry is never reused when this entry's data is not a
                                        // String.
                                        String labelInfo = "";
                                        // Types "2" and "3" both become text labels with key "-1",
                                        // only the score label uses key "0".
                                        if (StringUtils.equals(labelType, "2")) {//播放信息
                                            if (object instanceof String) {
                                                labelInfo = (String) object;
                                            }

                                            if (!StringUtils.isEmpty(labelInfo)) {
                                                labelBean = new LabelBean();
                                                labelBean.setValue(labelInfo);
                                                labelBean.setKey("-1");

                                                mLabelList.add(labelBean);
                                            }

                                        }
                                        if (StringUtils.equals(labelType, "3")) {// 附属文案
                                            if (object instanceof String) {
                                                labelInfo = (String) object;
                                            }

                                            if (!StringUtils.isEmpty(labelInfo)) {
                                                labelBean = new LabelBean();
                                                labelBean.setValue(labelInfo);
                                                labelBean.setKey("-1");

                                                mLabelList.add(labelBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        bean.setLabelList(mLabelList);
                        bean.setcImageUrl(data.getImageUrl());

                        ArrayList<MZPlayAddressEntity> playAddressList = data.getAddresses();
                        // The play list is only set when there is at least one address. Null
                        // entries are skipped, so it may still end up empty.
                        if (playAddressList != null && playAddressList.size() > 0) {
                            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
                            for (MZPlayAddressEntity address : playAddressList) {
                                if(address != null) {
                                    ChannelProgramDetailVideoItemBean.PlayItem item = new ChannelProgramDetailVideoItemBean.PlayItem();
                                    item.cp = ConstantBusiness.CpSourceContant.changeCpSource(sourceType, address.getCp());
                                    item.vid = address.getCpVid() + "";
                                    item.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, address.getOpenType());
                                    item.ifDownload = address.isDownload();
                                    item.url = address.getUrl();
                                    item.duration = address.getDuration();
                                    // Every play item built here has content type "2".
                                    item.contentType = "2";
                                    item.btime = address.getStartTime();
                                    item.etime = address.getEndTime();
                                    item.aid = address.getCpAidStr() + "";
                                    // The string form of the cp album id is preferred. Appending
                                    // "" turns a null into the text "null", so "null", "0" and ""
                                    // all fall back to the numeric cp album id.
                                    if (StringUtils.isEmpty(item.aid) || CommonUtil.isEqualOrBothEmpty(item.aid, "null") || CommonUtil.isEqualOrBothEmpty(item.aid, "0")) {
                                        item.aid = address.getCpAid() + "";
                                    }
                                    playList.add(item);
                                }
                            }
                            bean.setPlayList(playList);
                        }

                        String templateType = data.getTemplateEnum();
                        content = ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, templateType);

                        // When the server template has no mapping, the template is chosen by
                        // request type so each list still renders.
                        if (StringUtils.isEmpty(content)) {
                            switch (type) {
                                case SelfChannelList:
                                    content = "selfChannelList";
                                    break;
                                case SelfChannelVideos:
                                    content = "channelProgramList";//通用专辑模板
                                    break;
                                case SelfChannelCategorys:
                                    content = "selfCategoriesList";
                                    break;
                                default:
                                    break;

                            }
                        }

                        bean.setTemplate(content);

                        resultChannelProgramBean.mData.add(bean);
                    }
                }
                // A null value leaves the count at -1 instead of throwing, telling callers the
                // total is unknown while the data list may still be returned.
                try {
                    resultChannelProgramBean.mTotalCount = (int) mTotalEntity.getValue().getTotalCount();
                } catch (Exception e) {
                    resultChannelProgramBean.mTotalCount = -1;
                }

                return resultChannelProgramBean;
            }
        }

        return null;
    }

    /**
     * Returns status "1" with the channel info on a normal code, and status "3" with an empty info
     * bean on any other code. It returns null only for a non-MZ_MIX source or no response.
     */
    public ResultBaseBean<SelfChannelInfoBean> getSelfChannelDetail(RequestManagerBusiness.SourceType sourceType, String channelId,
                                                                    int isTemplate, String accessToken)
    {
        MZTotalEntity<MZUserChannelDataEntity> mTotalEntity = null;
        if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
            mTotalEntity = MZRequestManager.getInstance().getSelfChannelDetailFromMZ(channelId, accessToken);
            if (mTotalEntity != null) {
                if (MZUtil.ifCodeNormal(mTotalEntity.getCode())) {
                    ResultBaseBean<SelfChannelInfoBean> result = new ResultBaseBean<SelfChannelInfoBean>();
                    result.mStatus = new DataStatusBean();
                    result.mStatus.setStatus("1");

                    MZUserChannelDataEntity entity = mTotalEntity.getValue();
                        if (entity != null) {
                            SelfChannelInfoBean bean = new SelfChannelInfoBean();
                            bean.setId(entity.getId());
                            bean.setTitle(entity.getTitle());
                            bean.setDescription(entity.getDescription());
                            bean.setImageUrl(entity.getImageUrl());
                            bean.setIsCertificate(entity.isCertificate());
                            bean.setVideoCount(entity.getTotalCount());
                            bean.setSubscribeCount(entity.getSubscribeCount());

                            // An empty description is replaced by the placeholder text so the
                            // channel header never shows blank.
                            if (StringUtils.isEmpty(bean.getDescription()))
                                bean.setDescription(mContext.getResources().getString(AppResources.StringRes2.vb_empty_self_info));

                            result.mData = bean;
                        }

                    return result;
                } else {
                    ResultBaseBean<SelfChannelInfoBean> result = new ResultBaseBean<SelfChannelInfoBean>();
                    result.mStatus = new DataStatusBean();
                    result.mStatus.setStatus("3");
                        // A bean is still provided on failure, so the view can show the
                        // placeholder description without a null check on mData.
                        SelfChannelInfoBean bean = new SelfChannelInfoBean();
                        result.mData = bean;
                    if (StringUtils.isEmpty(bean.getDescription()))
                        bean.setDescription(mContext.getResources().getString(AppResources.StringRes2.vb_empty_self_info));

                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Status values are "1" for success, "5" for an expired token and "3" for other failures. A
     * success may still carry null mData when the server sent no value.
     */
    public ResultBaseBean<BehaviorInfoBean> getBehaviorInfo(RequestManagerBusiness.SourceType sourceType, String cpId, String cpUserId, String cpAid, String cpColumnId,
                                                        String openType, int ifDefaultVideo, String url, String cp, String cpVid, int isTemplate, String accessToken)
    {
        MZTotalEntity<MZBehaviorInfoEntity> mTotalEntity = null;
        if (sourceType == SourceType.MZ_MIX) {
            mTotalEntity = MZRequestManager.getInstance().getBehaviorInforFromMZ(cpId, cpUserId, cpAid, cpColumnId, openType, ifDefaultVideo, url, cp, cpVid, accessToken);
            if (mTotalEntity != null) {
                int code = mTotalEntity.getCode();
                if (MZUtil.ifCodeNormal(code)) {
                    ResultBaseBean<BehaviorInfoBean> resultBean = new ResultBaseBean<BehaviorInfoBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");

                    MZBehaviorInfoEntity entity = mTotalEntity.getValue();
                    if (entity != null) {
                        BehaviorInfoBean infoBean = new BehaviorInfoBean();
                        infoBean.setCollected(entity.isCollected());
                        infoBean.setSubscribed(entity.isSubscribed());

                        MZVideoPlayList videoPlayList = entity.getVideoPlayList();
                        if (videoPlayList != null) {
                            VideoPlayListItemBean item = new VideoPlayListItemBean();
                            item.setFilter(videoPlayList.getFilter());
                            item.setItemVid(videoPlayList.getItemVid());
                            // -1 for audio and subtitle tracks leaves the track choice unset.
                            item.setAudioTrack(-1);
                            item.setBtime(0);
                            // End position is scaled by 1000 (95 becomes 95000), and the same
                            // value is used as the resume position, so playback resumes where it
                            // ended, starting from btime 0.
                            item.setEtime(videoPlayList.getEndPosition() * 1000);
                            item.setVideoTitle(videoPlayList.getItemTitle());
                            item.setLastAccess(System.currentTimeMillis());
                            item.setRealPlayTime(videoPlayList.getRealPlayTime());
                            item.setPosition(videoPlayList.getEndPosition() * 1000);
                            item.setDuration(videoPlayList.getDuration());
                            item.setPlaySource(1);
                            item.setPlaySubSource(1);
                            item.setSubtitleTrack(-1);

                            infoBean.setVideoPlayList(item);
                        }

                        resultBean.mData = infoBean;
                    }

                    return resultBean;
                } else if (MZUtil.InvailedToken(code)){//过期token异常
                    ResultBaseBean<BehaviorInfoBean> resultBean = new ResultBaseBean<BehaviorInfoBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("5");

                    return resultBean;
                } else {
                    ResultBaseBean<BehaviorInfoBean> resultBean = new ResultBaseBean<BehaviorInfoBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");

                    return resultBean;
                }
            }
        }

        return null;
    }

    /**
     * Same status scheme as getBehaviorInfo. isTemplate is passed on to the request, and the
     * trailing argument is always null here.
     */
    public ResultBaseBean<VideoPlayListItemBean> getAlbumPlayListProxy(RequestManagerBusiness.SourceType sourceType, int isTemplate, String cpVid, String accessToken)
    {
        MZTotalEntity<MzPlayHistoryV3Entity> mTotalEntity = null;
        if (sourceType == SourceType.MZ_MIX) {
            mTotalEntity = MZRequestManager.getInstance().getAlbumPlayListProxy(isTemplate, cpVid, accessToken, null);
            if (mTotalEntity != null) {
                int code = mTotalEntity.getCode();
                if (MZUtil.ifCodeNormal(code)) {
                    ResultBaseBean<VideoPlayListItemBean> resultBean = new ResultBaseBean<VideoPlayListItemBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");

                    MzPlayHistoryV3Entity entity = mTotalEntity.getValue();
                    if (entity != null) {
                        VideoPlayListItemBean item = new VideoPlayListItemBean();
                        item.setItemVid(entity.getVid());
                        item.setAudioTrack(-1);
                        item.setBtime(0);
                        // End position times 1000, for example 30 becomes 30000, used for both
                        // etime and position.
                        item.setEtime(entity.getEndPosition() * 1000);
                        // The title is left null because the history entity supplies none.
                        item.setVideoTitle(null);
                        item.setLastAccess(System.currentTimeMillis());
                        item.setRealPlayTime(entity.getRealPlayTime());
                        item.setPosition(entity.getEndPosition() * 1000);
                        item.setDuration(entity.getDuration());
                        item.setPlaySource(1);
                        item.setPlaySubSource(1);
                        item.setSubtitleTrack(-1);

                        resultBean.mData = item;
                    }

                    return resultBean;
                } else if (MZUtil.InvailedToken(code)){//过期token异常
                    ResultBaseBean<VideoPlayListItemBean> resultBean = new ResultBaseBean<VideoPlayListItemBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("5");

                    return resultBean;
                } else {
                    ResultBaseBean<VideoPlayListItemBean> resultBean = new ResultBaseBean<VideoPlayListItemBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");

                    return resultBean;
                }
            }
        }

        return null;
    }

    /**
     * Same conversion and status scheme as getBehaviorInfo, but requested through the proxy. There
     * are no cpUserId or cpColumnId arguments, and isTemplate is unused.
     */
    public ResultBaseBean<BehaviorInfoBean> getBehaviorInfoProxy(RequestManagerBusiness.SourceType sourceType, String cpId, String cpAid, int ifDefaultVideo,
                                                            String cpVid, String cp, String url, int isTemplate, String accessToken)
    {
        MZTotalEntity<MZBehaviorInfoEntity> mTotalEntity = null;
        if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
            mTotalEntity = MZRequestManager.getInstance().getBehaviorInfoFromProxy(cpId, cpAid, ifDefaultVideo, cpVid, cp, url, accessToken);
            if (mTotalEntity != null) {
                int code = mTotalEntity.getCode();
                if (MZUtil.ifCodeNormal(code)) {
                    ResultBaseBean<BehaviorInfoBean> resultBean = new ResultBaseBean<BehaviorInfoBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");

                    MZBehaviorInfoEntity entity = mTotalEntity.getValue();
                    if (entity != null) {
                        BehaviorInfoBean infoBean = new BehaviorInfoBean();
                        infoBean.setCollected(entity.isCollected());
                        infoBean.setSubscribed(entity.isSubscribed());

                        MZVideoPlayList videoPlayList = entity.getVideoPlayList();
                        if (videoPlayList != null) {
                            VideoPlayListItemBean item = new VideoPlayListItemBean();
                            item.setFilter(videoPlayList.getFilter());
                            item.setItemVid(videoPlayList.getItemVid());
                            item.setAudioTrack(-1);
                            item.setBtime(0);
                            item.setEtime(videoPlayList.getEndPosition() * 1000);
                            item.setVideoTitle(videoPlayList.getItemTitle());
                            item.setLastAccess(System.currentTimeMillis());
                            item.setRealPlayTime(videoPlayList.getRealPlayTime());
                            item.setPosition(videoPlayList.getEndPosition() * 1000);
                            item.setDuration(videoPlayList.getDuration());
                            item.setPlaySource(1);
                            item.setPlaySubSource(1);
                            item.setSubtitleTrack(-1);

                            infoBean.setVideoPlayList(item);
                        }

                        resultBean.mData = infoBean;
                    }

                    return resultBean;
                } else if (MZUtil.InvailedToken(code)){//过期token
                    ResultBaseBean<BehaviorInfoBean> resultBean = new ResultBaseBean<BehaviorInfoBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("5");//过期是5

                    return resultBean;
                } else {
                    ResultBaseBean<BehaviorInfoBean> resultBean = new ResultBaseBean<BehaviorInfoBean>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");//失败是3

                    return resultBean;
                }
            }
        }

        return null;
    }

    /**
     * Returns null only when the source is not MZ_MIX. Otherwise the result always carries the
     * original param so the caller can match the reply to its request.
     */
    public ResultSyncBean<UserDataReportSyncParamBean, Object> getSubcribe(SourceType sourceType, UserDataReportSyncParamBean param, int isTemplate, String accessToken) {
        ResultSyncBean<UserDataReportSyncParamBean, Object> syncResult = null;
        if (sourceType == SourceType.MZ_MIX) {
            int cpIdDefault = ConstansBean.sCpBean.getR_cp();//r_cp
            int cpId = cpIdDefault;
            // The isEmpty check must come first, because TextUtils.isDigitsOnly returns true for
            // an empty string. "12" gives 12, while "-3" or "a1" fall back to r_cp since a minus
            // sign or letter is not a digit.
            if(!TextUtils.isEmpty(param.cpId) && TextUtils.isDigitsOnly(param.cpId)){
                cpId = Integer.valueOf(param.cpId);
            }else{
                cpId = cpIdDefault;
            }
            String cpColumnId = CommonUtil.orZero(param.cpColumnId);
            String cpAidStr = CommonUtil.orZero(param.cpAid);
            String cpUserChannelId = param.cpUserChannelId;
            // The user channel id is only sent when isUserChannel is exactly 1; every other value
            // sends "0".
            if (param.isUserChannel != 1)
                cpUserChannelId = "0";

            // Two tokens go out: the one carried in the sync parameter and the one given to this
            // method.
            MZTotalEntity<String> mTotalEntity = MZRequestManager.getInstance().getSubscribeFromProxy(cpAidStr, cpColumnId, cpUserChannelId, cpId, param.opType, param.accessToken, accessToken);
            if (mTotalEntity != null) {
                int code = mTotalEntity.getCode();
                if (MZUtil.ifCodeRedirect(code)) {
                    // A redirect reply either carries a redirect target or has used up the retry
                    // budget. Both end with status "-1" instead of another request.
                    if (!StringUtils.isEmpty(mTotalEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(isTemplate)) {
                        syncResult = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                        syncResult.mParam = param;
                        syncResult.mStatus = new DataStatusBean();
                        syncResult.mStatus.setStatus("-1");
                    } else {
                        // isTemplate doubles as the redirect counter here. Each retry passes it up
                        // by one until MZUtil.ifMaxRedirectNum says stop, so a server that keeps
                        // answering with a redirect code cannot recurse without bound.
                        return getSubcribe(sourceType, param, isTemplate + 1, accessToken);
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    syncResult = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    syncResult.mParam = param;

                    syncResult.mStatus = new DataStatusBean();
                    syncResult.mStatus.setStatus("1");
                    syncResult.mData = mTotalEntity.getValue();
                } else if (MZUtil.InvailedToken(code)) {
                    syncResult = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    syncResult.mParam = param;

                    syncResult.mStatus = new DataStatusBean();
                    syncResult.mStatus.setStatus("1");
                    syncResult.mData = "SUCCBUTINVALID";
                } else {
                    syncResult = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    syncResult.mParam = param;
                }
            } else {
                syncResult = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                syncResult.mParam = param;
            }
        }

        return syncResult;
    }

	


	// 订阅模块的接口 start
	public ResultBaseBean<List<Long>> getSubscribeIds(SourceType sourceType, String fromValue, String token, int redirectCount, String beanName) {
		if(SourceType.MZ_MIX == sourceType){
			MZTotalEntity<List<Long>> totalEntity = MZRequestManager.getInstance().getSubscribeIdsFromMZ(fromValue, token, beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeRedirect(code)){
					if(StringUtils.isEmpty(totalEntity.getRedirect())&&!MZUtil.ifMaxRedirectNum(redirectCount)){
						// While the code asks for a redirect, the redirect target is empty and
						// MZUtil.ifMaxRedirectNum still allows it, the request repeats with
						// redirectCount + 1. The nested call's result is not passed on, so this
						// caller gets null.
						getSubscribeIds(sourceType, fromValue, token, redirectCount + 1, beanName);
						return null;
					}
					// A redirect that has a target, or one past the redirect limit, comes back as
					// status "-1" with no data. Codes that are not redirect, normal or
					// invalid-token return null.
					ResultBaseBean<List<Long>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("-1");
					return resultBean;
				}else if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<Long>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<Long>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					return resultBean;
				}
			}
		}
		return null;
	}
	
	/**
	 * Status "1" means success, "5" an invalid token, and "3" any other code. Null comes back for
	 * other sources or a null response.
	 */
	public ResultBaseBean<List<MZSimpleDataEntity>> getSubscribeList(SourceType type, String fromValue, String beanName){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<List<MZSimpleDataEntity>> totalEntity = MZRequestManager.getInstance().getSubscribeListFromMZ(fromValue,beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else{
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 订阅列表接口（代理）
	 */
	public ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> getSubscribeProxyList(SourceType sourceType, String fromValue, String beanName) {
		if(SourceType.MZ_MIX==sourceType){
			MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>> totalEntity = MZRequestManager.getInstance().getSubscribeListFromProxy(fromValue,beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else{
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	public ResultBaseBean<List<MZSimpleDataEntity>> getSubscribeManagerList(SourceType sourceType, String fromValue, String token, String beanName){
		if(SourceType.MZ_MIX==sourceType){
			MZTotalEntity<MZSimpleDataListEntity> totalEntity= MZRequestManager.getInstance().getSubscribeManagerListFromMZ(token, fromValue, beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					// A normal code assumes the value is present; a null value would throw here.
					resultBean.mData = totalEntity.getValue().getDataList();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					return resultBean;
				}else{
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 订阅管理列表接口（代理）
	 */
	public ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> getSubscribeManagerProxyList(SourceType sourceType, String fromValue, String token, String beanName) {
		if(SourceType.MZ_MIX==sourceType){
			MZTotalEntity<MZSimpleDataListV3Entity> totalEntity= MZRequestManager.getInstance().getSubscribeManagerListFromProxy(token, fromValue, beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue().getDataList();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					return resultBean;
				}else{
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	public ResultBean<MZChannelOptionEntity> getSubscribeTabs(SourceType type, String fromValue){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<List<MZChannelOptionEntity>> totalEntity = MZRequestManager.getInstance().getSubscribeTabsFromMZ(fromValue);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBean<MZChannelOptionEntity> resultBean = new ResultBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else{
					ResultBean<MZChannelOptionEntity> resultBean = new ResultBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}
	
	/**
	 * On success, the count and the combo gift notice both go into one CheckNoticeBean.
	 */
	public ResultBaseBean<CheckNoticeBean> checkIsSubscribeUpdate(SourceType type, String sourceid, String token){
		if(SourceType.MZ_MIX==type){
			// 订阅更新检测（附带礼包缩略图信息）
			MZTotalEntity<Integer> totalEntity = MZRequestManager.getInstance().checkIsSubscribeUpdateProxy(sourceid, token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = new CheckNoticeBean();
					resultBean.mData.setSubscribeCount(totalEntity.getValue());
					resultBean.mData.setGiftNoticeBean(new ComboActivityGiftNoticeBean.Builder().build(totalEntity.getComboActivityGiftNotice()));
					// The latest successful result is also kept in the static
					// ConstansBean.sCheckNoticeBean, which other code can read without calling
					// this again.
					ConstansBean.sCheckNoticeBean=resultBean.mData;
					return resultBean;
				}else{
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}
	// 订阅模块的接口 end
	
	/**
	 * 检验是否有未读消息
	 */
	public ResultBaseBean<CheckNoticeBean> checkHasUnreadMessage(SourceType type, String token){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<Integer> totalEntity = MZRequestManager.getInstance().checkHasUnreadMessage(token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = new CheckNoticeBean();
					resultBean.mData.setmUnreadMessageCount(totalEntity.getValue());
					return resultBean;
				}else{
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
		
	}

	/**
	 * 个性化推荐
	 */
	public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendByUser(SourceType type, String token) {
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<MZRecommendUserEntity> totalEntity = MZRequestManager.getInstance().getRecommendByUser(token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				// Only a normal code gives a result here; any other code returns null rather than
				// a failure status.
				if(MZUtil.ifCodeNormal(code)){
					ResultPersonaliseRecommendBean<TemplateContentBean> resultBean = new ResultPersonaliseRecommendBean<>();
					
					StringBuilder recom_id = new StringBuilder(); // 推荐列表单个节目的id与contentEnum的聚合
					Object tagName = null;
					String behavior = null;
					String mediaType = null;
					int templateIndex = 0;
					String preTemplate = null;
					// An empty or null data list still returns a bean, but with no items and no
					// recommend info.
					List<MZSimpleDataEntity> dataList = totalEntity.getValue().getDataList();
					if(dataList!=null && dataList.size()>0){
						List<TemplateContentBean> itemBeanList = new ArrayList<>();
						for(MZSimpleDataEntity dataEntity : dataList){
							if(dataEntity!=null){
								TemplateContentBean itemBean = new TemplateContentBean();
								//ui 构造
								behavior = ConstantBusiness.ItemBehaviorContant.changeBehavior(type, dataEntity.getOpenType());
								mediaType = ConstantBusiness.MediaTypeContant.changeMediaType(type, dataEntity.getContentEnum());
								itemBean.setcBehavior(behavior);
								itemBean.setcMediaType(mediaType);
								// Only behavior "1" together with media type "2" puts the id in
								// vid. Every other combination puts it in aid and leaves vid
								// empty.
								if(StringUtils.equals(itemBean.getcBehavior(), "1") && StringUtils.equals(itemBean.getcMediaType(), "2")){
									itemBean.setcAid("");
									itemBean.setcVid(dataEntity.getId()+"");
								}else{
									itemBean.setcAid(dataEntity.getId()+"");
									itemBean.setcVid("");
								}
								itemBean.setcTitle(dataEntity.getTitle());
								
								String itemTagName = "";
								float score = -1f;
								ArrayList<MZNewestObjectEntity> newestObjectEntityList = dataEntity.getNewest();
								if(newestObjectEntityList!=null && newestObjectEntityList.size()>0){
									String tagType = null;
									for(MZNewestObjectEntity newestObjectEntity : newestObjectEntityList){
										if(newestObjectEntity!=null){
											tagType = ConstantBusiness.NewestTypeContant.changeNewestType(type, newestObjectEntity.getNewestEnum().getValue());
											tagName = newestObjectEntity.getData();
											// The subtitle is decided entry by entry, so the last
											// entry wins. An unmapped type, a null data value or
											// any type other than "2" clears it again, so "2" then
											// "1" leaves it empty.
											if(StringUtils.isEmpty(tagType) || tagName==null){
												itemTagName = "";
												continue;
											}
											// The score comes from type "1" entries and is kept
											// only when it parses above 0.5. Once it is set, later
											// entries are ignored. Values at or below 0.5, and
											// parse failures, leave it at -1 so a later entry can
											// still set it: "0.4" then "7.5" gives 7.5.
											if(StringUtils.equals(tagType, "1") && score==-1f){// score
												try {
													if(tagName instanceof String){
														float temp = Float.valueOf((String)tagName);
														if(temp>0.5){
															score = temp;
														}
													}
												} catch (Exception e) {
												}
											}
											if(StringUtils.equals(tagType, "2") && StringUtils.isEmpty("") && tagName instanceof String){
												itemTagName = (String)tagName;
											}else{
												itemTagName = "";
											}
											if(StringUtils.equals(tagType, "3")){
												continue;
											}
										}
									}
								}
								itemBean.setSign(ConstantBusiness.SignContant.changeSign(dataEntity.getSign()));
								// A VIP item always shows the VIP sign, replacing the sign mapped
								// from the entity.
								if(dataEntity.isVip()){
									itemBean.setVip(dataEntity.isVip());
									itemBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
								}
								itemBean.setSubTitle(itemTagName);
								itemBean.setScore(score);
								itemBean.setcImageUrl(dataEntity.getImageUrl());
								itemBean.setcUrl(dataEntity.getUrl());
								itemBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type, dataEntity.getTemplateEnum()));
								
								// templateIndex is the item's position inside a run of equal
								// templates. Templates A, A, B, A give 0, 1, 0, 0.
								if(CommonUtil.isEqualOrBothEmpty(preTemplate, itemBean.getTemplate())){ // 与上一个的模板类型一致
									templateIndex++;
								}else{
									templateIndex = 0;
								}
								itemBean.setTemplateIndex(templateIndex);
								preTemplate = itemBean.getTemplate();
								itemBean.setIsRecommend(true);
								itemBeanList.add(itemBean);
								
								// 个性化推荐，统一上报推荐信息数据格式：recom_id=id:content,id:content,....
								if(recom_id.length()>0){
									recom_id.append(',');
								}
								recom_id.append(dataEntity.getId());
								recom_id.append(':');
								recom_id.append(dataEntity.getContentEnum().getmContent());
								
							}
						}
						
						resultBean.itemBeanList = itemBeanList;
						MZRecommendInfoEntity recommendInfoEntity = totalEntity.getValue().getRecommendInfo();
						if(recommendInfoEntity!=null){
							resultBean.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
							resultBean.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
							resultBean.source_id = recommendInfoEntity.getSource_id();
							resultBean.recom_ver = recommendInfoEntity.getRecom_ver();
							// recom_id and the other report fields are filled only when the
							// response carries recommend info. Otherwise the bean holds the items
							// with these fields unset.
							resultBean.recom_id = recom_id.toString();
						}
						
					}
					
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有推荐节目信息
	 */
	public ResultBean<TemplateContentBean> getRecommendAllByUser(SourceType type, String token){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<MZRecommendUserEntity> totalEntity = MZRequestManager.getInstance().getRecommendAllByUser(token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBean<TemplateContentBean> resultBean = new ResultBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mDataUrl = totalEntity.getDataUrl();
					
					// 个性推荐行为上报信息
					ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean = new ResultPersonaliseRecommendBean<>();
					MZRecommendInfoEntity recommendInfoEntity = totalEntity.getValue().getRecommendInfo();
					if(recommendInfoEntity!=null){
						recommendBean.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
						recommendBean.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
						recommendBean.source_id = recommendInfoEntity.getSource_id();
						recommendBean.recom_ver = recommendInfoEntity.getRecom_ver();
					}
					StringBuilder recom_id = new StringBuilder(); // 推荐列表单个节目的id与contentEnum的聚合
					List<MZSimpleDataEntity> dataList = totalEntity.getValue().getDataList();
					if(dataList!=null && dataList.size()>0){
						List<TemplateContentBean> itemBeanList = new ArrayList<>();
						for(MZSimpleDataEntity dataEntity : dataList){
							if(dataEntity!=null){
								TemplateContentBean itemBean = new TemplateContentBean.Builder().build(type,dataEntity);
								// 给信息流的所有内容打上recommend标记
								itemBean.setTemplate("D2");
								itemBean.setIsRecommend(true);
								// Every item shares this one recommendBean. Its recom_id is filled
								// after the loop, and all items see it through the shared
								// reference.
								itemBean.setRecommendUBAData(recommendBean);
								itemBeanList.add(itemBean);
								
								// 个性化推荐，统一上报推荐信息数据格式：recom_id=id:content,id:content,....
								if(recom_id.length()>0){
									recom_id.append(',');
								}
								recom_id.append(dataEntity.getId());
								recom_id.append(':');
								recom_id.append(dataEntity.getContentEnum().getmContent());
							}
						}
						resultBean.mData = itemBeanList;
						recommendBean.recom_id = recom_id.toString();
					}else{
						ResultBean<TemplateContentBean> emptyResultBean = new ResultBean<>();
						emptyResultBean.mStatus = new DataStatusBean();
						emptyResultBean.mStatus.setStatus("3");
						return emptyResultBean;
					}
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 获取vip信息
	 */
	public ResultBaseBean<MemberVipBean> getVipInfo(SourceType type,String fromValue,int patchType,String extra) {
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<MZVipInfoEntity> totalEntity;			
			// When the cached cp value is 32, VIP info is read from preferences instead of being
			// requested.
			if(ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32){
				totalEntity = MZRequestManager.getInstance().getVipInfoFromPrefs();
			}else{
				totalEntity = MZRequestManager.getInstance().getVipInfoFromMZ(fromValue,null);
			}
			
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<MemberVipBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					MZVipInfoEntity vipInfoEntity = totalEntity.getValue();
					if(vipInfoEntity!=null){
						resultBean.mData = new MemberVipBean();
						resultBean.mData.setIfVip(vipInfoEntity.isVIP());
						resultBean.mData.setVipEndTime(vipInfoEntity.getVidEndTime());
						resultBean.mData.setVipContentIcon(vipInfoEntity.getVipIcon());
						resultBean.mData.setVipIconId(vipInfoEntity.getVipIconId());
						resultBean.mData.setUnfinishedOrder(vipInfoEntity.getUnfinishedOrder());
						resultBean.mData.setSystemTimes(vipInfoEntity.getSystemTimes());
						resultBean.mData.setRemark(vipInfoEntity.getRemark());
						
						SharedPreferences sharedPref = mContext.getSharedPreferences(
								"com.meizu.media.video.account.vip.cache", 0);
						// The cache is cleared before the write, so it holds only the current
						// account's entry, keyed by its Flyme name. Both apply() calls are queued
						// in order, so the clear cannot remove the new entry.
						sharedPref.edit().clear()
						.apply();
						sharedPref.edit()
						.putString(
								MzAccountBaseManager.getInstance().getFlymeName(), JSONObject.toJSONString(resultBean.mData))
						.apply();
					}
					return resultBean;
				}else{
					ResultBaseBean<MemberVipBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	

	/**
	 * Only MZ_MIX is handled; any other type returns null, as does a null response. A response
	 * with an abnormal code gives status "3", a normal one status "1".
	 */
	public ResultBaseBean<List<MemberComboDataBean>> getCombo(SourceType type, String operationLogin, int businessType, String cpSource) {
		ResultBaseBean<List<MemberComboDataBean>> result = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<List<MZComboDataEntity>> mzEntity = MZRequestManager.getInstance().getComboFromMZ(operationLogin, cpSource);
			if (mzEntity != null) {
				if (MZUtil.ifCodeNormal(mzEntity.getCode())) {
					result = new ResultBaseBean<List<MemberComboDataBean>>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("1");
					result.mStatus = status;

					List<MZComboDataEntity> datas = mzEntity.getValue();
					// When the response has no value list, the status is still "1" but mData stays
					// null rather than an empty list.
					if (datas != null) {
						result.mData = new ArrayList<MemberComboDataBean>();
						for (MZComboDataEntity entity : datas) {
							MemberComboDataBean valueBean = new MemberComboDataBean();
							valueBean.setTitle(entity.getTitle());
							valueBean.setCpSource(entity.getCpSource());
							valueBean.setComboType(entity.getComboType());
							valueBean.setDescription(entity.getDescription());

							List<MZComboInfoEntity> mzComboInfo = entity.getDataList();
							if (mzComboInfo != null && mzComboInfo.size() > 0) {
								List<MemberComboBean> comboDataList = new ArrayList<MemberComboBean>();
								for (MZComboInfoEntity comboInfo : mzComboInfo) {
									if (comboInfo != null) {
										MemberComboBean valueData = new MemberComboBean();
										valueData.setId(comboInfo.getId());
										valueData.setName(comboInfo.getName());
										valueData.setNumber(comboInfo.getNumber());
										valueData.setPrice(comboInfo.getPrice());
										valueData.setValidityDay(comboInfo.getValidityDay());
										valueData.setIcon(comboInfo.getIcon());
										valueData.setOriginalPrice(comboInfo.getOriginalPrice());
										valueData.setRemark(comboInfo.getRemark());
										valueData.setRecommend(comboInfo.isRecommend());
										comboDataList.add(valueData);

										// If several items are flagged as default, the last
										// flagged one wins.
										if (comboInfo.isDefault()) {
											valueBean.setDefaultData(valueData);
										}
									}
								}
								valueBean.setDataList(comboDataList);
								// If no item is flagged as default, the first one is used. A combo
								// with no non-null items keeps a null default.
								if (valueBean.getDefaultData() == null && comboDataList.size() > 0) {
									valueBean.setDefaultData(comboDataList.get(0));
								}
							}

							List<MzVipIconItemEntity> vipIconList = entity.getVipIcons();
							if(vipIconList != null && vipIconList.size()>0) {
								List<MemberVipIconBean> vipIconDataList = new ArrayList<MemberVipIconBean>();
								for (MzVipIconItemEntity vipIcon : vipIconList) {
									if (vipIcon != null) {
										MemberVipIconBean vipIconBean = new MemberVipIconBean();
										vipIconBean.setIconTitle(vipIcon.getDescription());
										vipIconBean.setIconSubTitle(vipIcon.getSubTitle());
										vipIconBean.setIconUrl(vipIcon.getIcon());
										vipIconBean.setType(vipIcon.getType());
										vipIconBean.setNotVipIconUrl(vipIcon.getNotVipIcon());
										vipIconBean.setVipIconUrl(vipIcon.getVipIcon());
										vipIconDataList.add(vipIconBean);
									}
								}
								valueBean.setVipIconList(vipIconDataList);
							}
							valueBean.setRemark(entity.getRemark());

							result.mData.add(valueBean);
						}
					}
				} else {
					result = new ResultBaseBean<List<MemberComboDataBean>>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("3");
					result.mStatus = status;
				}
			}
		}
		return result;
	}

	public ResultBaseBean<MemberOrderInfoBean> getOrder(final SourceType type, final String operationLogin, final String cpContent,
			final int duration, final String source, final String orderSn, final String orderStyle, final int pageType,
			final String extra) {
		ResultBaseBean<MemberOrderInfoBean> result = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<MZOrderInfoEntity> mzEntity = MZRequestManager.getInstance().getOrderFromMZ(
					operationLogin, cpContent, duration, source, orderSn, orderStyle, null);
			if (mzEntity != null) {
				if (MZUtil.ifCodeNormal(mzEntity.getCode())) {
					result = new ResultBaseBean<MemberOrderInfoBean>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("1");
					result.mStatus = status;
					MZOrderInfoEntity orderInfoEntity = mzEntity.getValue();
					if (orderInfoEntity != null) {
						result.mData = new MemberOrderInfoBean();
						result.mData.setOrderNumber(orderInfoEntity.getOrderNumber());
						result.mData.setNotifyUrl(orderInfoEntity.getNotifyUrl());
						result.mData.setPartner(orderInfoEntity.getPartner());
						result.mData.setAmount(orderInfoEntity.getAmount());
						result.mData.setStatus(orderInfoEntity.getStatus());
						result.mData.setMessage(orderInfoEntity.getMessage());
						result.mData.setBody(orderInfoEntity.getBody());
						result.mData.setExt_content(orderInfoEntity.getExt_content());
						result.mData.setSign(orderInfoEntity.getSign());
						result.mData.setSign_type(orderInfoEntity.getSign_type());
						result.mData.setSubject(orderInfoEntity.getSubject());
						result.mData.setPay_accounts(orderInfoEntity.getPay_accounts());
						result.mData.setParams(orderInfoEntity.getParams());
					}
				} else {
					result = new ResultBaseBean<MemberOrderInfoBean>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("3");
					result.mStatus = status;
				}
			}
		}
		return result;
	}

	/**
	 * Only TUDOU, YOUKU and MZ_MIX are handled; anything else returns null. Every successful
	 * branch replaces the whole tudou user cache with one entry keyed by songKey.
	 */
	public TDOpenIdBean getOpenIdString(final SourceType type,final String songKey,
			final String sign, final int pageType, final String extra) {
		TDOpenIdBean result = null;
		if (type == SourceType.TUDOU) {
			TDBaseEntity<TDOpenIdEntity> tdEntity = TDRequestManager.getInstance().getOpenIdString(songKey);
			if (tdEntity != null) {
				TDOpenIdEntity openIdEntity = tdEntity.getBody();
				if (openIdEntity != null) {
					int status = openIdEntity.getStatus();
					if(TDUtil.ifOpenIdSuccess(status)) {
						result = new TDOpenIdBean();
						result.setStatus(status);
						result.setTudouId(openIdEntity.getTudouId());
						result.setToken(openIdEntity.getToken());
						result.setTimestamp(System.currentTimeMillis());
						result.setCookie(tdEntity.getCookie());
						SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
						// The cache is cleared before the write, so it holds at most one user's
						// entry. getTDVipBean reads it back using the user id as the key.
						sp.edit().clear().commit();
						String resultString = JSONObject.toJSONString(result);
						sp.edit().putString(songKey, resultString).commit();
					}
				}
			}
		} else if (type == SourceType.YOUKU) {
			YKBaseEntity<YKLoginItemEntity> ykEntity = YKRequestManager.getInstance().getLoginFromYK(songKey);
			if (ykEntity != null) {
				int code = ykEntity.getErrno();
				if(YKUtil.ifLoginSuccess(code)) {
					result = new TDOpenIdBean();
					result.setStatus(code);
					YKLoginItemEntity userEntity = ykEntity.getData();
					// A successful login with no user data is still returned and cached, with only
					// the status set.
					if (userEntity != null) {
						result.setTudouId(userEntity.getId());
						// This login yields no token, so an empty string is stored in its place.
						result.setToken("");
						result.setTimestamp(System.currentTimeMillis());
						result.setCookie(userEntity.getCookie());
					}

					SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
					sp.edit().clear().commit();
					String resultString = JSONObject.toJSONString(result);
					sp.edit().putString(songKey, resultString).commit();
				}
			}
		} else if (type == SourceType.MZ_MIX) {

			// An empty device id or serial is sent as "0" so the request always carries a value.
			String imei = CommonUtil.getUniqueId(AppContextHolder.getContext());
			if (StringUtils.isEmpty(imei)) {
				imei = "0";
			}
			String sn = CommonUtil.getSerialNumber(AppContextHolder.getContext());
			if (StringUtils.isEmpty(sn)) {
				sn = "0";
			}

			ResultBaseBean<String> tokenResult = getCommentToken(SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.LOGIN_YOUKU.getmBehaviorType(), imei, sn, null);
			// Without a comment token nothing is requested, and null is returned.
			if (tokenResult != null && !StringUtils.isEmpty(tokenResult.mData)) {
				String acb = CommonUtil.buildSignedParams(tokenResult.mData, AppContextHolder.getContext());
				MZTotalEntity<MZYoukuBaseInfoEntity> mzTotalEntity = MZRequestManager.getInstance().getYoukuLoginFromMZ(imei, sn, acb, sign, null);
				if (mzTotalEntity != null) {
					MZYoukuBaseInfoEntity mzEntity = mzTotalEntity.getValue();
					if (mzEntity != null && MZUtil.ifOperationStatusSuccess(mzEntity.getStatus())) {
						result = new TDOpenIdBean();
						// A success from this branch is always recorded with status 0, whatever
						// status the response carried.
						result.setStatus(0);
						result.setTudouId(mzEntity.getId());
						result.setToken("");
						result.setTimestamp(System.currentTimeMillis());
						result.setCookie(mzEntity.getCookie());

						SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
						sp.edit().clear().commit();
						String resultString = JSONObject.toJSONString(result);
						sp.edit().putString(songKey, resultString).commit();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 通过flymeName获取TDVipBean
	 */
	public static TDVipBean getTDVipBeanByFlymeName() {
		TDVipBean tdVipBean = null;
		String flymeName = MzAccountBaseManager.getInstance().getFlymeName();

		// A cached bean that belongs to another account is treated as absent, and null is
		// returned.
		if (ConstansBean.sTDVipBean != null
				&& StringUtils.equals(flymeName, ConstansBean.sTDVipBean.getFlymeName())) {
			tdVipBean = ConstansBean.sTDVipBean;
		}

		return tdVipBean;
	}

	/**
	 * 初始化TDVipBean
	 */
	private void initTDVipBean() {
		// A missing or empty access token becomes "0". In that case no request is made and
		// sTDVipBean is left as it was.
		boolean isLogin = MzAccountBaseManager.getInstance().isLoginForcedCheck(false);
		String token = null;
		if (isLogin) {
			OAuthToken oAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
			if (oAuthToken != null && !StringUtils.isEmpty(oAuthToken.getAccessToken())) {
				token = oAuthToken.getAccessToken();
			}
		}
		if (StringUtils.isEmpty(token)) {
			token = "0";
		}
		if (!StringUtils.equals(token, "0")) {
			getTDVipBean(SourceType.MZ_MIX, true, token, false);
		}
	}

	/**
	 * 是否初始化ConstansBean.sTDVipBean，如果未初始化或者超过过期时间，则初始化
	 * @param isForceInit 是否开子线程初始化
	 */
	public void  getInitTDVipBean(boolean isForceInit) {

		boolean  isOutOfDate = true;
		if (ConstansBean.sTDVipBean != null) {
			TDOpenIdBean tdOpenIdBean = ConstansBean.sTDVipBean.getTdOpenIdBean();
			String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
			// If the account name differs from the cached bean, isOutOfDate stays true and the
			// bean is rebuilt.
			if (StringUtils.equals(flymeName, ConstansBean.sTDVipBean.getFlymeName())) {
				// r_cp为32时，VIP信息从接口获取
				if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
					// 不做过期判断，从接口获取VIP信息
					ResultBaseBean<MemberVipBean> vipResult = getInstance().getVipInfo(SourceType.MZ_MIX, null, 0, null);
					// This branch counts as fresh without a timestamp check. It still makes a
					// blocking VIP request on the caller's thread, even when isForceInit is set.
					if (vipResult != null && vipResult.mData != null) {
						ConstansBean.sTDVipBean.setIfVip(vipResult.mData.isIfVip());
					}
					isOutOfDate = false;
				} else {
					if (tdOpenIdBean != null) {
						// 3个小时过期
						if (System.currentTimeMillis() - tdOpenIdBean.getTimestamp() < 3 * 60 * 60 * 1000) {
							isOutOfDate = false;
						}
					}
				}
			}
		}

		if (isOutOfDate) {
			if (isForceInit) {
				// 子线程异步
				new Thread() {
					@Override
					public void run() {
						initTDVipBean();
					}
				}.start();
			} else {
				initTDVipBean();
			}
		}
	}

	/**
	 * 获取Tudou VPI信息,调用该方法前先判断接口/缓存/登录是否过期
	 * @param isLogin 调用该方法前先判断是否登录并传入值
	 * @param  token 调用该方法前先判断登录token并传入值
	 */
	public TDVipBean getTDVipBean(SourceType type, boolean isLogin, String token, boolean fromCache) {
		TDVipBean tdVipBean = null;
		if (type == SourceType.MZ_MIX) {
			// When not logged in, a bean with only ifLogin=false is returned and sTDVipBean is not
			// touched.
			if (isLogin) {
				tdVipBean = new TDVipBean();
				tdVipBean.setIfLogin(isLogin);

				String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
				boolean ifVip = false;
				ResultBaseBean<MemberVipBean> vipResult = null;
				TDOpenIdBean tdOpenIdBean = null;

				String cache = null;
				if (fromCache) {
					SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.cache", Context.MODE_PRIVATE);
					cache = sp.getString(flymeName, null);
				}
				UserInfoBean userInfoBean = null;
				// The cached user JSON is keyed by the account name and is used only when
				// fromCache is set.
				if (cache != null) {
					userInfoBean = JSONObject.parseObject(cache, UserInfoBean.class);
				} else {
					userInfoBean = MzAccountBaseManager.getInstance().getUserInfo(token, null);
				}
				if (userInfoBean != null) {
					// 获取VIP信息
					boolean isFromCache = false;
					String cacheVip = null;
					if (fromCache) {
						SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.vip.cache", Context.MODE_PRIVATE);
						cacheVip = sp.getString(flymeName, null);
					}
					if (cacheVip != null) {
						MemberVipBean vipBean = JSONObject.parseObject(cacheVip, MemberVipBean.class);
						if (vipBean != null) {
							vipResult = new ResultBaseBean<MemberVipBean>();
							DataStatusBean status = new DataStatusBean();
							status.setStatus("1");
							vipResult.mStatus = status;
							vipResult.mData = vipBean;
						}

						// This is set even if the cached JSON fails to parse; vipResult then stays
						// null and ifVip stays false.
						isFromCache = true;
					} else {
						vipResult = getInstance().getVipInfo(SourceType.MZ_MIX, token, 0, null);
					}

					if (vipResult != null && vipResult.mStatus != null && StringUtils.equals(vipResult.mStatus.getStatus(), "1") && vipResult.mData != null) {
						ifVip = vipResult.mData.isIfVip();
						if (ifVip) {
							// Cached data is checked against the device clock, since the stored
							// server time may be stale. Live data is checked against the server
							// time returned with it. Both values are in seconds.
							if (isFromCache) {
								long now = System.currentTimeMillis() / 1000;
								// An end time equal to now still counts as VIP.
								if (vipResult.mData.getVipEndTime() - now < 0) {
									ifVip = false;
								}
							} else {
								if (vipResult.mData.getVipEndTime() - vipResult.mData.getSystemTimes() < 0) {
									ifVip = false;
								}
							}
						}
					}
				}

				// sTDVipBean is replaced only on success. If user info or the open id cannot be
				// obtained, the previous bean stays in place.
				if (userInfoBean != null) {
					// r_cp为32时，VIP信息从接口获取
					if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
						tdVipBean.setFlymeName(flymeName);
						tdVipBean.setIfVip(ifVip);
						tdVipBean.setTdOpenIdBean(null);
						// With r_cp 32, no open id is fetched and the bean holds a null open id.
						ConstansBean.sTDVipBean = tdVipBean;
					} else {
						// 从缓存或接口获取TD OpenId信息
						String userId = "" + userInfoBean.getUserId();

						boolean ifOpenIdOutOfDate = true;
						if (fromCache) {
							SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
							String resultString = sp.getString(userId, null);
							if (resultString != null) {
								tdOpenIdBean = JSONObject.parseObject(resultString, TDOpenIdBean.class);
								if (tdOpenIdBean != null) {
									// A cached open id counts only if sTDVipBean belongs to the
									// same account and the entry is under 3 hours old. Otherwise
									// it is fetched again.
									if (StringUtils.equals(flymeName, ConstansBean.sTDVipBean.getFlymeName())) {
										// 3个小时过期
										if (System.currentTimeMillis() - tdOpenIdBean.getTimestamp() < 3 * 60 * 60 * 1000) {
											ifOpenIdOutOfDate = false;
										}
									}
								}
							}
						}

						if (ifOpenIdOutOfDate) {
							// The MZ_MIX branch of getOpenIdString also clears the tudou cache and
							// stores the new result under userId.
							tdOpenIdBean = getInstance().getOpenIdString(SourceType.MZ_MIX, userId, token, 0, null);
						}
						// 登录成功则缓存Vip信息到内存
						if (tdOpenIdBean != null && YKUtil.ifLoginSuccess(tdOpenIdBean.getStatus())) {
							tdVipBean.setFlymeName(flymeName);
							tdVipBean.setIfVip(ifVip);
							tdVipBean.setTdOpenIdBean(tdOpenIdBean);
							ConstansBean.sTDVipBean = tdVipBean;
						}
					}
				}
			} else {
				tdVipBean = new TDVipBean();
				tdVipBean.setIfLogin(isLogin);
			}
		}

		// Non-null for MZ_MIX, null for any other type.
		return tdVipBean;
	}

	/**
	 * 从缓存获取sp文件获取Tudou Vpi信息
	 * 返回: -1:没有缓存；0：没有TD VIP权限；1：有TD VIP权限
	 */
	public int getCacheTDVip() {
		// This returns 0, not -1, when no account name is available. -1 means only that the cache
		// has no readable entry for this account.
		int ifTDVip = 0;
		String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
		if (!StringUtils.isEmpty(flymeName)) {
			SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.vip.cache", Context.MODE_PRIVATE);
			if (sp != null) {
				String cacheVip = sp.getString(flymeName, null);
				ResultBaseBean<MemberVipBean> vipResult = null;
				if (cacheVip != null) {
					MemberVipBean vipBean = JSONObject.parseObject(cacheVip, MemberVipBean.class);
					if (vipBean != null) {
						vipResult = new ResultBaseBean<MemberVipBean>();
						DataStatusBean status = new DataStatusBean();
						status.setStatus("1");
						vipResult.mStatus = status;
						vipResult.mData = vipBean;
					}
				}
				if (vipResult != null) {
					if (vipResult.mStatus != null && StringUtils.equals(vipResult.mStatus.getStatus(), "1")) {
						if (vipResult.mData != null) {
							if (vipResult.mData.isIfVip()) {
								long now = System.currentTimeMillis() / 1000;
								// The end time is compared in seconds against the device clock; an
								// end equal to now counts as VIP.
								if (vipResult.mData.getVipEndTime() - now >= 0) {
									ifTDVip = 1;
								}
							}
						}
					}
				} else {
					// 缓存无Vip信息
					ifTDVip = -1;
				}
			}
		}

		return ifTDVip;
	}

	/**
	 * 获取评论信息
	 */
	public ResultBaseBean<MZCommentDataListEntity> getCommentList(final SourceType type, final String operationLogin, final String cpContent,
			final int duration, final long offset, final int indexWparam, final int indexOrd, final String source, final String orderSn,
			final int ltype) {
		// Only MZ_MIX is handled, with the same status mapping as getCombo: "1" for a normal code,
		// "3" otherwise, null for no response. mDataUrl is set only on success.
		ResultBaseBean<MZCommentDataListEntity> result = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<MZCommentDataListEntity> mzEntity = MZRequestManager.getInstance().getCommentDataListFromMZ(
					cpContent, duration, offset, indexWparam, indexOrd, source, orderSn, ltype, operationLogin);
			if (mzEntity != null) {
				if (MZUtil.ifCodeNormal(mzEntity.getCode())) {
					result = new ResultBaseBean<MZCommentDataListEntity>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("1");
					result.mStatus = status;
					result.mDataUrl = mzEntity.getDataUrl();
					result.mData = mzEntity.getValue();
				} else {
					result = new ResultBaseBean<MZCommentDataListEntity>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("3");
					result.mStatus = status;
				}
			}
		}
		return result;
	}

	/**
	 * 添加评论信息
	 */
	public MZTotalEntity<String> addCommentMessage(final SourceType type, final String operationLogin, final String cpContent,
			final MZCommentMessageEntity msgEntity, final String extra) {
		MZTotalEntity<String> mzEntity = null;
		// For any type other than MZ_MIX, no request is made and null is returned.
		if (type == SourceType.MZ_MIX) {
			mzEntity = MZRequestManager.getInstance().addCommentMessage(cpContent, operationLogin, msgEntity, extra);
		}
		return mzEntity;
	}

    

    /**
     * 获取评论的token
     */
    public ResultBaseBean<String> getCommentToken(SourceType fromWhere, int cid, String vid, String aid, String id) {
        // Null unless fromWhere is MZ_MIX and the request returned a response. A normal code maps
        // to status "1" with value and data URL, and any other code to status "3" with no data.
        ResultBaseBean<String> result = null;
        if(fromWhere == SourceType.MZ_MIX){
            MZTotalEntity<String> dataMZ = MZRequestManager.getInstance().getCommentTokentFromMZ(cid, vid, aid, id);
            if(dataMZ != null){
                if(MZUtil.ifCodeNormal(dataMZ.getCode())){
                    ResultBaseBean<String> resultMZ = new ResultBaseBean<String>();
                    DataStatusBean resultStatus= new DataStatusBean();
                    resultMZ.mStatus = resultStatus;
                    resultStatus.setStatus("1");
                    resultMZ.mDataUrl = dataMZ.getDataUrl();
                    resultMZ.mData = dataMZ.getValue();
                    result = resultMZ;
                }else {
                    ResultBaseBean<String> resultMZ = new ResultBaseBean<String>();
                    DataStatusBean resultStatus= new DataStatusBean();
                    resultMZ.mStatus = resultStatus;
                    resultStatus.setStatus("3");
                    result = resultMZ;
                }
            }
        }
        return result;
    }

    /**
     * 进行喜欢与取消喜欢
     */
    public ResultBaseBean<String> addLike(SourceType fromWhere, String cid, String aid, String vid, int type, String title, int source, String token, String topFliterTitle, String vipCps, String subSource, String subRid) {
        // Only MZ_MIX is served. Any other source, or a null response, returns null. A normal code
        // gives status "1" with data and URL, and any other code gives status "3" only.
        if (fromWhere == SourceType.MZ_MIX) {
            if (ConstansBean.sCpBean != null) {
                ConstansBean.sCpBean.getR_cp();
            }
            CommonUtil.isSpecialCp();
            MZTotalEntity<String> dataMZ = MZRequestManager.getInstance().addLikeFromMZ(cid, aid,vid, type,title,source,token,topFliterTitle, vipCps,subSource, subRid);
            if (dataMZ != null) {
                if (MZUtil.ifCodeNormal(dataMZ.getCode())) {
                    ResultBaseBean<String> resultMZ = new ResultBaseBean<String>();
                    DataStatusBean resultStatus = new DataStatusBean();
                    resultMZ.mStatus = resultStatus;
                    resultStatus.setStatus("1");
                    resultMZ.mDataUrl = dataMZ.getDataUrl();
                    resultMZ.mData = dataMZ.getValue();
                    return resultMZ;
                } else {
                    ResultBaseBean<String> resultMZ = new ResultBaseBean<String>();
                    DataStatusBean resultStatus = new DataStatusBean();
                    resultMZ.mStatus = resultStatus;
                    resultStatus.setStatus("3");
                    return resultMZ;
                }
            }
        }
        return null;
    }

    /**
     * 对视频的infoId进行喜欢与取消喜欢
     */
    public ResultBaseBean<String> addLikeProxy(SourceType fromWhere, String aid, int type, String porporty, String infoId) {
        if (fromWhere == SourceType.MZ_MIX) {
            boolean isProxy = true;
            // cID stays 0 when no CP bean is set, and the proxy flag is always true for this call.
            int cID = 0;
            if (ConstansBean.sCpBean != null) {
                cID = ConstansBean.sCpBean.getR_cp();
            }
            MZTotalEntity<String> dataMZ = MZRequestManager.getInstance().addLikeFromProxy(porporty, aid, type, cID, isProxy, infoId);
            if (dataMZ != null) {
                if (MZUtil.ifCodeNormal(dataMZ.getCode())) {
                    ResultBaseBean<String> resultMZ = new ResultBaseBean<String>();
                    DataStatusBean resultStatus = new DataStatusBean();
                    resultMZ.mStatus = resultStatus;
                    resultStatus.setStatus("1");
                    resultMZ.mDataUrl = dataMZ.getDataUrl();
                    resultMZ.mData = dataMZ.getValue();
                    return resultMZ;
                } else {
                    ResultBaseBean<String> resultMZ = new ResultBaseBean<String>();
                    DataStatusBean resultStatus = new DataStatusBean();
                    resultMZ.mStatus = resultStatus;
                    resultStatus.setStatus("3");
                    return resultMZ;
                }
            }
        }
        return null;
    }

    /**
     * 获取联动内容
     */
    public PushContentBean getPushContent(RequestManagerBusiness.SourceType fromWhere, String id) {
        if(fromWhere == SourceType.MZ_MIX){
            MZPushContentEntity mentity = MZRequestManager.getInstance().getPushContentFromMZ(id);
            if(mentity != null){
                PushContentBean mbean = new PushContentBean();
                mbean.setPushId(mentity.getPushId());
                mbean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, mentity.getOpenType()));
                mbean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(SourceType.MZ_MIX, mentity.getContentEnum()));
                mbean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(SourceType.MZ_MIX, mentity.getType()));
                // Behavior "1" with media type "2", or "8" with "7", puts the id into cVid and
                // leaves cAid empty. Every other pair puts it into cAid. The same pair test runs
                // in both getPushContent overloads and in the banner mapping, so a change here
                // must be repeated there.
                if ((StringUtils.equals(mbean.getcBehavior(), "1") && StringUtils.equals(mbean.getcMediaType(), "2")) || (StringUtils.equals(mbean.getcBehavior(), "8") && StringUtils.equals(mbean.getcMediaType(), "7"))) {
                    mbean.setcAid("");
                    // String concatenation turns a null idStr into the text "null". There is no
                    // fallback to a numeric id, unlike the banner mapping.
                    mbean.setcVid(""+mentity.getIdStr());
                } else {
                    mbean.setcAid(""+mentity.getIdStr());
                    mbean.setcVid("");
                }
                mbean.setcTitle(mentity.getTitle());
                mbean.setcUrl(mentity.getUrl());
                mbean.setcImageUrl(mentity.getImageUrl());
                mbean.setDescription(mentity.getDescription());
                mbean.setCount(mentity.getCount());
                mbean.setIsPush(mentity.getIsPush());
                mbean.setToken(mentity.getToken());
                mbean.setCpId(mentity.getCpId());
                mbean.setNeedHideBar(mentity.isNeedHideBar());
                // isProxyId is true only when ifCp equals 1. Any other value gives false.
                mbean.isProxyId = mentity.getIfCp() == 1 ? true : false;
                return mbean;
            }
        }
        return null;
    }

    /**
     * 获取联动内容
     */
    public PushContentBean getPushContent(RequestManagerBusiness.SourceType fromWhere, Bundle mBundle){
        // This overload ignores whether fromWhere is MZ_MIX. It builds the bean from Bundle
        // strings only and never returns null.
        PushContentBean mbean = new PushContentBean();
        // Integer.parseInt throws NumberFormatException on a non-numeric pushId. Only a missing
        // key falls back to "0", which gives 0. mBundle must not be null.
        mbean.setPushId(Integer.parseInt(mBundle.getString("pushId", "0")));
        MZConstantEnumEntity.OpenTypeEnum pushBehavior = MZConstantEnumEntity.OpenTypeEnum.fromName(mBundle.getString("openType") );
        // When the name cannot be mapped, the behavior stays unset on the bean. The same holds for
        // media type and category below, so the id pair test then decides with the defaults.
        if(pushBehavior!=null){
            mbean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(fromWhere, pushBehavior));
        }
        MZConstantEnumEntity.ContentEnum pushMediaType = MZConstantEnumEntity.ContentEnum.fromName(mBundle.getString("contentEnum"));
        if(pushMediaType != null){
            mbean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(fromWhere,pushMediaType));
        }
        MZConstantEnumEntity.CategoryTypeEnum pushCategoryType = MZConstantEnumEntity.CategoryTypeEnum.fromName(mBundle.getString("type") );
        if(pushCategoryType != null){
            mbean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(fromWhere,pushCategoryType));
        }
        if ((StringUtils.equals(mbean.getcBehavior(), "1") && StringUtils.equals(mbean.getcMediaType(), "2")) || (StringUtils.equals(mbean.getcBehavior(), "8") && StringUtils.equals(mbean.getcMediaType(), "7"))) {
            mbean.setcAid("");
            mbean.setcVid(mBundle.getString("idStr", ""));
        } else {
            mbean.setcAid(mBundle.getString("idStr", ""));
            mbean.setcVid("");
        }
        mbean.setcTitle(mBundle.getString("title", ""));
        mbean.setcUrl(mBundle.getString("url", ""));
        mbean.setcImageUrl(mBundle.getString("imageUrl", "") );
        mbean.setDescription(mBundle.getString("description", ""));
        // Same rule as pushId: a missing count gives 0, and a non-numeric count throws.
        mbean.setCount(Integer.parseInt(mBundle.getString("count", "0")));
        return mbean;
    }

    /**
     * 获取频道基本信息
     */
    public ResultRecommendBean getChannelIndex(RequestManagerBusiness.SourceType mType, String cid){
        // The request always goes to MZRequestManager whatever mType is. mType only selects how
        // codes are converted into UI constants.
        MZTotalEntity<MZListViewResultEntity> dataMZ = MZRequestManager.getInstance().getChannelIndex(cid,null);
        ResultRecommendBean resultReturn = null;
        if(dataMZ != null){
            if(MZUtil.ifCodeNormal(dataMZ.getCode())){
                ResultRecommendBean resultRecommend = new ResultRecommendBean();
                DataStatusBean resultStatus= new DataStatusBean();
                resultRecommend.mStatus = resultStatus;
                resultStatus.setStatus("1");
                resultRecommend.mDataUrl = dataMZ.getDataUrl();
                MZListViewResultEntity mzresult =dataMZ.getValue();
                if(mzresult != null) {
                    resultRecommend.needChannelIndexTop = dataMZ.getValue().isNeedChannelIndexTop();
                    MZMultiResultEntity<List<MZBannerDataEntity>> mBanners =mzresult.getBanners();
                    if (mBanners != null) {
                        List<MZBannerDataEntity>  mlist = mBanners.getCategory();
                        // Each list field is assigned only when its source list is non-empty. Null
                        // elements are skipped, so the UI list can be shorter than the server
                        // list.
                        if (mlist != null && mlist.size() > 0) {
                            resultRecommend.mFocusList = new ArrayList<TemplateFocusBean>();
                            for (MZBannerDataEntity object : mlist) {
                                if(object != null){
                                    TemplateFocusBean mRecommendFocus = new TemplateFocusBean();
                                    mRecommendFocus.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(mType, object.getOpenType()));
                                    mRecommendFocus.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(mType,object.getContentEnum()));
                                    if ((StringUtils.equals(mRecommendFocus.getcBehavior(), "1") && StringUtils.equals(mRecommendFocus.getcMediaType(), "2"))|| (StringUtils.equals(mRecommendFocus.getcBehavior(), "8") && StringUtils.equals(mRecommendFocus.getcMediaType(), "7"))) {
                                        // behavior=1,mediaType=2 或 behavior=8,mediaType=7 时，id 填入 cVid
                                        mRecommendFocus.setcAid("");
                                        // An empty idStr falls back to the numeric id. For idStr
                                        // "" and id 42, the value stored is "42".
                                        mRecommendFocus.setcVid(StringUtils.isEmpty(object.getIdStr()) ? String.valueOf(object.getId()) : object.getIdStr());
                                    } else {
                                        mRecommendFocus.setcAid(StringUtils.isEmpty(object.getIdStr()) ? String.valueOf(object.getId()) : object.getIdStr());
                                        mRecommendFocus.setcVid("");
                                    }
                                    mRecommendFocus.setcTitle(object.getTitle());
                                    mRecommendFocus.setcImageUrl(object.getImageUrl());
                                    mRecommendFocus.setcUrl(object.getUrl());
                                    mRecommendFocus.setIsNeedFlymeParam(object.isNeedFlymeParam());
                                    mRecommendFocus.setSchemalUrl(object.getSchemalUrl());
                                    //代表在哪里打开跳转界面
                                    mRecommendFocus.setUrlOpenFlag(object.getUrlOpenFlag());
                                    resultRecommend.mFocusList.add(mRecommendFocus);
                                }
                            }
                        }
                    }
                    MZMultiResultEntity<List<MZExtendEntity>> mExtension =mzresult.getExtension();
                    if (mExtension != null) {
                        List<MZExtendEntity> mlist = mExtension.getCategory();
                        if (mlist != null && mlist.size() > 0) {
                            resultRecommend.mExtension = new ArrayList<TemplateExtensionBean>();
                            for (MZExtendEntity object : mlist) {
                                if(object != null){
                                    TemplateExtensionBean mRecommendExtension = new TemplateExtensionBean();
                                    // Extension and nav entries always use behavior "3", put the
                                    // id in cAid and leave cVid empty. Extensions take their image
                                    // from getIcon() and nav entries from getImageUrl().
                                    mRecommendExtension.setcBehavior("3");
                                    mRecommendExtension.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(mType, object.getListType()));
                                    mRecommendExtension.setcAid("" + object.getId());
                                    mRecommendExtension.setcVid("");
                                    mRecommendExtension.setcTitle(object.getName());
                                    mRecommendExtension.setcImageUrl(object.getIcon());
                                    resultRecommend.mExtension.add(mRecommendExtension);
                                }
                            }
                        }
                    }
                    MZMultiResultEntity<List<MZNavEntity>> mNav =mzresult.getNav();
                    if (mNav != null) {
                        List<MZNavEntity> mlist = mNav.getCategory();
                        if (mlist != null && mlist.size() > 0) {
                            resultRecommend.mNav = new ArrayList<TemplateExtensionBean>();
                            for (MZNavEntity object : mlist) {
                                if(object != null){
                                    TemplateExtensionBean mRecommendExtension = new TemplateExtensionBean();
                                    mRecommendExtension.setcBehavior("3");
                                    mRecommendExtension.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(mType, object.getListType()));
                                    mRecommendExtension.setcAid("" + object.getId());
                                    mRecommendExtension.setcVid("");
                                    mRecommendExtension.setcTitle(object.getName());
                                    mRecommendExtension.setcImageUrl(object.getImageUrl());
                                    resultRecommend.mNav.add(mRecommendExtension);
                                }
                            }
                        }
                    }
                    MZBroadcastEntity mBroadcastEntity = mzresult.getBroadcast();
                    // mBroadcast is always assigned from the builder, whatever getBroadcast()
                    // returned.
                    resultRecommend.mBroadcast = new TemplateBroadcastBean.Builder().build(mType, mBroadcastEntity);
                    List<MZChannelJumpLabelEntity> mChannelJumpLabelEntityList = mzresult.getChannelJumpLabelItemList();
                    if (mChannelJumpLabelEntityList != null){
                        if (mChannelJumpLabelEntityList != null && mChannelJumpLabelEntityList.size() > 0){
                            resultRecommend.mChannelLabelList = new ArrayList<ChannelJumpLabelBean>();
                            for (MZChannelJumpLabelEntity object: mChannelJumpLabelEntityList) {
                                if (object != null) {
                                    ChannelJumpLabelBean mChannelLabel = new ChannelJumpLabelBean();
                                    mChannelLabel.setChannelId(object.getChannelId());
                                    mChannelLabel.setChannelName(object.getChannelName());
                                    mChannelLabel.setCpId(object.getCpId());
                                    mChannelLabel.setFilterType(object.getFilterType());
                                    mChannelLabel.setTabType(object.getTabType());
                                    mChannelLabel.setItemName(object.getItemName());
                                    // Elements are joined with their toString() and no quoting.
                                    // Options [a, b] become "[a,b]", and a null or empty list
                                    // becomes "[]".
                                    String options = "[";
                                    List optionsList = object.getOptions();
                                    if (optionsList != null && optionsList.size() > 0){
                                        for ( int i = 0 ; i < optionsList.size(); i++){
                                            if (i == optionsList.size()-1){
                                                options = options + optionsList.get(i);
                                            }else {
                                                options = options + optionsList.get(i) +",";
                                            }
                                        }
                                    }
                                    options = options + "]";
                                    mChannelLabel.setOptions(options);
                                    resultRecommend.mChannelLabelList.add(mChannelLabel);
                                }
                            }
                        }
                    }
                    List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mData =mzresult.getData();
                    if(mData != null && mData.size() > 0){
                        resultRecommend.mBlockList = new ArrayList<RecommendBlockBean>();
                        for(MZMultiResultEntity<List<MZSimpleDataEntity>> mMultiResult : mData){
                            if(mMultiResult != null){
                                RecommendBlockBean contentBlock = new RecommendBlockBean();
                                contentBlock.setBlockName(mMultiResult.getTitle());
                                MZRelatedFlagEntity mRelated =mMultiResult.getRelated();
                                if(mRelated != null){
                                    RelatedBean related = new RelatedBean();
                                    // The related link of a block always uses behavior "3" with
                                    // its id in cAid.
                                    related.setcBehavior("3");
                                    related.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(mType, mRelated.getType()));
                                    related.setcAid("" + mRelated.getId());
                                    related.setcVid("");
                                    related.setcTitle(mRelated.getName());
                                    related.setrChannelName(mRelated.getChannelName());
                                    related.setrCount(mRelated.getCount());
                                    contentBlock.setRelatedObj(related);
                                }
                                List<GuideLinkEntity> mGuideLinkList = mMultiResult.getGuideLinks();
                                if (mGuideLinkList != null && mGuideLinkList.size() > 0) {
                                    List<GuideLinkBean> mGuideLinkBeanList = new ArrayList<GuideLinkBean>();
                                    // Guide link elements are passed to the builder without a null
                                    // check, unlike the other lists.
                                    for (GuideLinkEntity temp : mGuideLinkList) {
                                        GuideLinkBean mGuideLinkBean = new GuideLinkBean.Builder().build(temp);
                                        mGuideLinkBeanList.add(mGuideLinkBean);
                                    }
                                    contentBlock.setGuideLinks(mGuideLinkBeanList);
                                }
                                List<MZSimpleDataEntity> mOblist = mMultiResult.getCategory();
                                if(mOblist != null && mOblist.size() > 0){
                                    ArrayList<TemplateContentBean> mContentList = new ArrayList<TemplateContentBean>();
                                    String lastTemplate = null;
                                    // templateIndex is an item's position within a run of
                                    // consecutive items that share a template. For templates A, A,
                                    // B, B, B the indexes are 0, 1, 0, 1, 2. A null item is
                                    // skipped without breaking the run.
                                    int templateIndex = 0;
                                    for(MZSimpleDataEntity object : mOblist){
                                        if(object != null){
                                            TemplateContentBean mRecommendContent = new TemplateContentBean();
                                            mRecommendContent.setSchemalUrl(object.getSchemalUrl());
                                            mRecommendContent.setUrlOpenFlag(object.getUrlOpenFlag());
                                            mRecommendContent.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(mType, object.getOpenType()));
                                            mRecommendContent.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(mType,object.getContentEnum()));
                                            // In content blocks only behavior "1" with media type
                                            // "2" moves the id into cVid. A behavior "8" / media
                                            // type "7" item keeps its id in cAid here, unlike the
                                            // banner and push mappings.
                                            if (StringUtils.equals(mRecommendContent.getcBehavior(), "1") && StringUtils.equals(mRecommendContent.getcMediaType(), "2")) {
                                                // behavior=1,mediaType=2 时，id 填入 cVid
                                                mRecommendContent.setcAid("");
                                                mRecommendContent.setcVid("" + object.getId());
                                            } else {
                                                mRecommendContent.setcAid("" + object.getId());
                                                mRecommendContent.setcVid("");
                                            }
                                            mRecommendContent.setcTitle(object.getTitle());
                                            String subtitle = "";
                                            // -1.0f means no score. It is set only while still -1,
                                            // so the first type "1" entry whose String data parses
                                            // to more than 0.5 wins. Later ratings are ignored,
                                            // and text that does not parse is swallowed.
                                            float score = -1.0f;
                                            ArrayList<MZNewestObjectEntity> mNewestObjectList = object.getNewest();
                                            if (mNewestObjectList != null && mNewestObjectList.size() > 0) {
                                                for (MZNewestObjectEntity tempObject : mNewestObjectList) {
                                                    if (tempObject != null) {
                                                        String type = ConstantBusiness.NewestTypeContant.changeNewestType(mType, tempObject.getNewestEnum().getValue());
                                                        Object mData1 = tempObject.getData();
                                                        // An entry with no mapped type or no data clears any
                                                        // subtitle set by an earlier entry. It is then
                                                        // skipped.
                                                        if(StringUtils.isEmpty(type) || mData1 == null){
                                                            subtitle = "";
                                                            continue;
                                                        }
                                                        if (StringUtils.equals(type, "1")) {
                                                            if (score == -1.0f) {
                                                                try {
                                                                    if (mData1 instanceof String) {
                                                                        String sc = (String) mData1;
                                                                        float newest = Float.valueOf(sc);
                                                                        if (newest > 0.5f) {
                                                                            // 只保留大于0.5的评分
                                                                            score = newest;
                                                                        }
                                                                    }
                                                                } catch (Exception ee) {
                                                                }
                                                            }
                                                        }
                                                        // Every newest entry overwrites subtitle, so only
                                                        // the last entry decides it. For entries [type "2"
                                                        // "Ep 5", type "1" "8.1"] the subtitle ends up "".
                                                        // Reversing their order keeps "Ep 5".
                                                        if (StringUtils.equals(type, "2") && StringUtils.isEmpty("") && (mData1 instanceof String)) {
                                                            subtitle = (String) mData1;
                                                        } else {
                                                            subtitle = "";
                                                        }
                                                        if(StringUtils.equals(type, "3")){
                                                        }
                                                    }
                                                }
                                            }
                                            mRecommendContent.setSign(ConstantBusiness.SignContant.changeSign(object.getSign()));
                                            // The VIP flag overrides the sign mapped from
                                            // getSign(), so this must stay after the setSign call
                                            // above it.
                                            if(object.isVip()){
                                                mRecommendContent.setVip(object.isVip());
                                                mRecommendContent.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                            }
                                            mRecommendContent.setSubTitle(subtitle);
                                            mRecommendContent.setScore(score);
                                            mRecommendContent.setcImageUrl(object.getImageUrl());
                                            mRecommendContent.setcUrl(object.getUrl());
                                            mRecommendContent.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(mType,object.getTemplateEnum()));
                                            if(StringUtils.equals(mRecommendContent.getTemplate(),"D") )
                                            {mRecommendContent.setTemplate("D2");}
                                            // 连续相同模板的序号
                                            if(CommonUtil.isEqualOrBothEmpty(lastTemplate, mRecommendContent.getTemplate() )){
                                                templateIndex++;
                                            }else{
                                                templateIndex = 0;
                                            }
                                            mRecommendContent.setTemplateIndex(templateIndex);
                                            lastTemplate = mRecommendContent.getTemplate();
                                            mContentList.add(mRecommendContent);
                                        }
                                    }
                                    contentBlock.setBlockItemList(mContentList);
                                }
                                resultRecommend.mBlockList.add(contentBlock);
                            }
                        }
                    }
                }
                // Status "1" is returned even when the value is null. In that case none of the
                // list fields above are assigned.
                resultReturn = resultRecommend;
            }else{
                // A response with a non-normal code becomes status "3" with no data and no data
                // URL. A null response leaves resultReturn null.
                ResultRecommendBean resultRecommend = new ResultRecommendBean();
                DataStatusBean resultStatus= new DataStatusBean();
                resultRecommend.mStatus = resultStatus;
                resultStatus.setStatus("3");
                resultReturn = resultRecommend;
            }
        }
        return resultReturn;
    }

    

    //--------------------------------------------获取频道频页proxy数据------------------------------------------------

    /**
     * 获取频道首页数据，并转化为ResultRecommendBean。
     * @return 请求失败时为null
     */
    public ResultRecommendBean getChannelIndexProxy(SourceType sourceType,int pageNo, int pageSize, int type, String criteria) {
        // Stays null when the request returns nothing, so callers see null on failure. An abnormal
        // code gives status "3", and a normal code gives status "1".
        ResultRecommendBean resultRecommend = null;
        // No value is passed for the last request parameter.
        MZTotalEntity<MZListViewResultV3Entity> mzTotal = MZRequestManager.getInstance().getChannelIndexProxy(pageNo, pageSize, type, criteria, null);
        if(mzTotal != null){
            if(MZUtil.ifCodeNormal(mzTotal.getCode())){
                resultRecommend = new ResultRecommendBean();
                resultRecommend.mStatus = new DataStatusBean();
                // Status "1" is set before the value is checked. A normal code with a null value
                // is reported as success, and every list is left unset.
                resultRecommend.mStatus.setStatus("1");
                resultRecommend.mDataUrl = mzTotal.getDataUrl();
                MZListViewResultV3Entity mzListView = mzTotal.getValue();
                if(mzListView != null){
                    // needChannelIndexTop, end and pageContext are read only when the value is
                    // present. Otherwise they keep the bean's defaults.
                    resultRecommend.needChannelIndexTop = mzTotal.getValue().isNeedChannelIndexTop();
                    resultRecommend.end = mzListView.isEnd();
                    resultRecommend.pageContext = mzListView.getPageContext();
                    //1、banner
                    MZMultiResultV3Entity<List<MZBannerDataV3Entity>> bannerMultiEntity = mzListView.getBanners();
                    if(bannerMultiEntity != null){
                        List<MZBannerDataV3Entity> mzBannerList = bannerMultiEntity.getCategory();
                        if(mzBannerList != null && mzBannerList.size() > 0){
                            // Created only when the source has at least one banner. With no
                            // banners mFocusList stays unset, and with only null banners it is an
                            // empty list.
                            resultRecommend.mFocusList = new ArrayList<>();
                            for(MZBannerDataV3Entity mzBanner : mzBannerList){//结果不为空,取出来用
                                if(mzBanner != null){
                                    TemplateFocusBean contentFocus = new TemplateFocusBean();
                                    // Behavior and media type are mapped first because the id
                                    // choice below depends on the mapped values, not the raw
                                    // server fields.
                                    contentFocus.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType,mzBanner.getOpenType()));
                                    contentFocus.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzBanner.getContentEnum()));
                                    // Behavior 1 with media type 2, or behavior 8 with media type
                                    // 7, is addressed by vid with an empty aid. Every other pair
                                    // is addressed by aid with an empty vid. Exactly one of the
                                    // two ids is kept.
                                    if((StringUtils.equals(contentFocus.getcBehavior(), "1") && StringUtils.equals(contentFocus.getcMediaType(),"2")) || (StringUtils.equals(contentFocus.getcBehavior(), "8") && StringUtils.equals(contentFocus.getcMediaType(), "7"))){
                                        contentFocus.setcAid("");
                                        contentFocus.setcVid(mzBanner.getVid());
                                    }else{
                                        contentFocus.setcAid(mzBanner.getAid());
                                        contentFocus.setcVid("");
                                    }
                                    contentFocus.setRspJson(mzBanner.getRspJson());
                                    contentFocus.setcTitle(mzBanner.getTitle());
                                    contentFocus.setcImageUrl(mzBanner.getImageUrl());
                                    contentFocus.setcUrl(mzBanner.getUrl());
                                    contentFocus.isProxyId = true;
                                    contentFocus.setSchemalUrl(mzBanner.getSchemalUrl());
                                    contentFocus.setUrlOpenFlag(mzBanner.getUrlOpenFlag());
                                    resultRecommend.mFocusList.add(contentFocus);
                                }
                            }
                        }
                    }

                    //2、频道标签
                    List<MZChannelJumpLabelEntity> channelLabelList = mzListView.getChannelJumpLabelItemList();
                    if(channelLabelList != null && channelLabelList.size() > 0){
                        // Same rule as the banners: the list exists only when the source list is
                        // non-empty, and null labels are skipped.
                        resultRecommend.mChannelLabelList = new ArrayList<>();
                        for(MZChannelJumpLabelEntity mzLabel : channelLabelList){//结果不为空,取出来用
                            if(mzLabel != null){
                                ChannelJumpLabelBean channelLabel = new ChannelJumpLabelBean();
                                channelLabel.setChannelId(mzLabel.getChannelId());
                                channelLabel.setChannelName(mzLabel.getChannelName());
                                channelLabel.setCpId(mzLabel.getCpId());
                                channelLabel.setFilterType(mzLabel.getFilterType());
                                channelLabel.setTabType(mzLabel.getTabType());
                                channelLabel.setItemName(mzLabel.getItemName());
                                // Builds a bracketed, comma-separated list from the options. For
                                // options 3, 5, 7 the result is "[3,5,7]". Integer options take
                                // precedence, and cpOptions are used only when options is null or
                                // empty. cp strings are written without quotes, so a and b give
                                // "[a,b]". When both are empty the result is "[]".
                                StringBuilder sb = new StringBuilder();//组织json字符串
                                sb.append("[");
                                List<Integer> options = mzLabel.getOptions();
                                List<String> cpOptions = mzLabel.getCpOptions();
                                if(options != null && options.size() > 0){//非cp标签
                                    for(int i = 0; i < options.size(); i++){
                                        // No comma is written after the last element, so a single
                                        // option 4 gives "[4]".
                                        if(i == options.size() - 1){
                                            sb.append(options.get(i));
                                        }else{
                                            sb.append(options.get(i)).append(",");
                                        }
                                    }
                                }else if(cpOptions != null && cpOptions.size() > 0){//cp
                                    for(int i = 0; i < cpOptions.size(); i++){
                                        if(i == cpOptions.size() - 1){
                                            sb.append(cpOptions.get(i));
                                        }else{
                                            sb.append(cpOptions.get(i)).append(",");
                                        }
                                    }
                                }
                                sb.append("]");
                                channelLabel.setOptions(sb.toString());
                                resultRecommend.mChannelLabelList.add(channelLabel);
                            }
                        }
                    }

                    //3、扩展内容
                    MZMultiResultV3Entity<List<MZExtendV3Entity>> mzExtendMultiEntity = mzListView.getExtension();
                    if(mzExtendMultiEntity != null){
                        List<MZExtendV3Entity> mzContentExtensionList = mzExtendMultiEntity.getCategory();
                        if(mzContentExtensionList != null && mzContentExtensionList.size() > 0){
                            resultRecommend.mExtension = new ArrayList<>();
                            for(MZExtendV3Entity mzContentExtension : mzContentExtensionList){//结果不为空，取出来用
                                if(mzContentExtension != null){
                                    TemplateExtensionBean juKuContentExtension = new TemplateExtensionBean();
                                    // Extension entries are always given behavior "3". The numeric
                                    // id is turned into a string aid and vid stays empty.
                                    juKuContentExtension.setcBehavior("3");
                                    juKuContentExtension.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, mzContentExtension.getListType()));
                                    juKuContentExtension.setcAid(mzContentExtension.getId() + "");
                                    juKuContentExtension.setcVid("");
                                    juKuContentExtension.setcTitle(mzContentExtension.getName());
                                    juKuContentExtension.setcImageUrl(mzContentExtension.getIcon());
                                    juKuContentExtension.isProxyId = true;
                                    resultRecommend.mExtension.add(juKuContentExtension);
                                }
                            }
                        }
                    }
                    //4.导航图标
                    MZMultiResultV3Entity<List<MZExtendV3Entity>> mzNavMultiEntity = mzListView.getNav();
                    if(mzNavMultiEntity != null){
                        List<MZExtendV3Entity> mzContentNavList = mzNavMultiEntity.getCategory();
                        if(mzContentNavList != null&& mzContentNavList.size()>0){
                            resultRecommend.mNav = new ArrayList<>();
                            for(MZExtendV3Entity mzContentNav : mzContentNavList){//结果不为空，取出来用
                                if(mzContentNav != null){
                                    TemplateExtensionBean juKuContentExtension = new TemplateExtensionBean();
                                    // Nav entries follow the same mapping as extension entries:
                                    // behavior "3", string aid, empty vid.
                                    juKuContentExtension.setcBehavior("3");
                                    juKuContentExtension.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, mzContentNav.getListType()));
                                    juKuContentExtension.setcAid(mzContentNav.getId() + "");
                                    juKuContentExtension.setcVid("");
                                    juKuContentExtension.setcTitle(mzContentNav.getName());
                                    juKuContentExtension.setcImageUrl(mzContentNav.getIcon());
                                    juKuContentExtension.isProxyId = true;
                                    resultRecommend.mNav.add(juKuContentExtension);
                                }
                            }
                        }
                    }
                    //5、广播
                    MZBroadcastV3Entity broadCastEntity = mzListView.getBroadcast();
                    // Assigned unconditionally, whatever the broadcast entity is, so mBroadcast is
                    // set whenever the list value is present.
                    resultRecommend.mBroadcast = new TemplateBroadcastBean.Builder().build(sourceType, broadCastEntity);

                    //6、推荐内容
                    List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> mzRecommendListTmp = mzListView.getData();
                    if(mzRecommendListTmp != null && mzRecommendListTmp.size() > 0){
                        // Created only when the server sent at least one block. Null blocks are
                        // skipped, and every other block is added even if it has no items.
                        resultRecommend.mBlockList = new ArrayList<>();
                        for(MZMultiResultV3Entity<List<MZSimpleDataV3Entity>> mzRecommendBlock : mzRecommendListTmp){
                            if(mzRecommendBlock != null){
                                RecommendBlockBean recommendBlock = new RecommendBlockBean();
                                recommendBlock.setBlockName(mzRecommendBlock.getTitle());
                                recommendBlock.setModuleId(mzRecommendBlock.getModuleId());
                                //引导链接
                                List<GuideLinkEntity> mzLinkList = mzRecommendBlock.getGuideLinks();
                                // Guide links are set only when there is at least one. Otherwise
                                // the block keeps its default guide links.
                                if(null != mzLinkList && mzLinkList.size()>0) {
                                    List<GuideLinkBean> guideLinks = new ArrayList<>();
                                    for(GuideLinkEntity mzLink : mzLinkList){
                                        guideLinks.add(new GuideLinkBean.Builder().build(mzLink));
                                    }
                                    recommendBlock.setGuideLinks(guideLinks);
                                }

                                //封装成员
                                List<MZSimpleDataV3Entity> mzRecommendItemList = mzRecommendBlock.getCategory();
                                if(mzRecommendItemList != null && mzRecommendItemList.size() > 0){
                                    ArrayList<TemplateContentBean> recommendItemList = new ArrayList<TemplateContentBean>();
                                    // Position of the item within a run of consecutive items that
                                    // share a template, starting at 0. For templates A, A, B, B,
                                    // B, A the indexes are 0, 1, 0, 1, 2, 0. Null entries are
                                    // skipped and neither extend nor break a run.
                                    int duplicateTemplateIndex = 0;
                                    String lastTemplateItem = null;
                                    for(MZSimpleDataV3Entity mzRecommendItem : mzRecommendItemList){
                                        if(mzRecommendItem != null){
                                            TemplateContentBean contentBean = new TemplateContentBean();
                                            contentBean.setSchemalUrl(mzRecommendItem.getSchemalUrl());
                                            contentBean.setUrlOpenFlag(mzRecommendItem.getUrlOpenFlag());
                                            contentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzRecommendItem.getOpenType()));
                                            contentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzRecommendItem.getContentEnum()));
                                            // For recommend items only the 1/2 pair is addressed
                                            // by vid. An 8/7 item here keeps its aid, unlike a
                                            // banner.
                                            if(StringUtils.equals(contentBean.getcBehavior(), "1") && StringUtils.equals(contentBean.getcMediaType(),"2")){
                                                contentBean.setcAid("");
                                                contentBean.setcVid(mzRecommendItem.getVid() + "");
                                            }else{
                                                contentBean.setcAid(mzRecommendItem.getAid() + "");
                                                contentBean.setcVid("");
                                            }
                                            contentBean.setColumnId(mzRecommendItem.getColumnId());
                                            contentBean.setcTitle(mzRecommendItem.getTitle());
                                            contentBean.isProxyId = true;
                                            contentBean.setRspJson(mzRecommendItem.getRspJson());

                                            //最新信息
                                            String subTitle = "";
                                            // -1 means no score. The first type-1 entry whose text
                                            // parses and is above 0.5 sets it, and later type-1
                                            // entries are then ignored. Entries that fail to parse
                                            // or are at most 0.5 leave it at -1, so later ones
                                            // still get a chance. For "0.3" then "8.2" then "9.0"
                                            // the score is 8.2.
                                            float score = -1;
                                            ArrayList<MZNewestObjectEntity> newestList = mzRecommendItem.getNewest();
                                            if(newestList != null && newestList.size() > 0){
                                                for(MZNewestObjectEntity mzNewest : newestList){
                                                    if(mzNewest != null){
                                                        // Newest entries are handled by their mapped type:
                                                        // "1" is a score, "2" is a subtitle and "3" is not
                                                        // used. An empty mapped type or null data skips the
                                                        // entry.
                                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewest.getNewestEnum().getValue());
                                                        Object newestContent = mzNewest.getData();
                                                        if(!StringUtils.isEmpty(newestType) && newestContent != null){
                                                            if(StringUtils.equals(newestType, "1") && score == -1){
                                                                try {
                                                                    if(newestContent instanceof String){
                                                                        // A non-numeric string makes Float.valueOf throw
                                                                        // NumberFormatException, which the empty catch
                                                                        // swallows. The score stays -1 and the loop goes on.
                                                                        float tmpScore = Float.valueOf((String)newestContent);
                                                                        if(tmpScore > 0.5f){//大于半分
                                                                            score = tmpScore;
                                                                        }
                                                                    }
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                            // Only the first non-empty type-2 string is kept. An
                                                            // empty string does not count, so a later entry can
                                                            // still fill the subtitle.
                                                            if(StringUtils.equals(newestType, "2") && StringUtils.isEmpty(subTitle)){
                                                                if(newestContent instanceof String){
                                                                    subTitle = (String)newestContent;
                                                                }
                                                            }
                                                            if(StringUtils.equals(newestType, "3")){
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            //标签
                                            String markLabel = mzRecommendItem.getMarkLabel();
                                            // Written with the literal first so that a null mark
                                            // label simply means no VIP sign.
                                            if("VIP".equals(markLabel)){
                                                contentBean.setVip(true);
                                                contentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                            }

                                            contentBean.setSubTitle(subTitle);//最新信息
                                            contentBean.setScore(score);
                                            contentBean.setImageTitle(mzRecommendItem.getImageTitle());
                                            contentBean.setScoreTitle(mzRecommendItem.getScore());
                                            contentBean.setcImageUrl(mzRecommendItem.getImageUrl());
                                            contentBean.setcUrl(mzRecommendItem.getUrl());
                                            contentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, mzRecommendItem.getTemplateEnum()));
                                            // D is turned into D2 before the run check below, so a
                                            // D item right after a D2 item continues that run
                                            // instead of starting a new one.
                                            if(StringUtils.equals(contentBean.getTemplate(), "D")){//D模板按D2处理
                                                contentBean.setTemplate("D2");
                                            }

                                            // Compares with the template of the previous kept
                                            // item. lastTemplateItem starts as null for each list,
                                            // so the block list and the change list count their
                                            // runs separately.
                                            if(CommonUtil.isEqualOrBothEmpty(lastTemplateItem, contentBean.getTemplate())){//与上一项模板相同
                                                duplicateTemplateIndex++;
                                            }else{
                                                duplicateTemplateIndex = 0;
                                            }
                                            contentBean.setTemplateIndex(duplicateTemplateIndex);
                                            // Updated only after the index is set, because the
                                            // next item's comparison must see this item's
                                            // template.
                                            lastTemplateItem = contentBean.getTemplate();

                                            recommendItemList.add(contentBean);
                                        }

                                    }
                                    // The item list is set whenever the source list is non-empty,
                                    // even if it ends up empty because every entry was null. If
                                    // the source is null or empty, the block item list is left
                                    // unset.
                                    recommendBlock.setBlockItemList(recommendItemList);
                                }

                                //封装需要换一批的list
                                List<MZSimpleDataV3Entity> mzChangeItemList = mzRecommendBlock.getScrollTypeDataList();
                                //存在需要换一换的数据
                                if(null != mzChangeItemList && mzChangeItemList.size()>0){
                                    ArrayList<TemplateContentBean> changeItemList = new ArrayList<TemplateContentBean>();
                                    // Separate counters from the block items, so the change list's
                                    // run indexes start again at 0.
                                    int duplicateTemplateIndex = 0;
                                    String lastTemplateItem = null;
                                    for(MZSimpleDataV3Entity mzSimpleBean : mzChangeItemList){
                                        if(mzSimpleBean != null){
                                            TemplateContentBean bean = new TemplateContentBean();
                                            bean.setUrlOpenFlag(mzSimpleBean.getUrlOpenFlag());
                                            bean.setSchemalUrl(mzSimpleBean.getSchemalUrl());
                                            bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzSimpleBean.getOpenType()));
                                            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzSimpleBean.getContentEnum()));
                                            bean.setRspJson(mzSimpleBean.getRspJson());
                                            // In the change list both aid and vid are copied as
                                            // given. Neither is blanked based on behavior or media
                                            // type.
                                            bean.setcAid(mzSimpleBean.getAid());
                                            bean.setcVid(mzSimpleBean.getVid());
                                            bean.setColumnId(mzSimpleBean.getColumnId());
                                            bean.isProxyId = true;
                                            bean.setcTitle(mzSimpleBean.getTitle());

                                            bean.setImageTitle(mzSimpleBean.getImageTitle());
                                            bean.setScoreTitle(mzSimpleBean.getScore());
                                            //最新信息
                                            String subTitle = "";
                                            // Same score rule as the block items: -1 until a
                                            // type-1 entry parses to more than 0.5, and the first
                                            // such entry wins.
                                            float score = -1;
                                            ArrayList<MZNewestObjectEntity> newestList = mzSimpleBean.getNewest();
                                            if(newestList != null && newestList.size() > 0){
                                                for(int i=0;i<newestList.size();i++){
                                                    MZNewestObjectEntity mzNewest = newestList.get(i);
                                                    if(mzNewest != null){
                                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewest.getNewestEnum().getValue());
                                                        Object newestContent = mzNewest.getData();
                                                        if(!StringUtils.isEmpty(newestType) && newestContent != null){
                                                            if(StringUtils.equals(newestType, "1") && score == -1){
                                                                try {
                                                                    if(newestContent instanceof String){
                                                                        float tmpScore = Float.valueOf((String)newestContent);
                                                                        if(tmpScore > 0.5f){//大于半分
                                                                            score = tmpScore;
                                                                        }
                                                                    }
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                            if(StringUtils.equals(newestType, "2") && StringUtils.isEmpty(subTitle)){
                                                                if(newestContent instanceof String){
                                                                    subTitle = (String)newestContent;
                                                                }
                                                            }
                                                            if(StringUtils.equals(newestType, "3")){
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            //标签
                                            String markLabel = mzSimpleBean.getMarkLabel();
                                            if("VIP".equals(markLabel)){
                                                bean.setVip(true);
                                                bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                            }
                                            bean.setSubTitle(subTitle);//最新信息
                                            bean.setScore(score);
                                            bean.setcImageUrl(mzSimpleBean.getImageUrl());
                                            bean.setcUrl(mzSimpleBean.getUrl());
                                            // No D to D2 mapping happens in this list, so D and D2
                                            // count as different templates in the run indexes.
                                            bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, mzSimpleBean.getTemplateEnum()));

                                            if(CommonUtil.isEqualOrBothEmpty(lastTemplateItem, bean.getTemplate())){//与上一项模板相同
                                                duplicateTemplateIndex++;
                                            }else{
                                                duplicateTemplateIndex = 0;
                                            }

                                            bean.setTemplateIndex(duplicateTemplateIndex);
                                            lastTemplateItem = bean.getTemplate();
                                            changeItemList.add(bean);
                                        }
                                    }
                                    recommendBlock.setChangeItemList(changeItemList);
                                    // This flag is set whenever the source list is non-empty, even
                                    // if every entry was null and changeItemList is empty.
                                    recommendBlock.setHasChangeData(true);
                                }


                                resultRecommend.mBlockList.add(recommendBlock);
                            }
                        }
                    }
                }
            }else{//返回数据错误
                // An abnormal code produces a bean that carries only status "3". No data url,
                // paging fields or lists are filled.
                resultRecommend = new ResultRecommendBean();
                resultRecommend.mStatus = new DataStatusBean();
                resultRecommend.mStatus.setStatus("3");
            }
        }

        return resultRecommend;
    }

    

    /**
     * Builds one page of channel items from the MZ_MIX source. Status "1" means a normal code,
     * "-1" means a redirect ended here, and "3" means any other code. Returns null for other
     * source types or when no response came back. Calls on the same instance run one at a time.
     */
    public synchronized ResultBean<TemplateContentBean> getChannelVideos(SourceType sourceType, int autoRetryNum, String subChannelId, String channelId, int pinUp, int fireProof) {
        ResultBean<TemplateContentBean> itemBeanBeanList = null;
        if(sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZSimpleDataListEntity> dataListEntityMZTotalEntity = MZRequestManager.getInstance().getChannelVideos(channelId, subChannelId, pinUp, fireProof);
            if (dataListEntityMZTotalEntity != null) {
                int httpStatusCode = dataListEntityMZTotalEntity.getCode();
                if (MZUtil.ifCodeRedirect(httpStatusCode)) {
                    // For a redirect code, a non-empty redirect target or an exhausted retry count
                    // yields status "-1". Otherwise the request is repeated with autoRetryNum
                    // raised by one, so each nested attempt counts toward the limit.
                    if (!StringUtils.isEmpty(dataListEntityMZTotalEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(autoRetryNum)) {
                        itemBeanBeanList = new ResultBean<>();
                        itemBeanBeanList.mStatus = new DataStatusBean();
                        itemBeanBeanList.mStatus.setStatus("-1");
                    } else  {
                        itemBeanBeanList = getChannelVideos(sourceType, autoRetryNum + 1, subChannelId, channelId, pinUp, fireProof);
                    }
                } else if (MZUtil.ifCodeNormal(httpStatusCode)) {
                    itemBeanBeanList = new ResultBean<>();
                    itemBeanBeanList.mStatus = new DataStatusBean();
                    itemBeanBeanList.mStatus.setStatus("1");
                    itemBeanBeanList.mDataUrl = dataListEntityMZTotalEntity.getDataUrl();
                    List<MZSimpleDataEntity> dataList = null;
                    if(dataListEntityMZTotalEntity.getValue() != null) {
                        itemBeanBeanList.mTotalCount = (int)dataListEntityMZTotalEntity.getValue().getTotalCount();
                        dataList =  dataListEntityMZTotalEntity.getValue().getDataList();
                    }
                    // A normal response with no list, or an empty list, still returns status "1"
                    // with mData left unset. Null entries in the list are skipped without leaving
                    // gaps.
                    if (dataList != null && dataList.size() > 0) {
                        itemBeanBeanList.mData = new ArrayList<>();
                        int templateIndex = 0;
                        String oldTemplate = null;
                        //解析数据封装到TemplateContentBean
                        for (MZSimpleDataEntity mzSimpleDataEntity : dataList) {
                            if (mzSimpleDataEntity != null) {
                                TemplateContentBean item = new TemplateContentBean();
                                item.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzSimpleDataEntity.getOpenType()));
                                item.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzSimpleDataEntity.getContentEnum()));
                                //check if its a yue epidid , set the ids
                                if (StringUtils.equals(item.getcBehavior(), "1") && StringUtils.equals(item.getcMediaType(), "2")) {
                                    item.setcAid("");
                                    item.setcVid(mzSimpleDataEntity.getId() + "");
                                } else {
                                    item.setcAid(mzSimpleDataEntity.getId() + "");
                                    item.setcVid("");
                                }

                                item.setSign(ConstantBusiness.SignContant.changeSign(mzSimpleDataEntity.getSign()));
                                // VIP overrides whatever sign was mapped from the entity's own
                                // sign value.
                                if(mzSimpleDataEntity.isVip()) {
                                    item.setVip(mzSimpleDataEntity.isVip());
                                    item.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                item.setcTitle(mzSimpleDataEntity.getTitle());
                                String subTitle = "";
                                ArrayList<LabelBean> labelList = new ArrayList<>();
                                //填充label数据
                                ArrayList<MZNewestObjectEntity> newest = mzSimpleDataEntity.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    for (MZNewestObjectEntity mzNewestObjectEntity : newest) {
                                        if (mzNewestObjectEntity != null) {
                                            //1、评分 2、提示语 3、看点 解析数据（评分也不是float数据）
                                            String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewestObjectEntity.getNewestEnum().getValue());
                                            Object data = mzNewestObjectEntity.getData();
                                            // An entry whose type does not map, or whose data is
                                            // null, clears subTitle and adds nothing. A trailing
                                            // unusable entry therefore wipes an earlier tip from
                                            // subTitle.
                                            if (StringUtils.isEmpty(newestType) || data == null) {
                                                subTitle = "";
                                                continue;
                                            }
                                            if (StringUtils.equals(newestType, "1")) {
                                                //评分将String数据转化为float型数据
                                                try {
                                                    if (data instanceof String) {
                                                        float score = Float.valueOf((String) data);
                                                        // Only scores above 0.5 become a label, so 0.5 and
                                                        // "0" are dropped. Text that does not parse as a
                                                        // float, such as "abc", is swallowed by the catch
                                                        // and adds no label.
                                                        if (score > 0.5f) {
                                                            LabelBean labelBean = new LabelBean();
                                                            // Score labels use key "0" and text labels use key
                                                            // "-1". The label list keeps input order, so a score
                                                            // can sit before or after tip and highlight labels.
                                                            labelBean.setKey("0");//0表示score
                                                            labelBean.setValue(score + "");
                                                            labelList.add(labelBean);
                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }

                                            }
                                            //如果是看点或者提示语则获取数据后过滤
                                            if (StringUtils.equals(newestType, "2")) {
                                                //提示语逻辑 非空则放入labelList里面进行显示
                                                if (data instanceof String) {
                                                    subTitle = (String) data;
                                                } else {
                                                    subTitle = "";
                                                }
                                                if (!StringUtils.isEmpty(subTitle)) {
                                                    LabelBean labelBean = new LabelBean();
                                                    labelBean.setValue(subTitle);
                                                    labelBean.setKey("-1");
                                                    labelList.add(labelBean);
                                                }
                                            } else {
                                                // Every entry that is not a tip clears subTitle, so
                                                // subTitle keeps only what the last usable entry
                                                // set. For example, a tip "A" followed by a score
                                                // "8.0" leaves subTitle "" while labelList still
                                                // holds both labels. A highlight entry sets it again
                                                // just below.
                                                subTitle = "";
                                            }
                                            //看点逻辑
                                            if (StringUtils.equals(newestType, "3")) {
                                                if (data instanceof String) {
                                                    subTitle = (String) data;
                                                } else {
                                                    subTitle = "";
                                                }
                                                if (!StringUtils.isEmpty(subTitle)) {
                                                    LabelBean labelBean = new LabelBean();
                                                    labelBean.setValue(subTitle);
                                                    labelBean.setKey("-1");
                                                    labelList.add(labelBean);
                                                }
                                            }
                                        }
                                    }
                                }
                                //分数不够高的情况下用描述填充
                                if (labelList != null && labelList.size() == 0) {
                                    subTitle = mzSimpleDataEntity.getDescription();
                                    if (!StringUtils.isEmpty(subTitle)) {
                                        LabelBean labelBean = new LabelBean();
                                        labelBean.setValue(subTitle);
                                        labelBean.setKey("-1");
                                        labelList.add(labelBean);
                                    }
                                }
                                item.setLabelList(labelList);
                                //如果waitType没有提示语,也没有看点需要用描述填充
                                item.setSubTitle(subTitle);
                                item.setcUrl(mzSimpleDataEntity.getUrl());
                                item.setcImageUrl(mzSimpleDataEntity.getImageUrl());
                                item.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, mzSimpleDataEntity.getTemplateEnum()));
                                // An empty mapped template falls back to "D2". This happens before
                                // the run counting below, so items with no template are grouped as
                                // D2.
                                if(StringUtils.isEmpty(item.getTemplate())){
                                    item.setTemplate("D2");
                                }
                                // templateIndex counts the position inside a run of consecutive
                                // items that share a template. For templates D2, D2, D2, X it
                                // gives 0, 1, 2, 0, because the first item is compared against a
                                // null oldTemplate.
                                if (CommonUtil.isEqualOrBothEmpty(oldTemplate, item.getTemplate())) {
                                    templateIndex++;
                                    item.setTemplateIndex(templateIndex);
                                } else {
                                    templateIndex = 0;
                                    item.setTemplateIndex(0);
                                }
                                oldTemplate = item.getTemplate();
                                itemBeanBeanList.mData.add(item);
                            }
                        }
                    }

                } else {
                    itemBeanBeanList = new ResultBean<TemplateContentBean>();
                    itemBeanBeanList.mStatus = new DataStatusBean();
                    itemBeanBeanList.mStatus.setStatus("3");
                }
            }
        }
        return itemBeanBeanList;
    }

    /**
     * Personalised recommendations shown in the player. status is set whenever a response arrives,
     * even for a non-normal code. itemBeanList is set only for a normal code with a non-empty
     * list. Every item is flagged as a recommendation.
     */
    public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendByPlayer(SourceType sourceType, String sceneType, String cpName, String osName, long devicesId, String tags, String supportTypes, String vids) {
        ResultPersonaliseRecommendBean<TemplateContentBean> resultItemBeanBean = null;
        if(sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZRecommendUserEntity> mzRecommendUserEntityMZTotalEntity = MZRequestManager.getInstance().getRecommendByPlayer(sceneType, cpName, osName, devicesId, tags, supportTypes, vids);
            if (mzRecommendUserEntityMZTotalEntity != null) {
                int status = mzRecommendUserEntityMZTotalEntity.getCode();
                resultItemBeanBean = new ResultPersonaliseRecommendBean();
                resultItemBeanBean.status = status;
                if (MZUtil.ifCodeNormal(status)) {
                    //recommed id
                    StringBuilder recomId = new StringBuilder();

                    List<MZSimpleDataEntity>  dataList = mzRecommendUserEntityMZTotalEntity.getValue().getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        ArrayList<TemplateContentBean> itemBeanBeanList = new ArrayList<>();
                        int templateIndex = 0;
                        String oldTemplate = null;
                        //解析数据封装到TemplateContentBean
                        for (MZSimpleDataEntity simpleData : dataList) {

                            if (simpleData != null) {
                                TemplateContentBean item = new TemplateContentBean();
                                item.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, simpleData.getOpenType()));
                                item.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, simpleData.getContentEnum()));

                                //check if its a yue epidid , set the ids
                                if(StringUtils.equals(item.getcBehavior(),"1") && StringUtils.equals(item.getcMediaType(),"2")){
                                    item.setcAid("");
                                    item.setcVid(simpleData.getId()+"");
                                } else {
                                    item.setcAid(simpleData.getId()+"");
                                    item.setcVid("");
                                }
                                item.setcTitle(simpleData.getTitle());
                                String subTitle = "";
                                float score = -1.0f;
                                //填充label数据
                                ArrayList<MZNewestObjectEntity> newest = simpleData.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    for (MZNewestObjectEntity mzNewestObjectEntity : newest) {
                                        if (mzNewestObjectEntity != null) {
                                            //1、评分 2、提示语 3、看点 解析数据（评分也不是float数据）
                                            String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewestObjectEntity.getNewestEnum().getValue());
                                            Object data = mzNewestObjectEntity.getData();
                                            if (StringUtils.isEmpty(newestType) || data == null) {
                                                subTitle = "";
                                                continue;
                                            }
                                            if (StringUtils.equals(newestType, "1")) {
                                                //评分只取首次有效值
                                                if(score == -1.0f) {
                                                    //评分将String数据转化为float型数据
                                                    try {
                                                        if (data instanceof String) {
                                                            float scoreTmp = Float.valueOf((String) data);
                                                            if (scoreTmp > 0.5f) {
                                                                score = scoreTmp;
                                                            }
                                                        }
                                                    }catch (Exception e) {

                                                    }
                                                }

                                            }
                                            //如果是提示语则获取数据
                                            if (StringUtils.equals(newestType, "2")) {
                                                if (data instanceof String) {
                                                    subTitle = (String) data;
                                                } else {
                                                    subTitle = "";
                                                }
                                            } else {
                                                // Like the channel list, subTitle ends up holding
                                                // only the last entry's tip, and any non-tip entry
                                                // clears it. Highlight entries are read but produce
                                                // nothing here.
                                                subTitle = "";
                                            }
                                            //看点逻辑
                                            if (StringUtils.equals(newestType, "3")) {
                                            }
                                        }
                                    }
                                }
                                item.setSign(ConstantBusiness.SignContant.changeSign(simpleData.getSign()));
                                if(simpleData.isVip()) {
                                    item.setVip(simpleData.isVip());
                                    item.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                item.setSubTitle(subTitle);
                                item.setScore(score);
                                item.setcImageUrl(simpleData.getImageUrl());
                                item.setcUrl(simpleData.getUrl());
                                item.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, simpleData.getTemplateEnum()));
                                // Unlike the channel list, there is no "D2" fallback here, so an
                                // empty template takes part in the run counting as it is.
                                if (CommonUtil.isEqualOrBothEmpty(oldTemplate, item.getTemplate())) {
                                    templateIndex++;
                                } else {
                                    templateIndex = 0;
                                }
                                item.setTemplateIndex(templateIndex);
                                oldTemplate = item.getTemplate();
                                item.setIsRecommend(true);
                                itemBeanBeanList.add(item);
                                // recom_id lists every item added, in order, as "id:content" pairs
                                // joined by commas. For ids 101 and 102 it reads "101:<content of
                                // 101>,102:<content of 102>". Skipped null entries leave no empty
                                // segment.
                                if (recomId.length() > 0) {
                                    recomId.append(',');
                                }
                                recomId.append(simpleData.getId());
                                recomId.append(':');
                                recomId.append(simpleData.getContentEnum().getmContent());
                            }
                        }
                        resultItemBeanBean.itemBeanList = itemBeanBeanList;
                        MZRecommendInfoEntity recommendInfoEntity = mzRecommendUserEntityMZTotalEntity.getValue().getRecommendInfo();
                        // recom_id and the other recommendation fields are filled only when
                        // recommend info is present. Without it the items are returned but
                        // recom_id stays unset.
                        if(recommendInfoEntity != null) {
                            resultItemBeanBean.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
                            resultItemBeanBean.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
                            resultItemBeanBean.source_id = recommendInfoEntity.getSource_id();
                            resultItemBeanBean.recom_ver = recommendInfoEntity.getRecom_ver();
                            resultItemBeanBean.recom_id = recomId.toString();
                        }

                    }
                }
              }
        }
        return resultItemBeanBean;
    }

    /**
     * Same shaping as getRecommendByPlayer, but for the V3 proxy entity. aid and vid come directly
     * from the response instead of being derived from one id.
     */
    public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendProxyByPlayer(SourceType sourceType, String sceneType, String devicesId) {
        ResultPersonaliseRecommendBean<TemplateContentBean> resultItemBeanBean = null;
        if(sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZRecommendUserV3Entity> mzRecommendUserEntityMZTotalEntity = MZRequestManager.getInstance().getRecommendProxyByPlayer(sceneType, devicesId);
            if (mzRecommendUserEntityMZTotalEntity != null) {
                int status = mzRecommendUserEntityMZTotalEntity.getCode();
                resultItemBeanBean = new ResultPersonaliseRecommendBean();
                resultItemBeanBean.status = status;
                if (MZUtil.ifCodeNormal(status)) {
                    //recommed id
                    StringBuilder recomId = new StringBuilder();

                    List<MZSimpleDataV3Entity>  dataList = mzRecommendUserEntityMZTotalEntity.getValue().getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        ArrayList<TemplateContentBean> itemBeanBeanList = new ArrayList<>();
                        int templateIndex = 0;
                        String oldTemplate = null;
                        //解析数据封装到TemplateContentBean
                        for (MZSimpleDataV3Entity simpleData : dataList) {

                            if (simpleData != null) {
                                TemplateContentBean item = new TemplateContentBean();
                                item.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, simpleData.getOpenType()));
                                item.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, simpleData.getContentEnum()));

                                item.setcAid(simpleData.getAid());
                                item.setcVid(simpleData.getVid());
                                item.setcTitle(simpleData.getTitle());
                                String subTitle = "";
                                float score = -1.0f;
                                //填充label数据
                                ArrayList<MZNewestObjectEntity> newest = simpleData.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    for (MZNewestObjectEntity mzNewestObjectEntity : newest) {
                                        if (mzNewestObjectEntity != null) {
                                            //1、评分 2、提示语 3、看点 解析数据（评分也不是float数据）
                                            String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewestObjectEntity.getNewestEnum().getValue());
                                            Object data = mzNewestObjectEntity.getData();
                                            if (StringUtils.isEmpty(newestType) || data == null) {
                                                subTitle = "";
                                                continue;
                                            }
                                            if (StringUtils.equals(newestType, "1")) {
                                                //评分只取首次有效值
                                                if(score == -1.0f) {
                                                    //评分将String数据转化为float型数据
                                                    try {
                                                        if (data instanceof String) {
                                                            float scoreTmp = Float.valueOf((String) data);
                                                            if (scoreTmp > 0.5f) {
                                                                score = scoreTmp;
                                                            }
                                                        }
                                                    }catch (Exception e) {

                                                    }
                                                }

                                            }
                                            //如果是提示语则获取数据
                                            if (StringUtils.equals(newestType, "2")) {
                                                if (data instanceof String) {
                                                    subTitle = (String) data;
                                                } else {
                                                    subTitle = "";
                                                }
                                            } else {
                                                subTitle = "";
                                            }
                                            //看点逻辑
                                            if (StringUtils.equals(newestType, "3")) {
                                            }
                                        }
                                    }
                                }
                                // VIP comes only from a markLabel of exactly "VIP", matched
                                // case-sensitively. In this path no sign is set for non-VIP items.
                                if("VIP".equals(simpleData.getMarkLabel())) {
                                    item.setVip(true);
                                    item.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                item.setSubTitle(subTitle);
                                item.setScore(score);
                                item.setcImageUrl(simpleData.getImageUrl());
                                item.setcUrl(simpleData.getUrl());
                                item.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, simpleData.getTemplateEnum()));
                                if (CommonUtil.isEqualOrBothEmpty(oldTemplate, item.getTemplate())) {
                                    templateIndex++;
                                } else {
                                    templateIndex = 0;
                                }
                                item.setTemplateIndex(templateIndex);
                                oldTemplate = item.getTemplate();
                                item.setIsRecommend(true);
                                itemBeanBeanList.add(item);
                                if (recomId.length() > 0) {
                                    recomId.append(',');
                                }
                                // The recommendation id prefers aid and falls back to vid when aid
                                // is empty. For example, aid "" and vid "9" gives "9:<content>".
                                if(!StringUtils.isEmpty(simpleData.getAid())) {
                                    recomId.append(simpleData.getAid());
                                } else {
                                    recomId.append(simpleData.getVid());
                                }
                                recomId.append(':');
                                recomId.append(simpleData.getContentEnum().getmContent());
                            }
                        }
                        resultItemBeanBean.itemBeanList = itemBeanBeanList;
                        MZRecommendInfoEntity recommendInfoEntity = mzRecommendUserEntityMZTotalEntity.getValue().getRecommendInfo();
                        if(recommendInfoEntity != null) {
                            resultItemBeanBean.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
                            resultItemBeanBean.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
                            resultItemBeanBean.source_id = recommendInfoEntity.getSource_id();
                            resultItemBeanBean.recom_ver = recommendInfoEntity.getRecom_ver();
                            resultItemBeanBean.recom_id = recomId.toString();
                        }

                    }
                }
            }
        }
        return resultItemBeanBean;
    }

    /**
     * Returns null for other source types, for a missing response or for a non-normal code.
     * Callers must treat null as "no point data".
     */
    public MyPointBean getMyPoint(SourceType sourceType, String sceneType, String cpName) {
        if(sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZMyPointEntity> myPointFromMZMixTotalEntity = MZRequestManager.getInstance().getMyPointFromMZ(sceneType, cpName);
            if (myPointFromMZMixTotalEntity != null) {
                int status = myPointFromMZMixTotalEntity.getCode();
                if(MZUtil.ifCodeNormal(status)) {
                    return new MyPointBean.Builder().builder(myPointFromMZMixTotalEntity.getValue());
                }
            }
        }
        return null;
    }

    /**
     * Hands back the raw voter entity on a normal code. Any other outcome returns null.
     */
    public MZStarVoteDeatilListV3Entity getVoterList(SourceType sourceType, String sceneType, String cpName, String channelId) {
        if(sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZStarVoteDeatilListV3Entity> myPointFromMZMixTotalEntity = MZRequestManager.getInstance().getVoterListFromProxy(sceneType, cpName, channelId);
            if (myPointFromMZMixTotalEntity != null) {
                int status = myPointFromMZMixTotalEntity.getCode();
                if(MZUtil.ifCodeNormal(status)) {
                    return myPointFromMZMixTotalEntity.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Only MZ_MIX sends a vote. Every other source type returns null without a request.
     */
    public MZTotalEntity<Long> addVote(SourceType sourceType, int userId, int tokenId, String devicesId, String deviceType, String recomId, String channelId, String aid, String extrList, String satId) {
        // Falls back to project code 16 when no cp bean has been loaded yet.
        int projectCode = ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() : 16;
        if(sourceType == SourceType.MZ_MIX) {
            return MZRequestManager.getInstance().addVoteProxy(userId, projectCode, devicesId, extrList, satId);
        }
        return null;
    }

    

    /**
     * 获取频道视频列表
     * @param type SourceType
     * @param id   媒资唯一id
     * @param categoryId  分类id
     * @param start  请求数据的起始页下标
     * @param pageCount  期望获取的数据条数
     */
    public ResultChannelProgramDetailVideoListBean getSelfChannelVideoList(SourceType type, String id, String categoryId, int start, int pageCount){
        MZTotalEntity<MZSimpleDataListEntity> result = null;
        ResultChannelProgramDetailVideoListBean bean = null;
        if( type == SourceType.MZ_MIX ){
            // Turns an item count into a count of 100-item pages, rounding up: 250 gives
            // (249)/100+1 = 3, 100 gives 1. Zero or negative counts still give 1, because integer
            // division truncates toward zero.
            pageCount = (pageCount - 1)/100 + 1;
            // start is a page index, not an item offset; start 0 with 3 pages requests offsets 0,
            // 100 and 200.
            for(int i = start; i < pageCount; i++){
                MZTotalEntity<MZSimpleDataListEntity> tmp = MZRequestManager.getInstance().getSelfChannelVideosFromMZ( id, categoryId, i*100, 100, null );
                // Paging stops at the first failing page, and pages already merged are kept.
                if(tmp != null && MZUtil.ifCodeNormal( tmp.getCode() )){
                    // The first normal page becomes the base result. If its value is null, the
                    // next normal page replaces it.
                    if( result == null || result.getValue() == null ){
                        result = tmp;
                    } else {
                        if( tmp.getValue() == null ){
                            break;
                        } else{
                            List<MZSimpleDataEntity> list = tmp.getValue().getDataList();
                            // An empty page means the end of the data, so later pages are not
                            // requested.
                            if( list == null || list.size() == 0 ){
                                break;
                            }
                            if( result.getValue().getDataList() == null ){
                                result.getValue().setDataList(list);
                            } else {
                                result.getValue().getDataList().addAll(list);
                            }
                        }
                    }
                } else{
                    break;
                }
            }

            // A redirect code, or any non-normal code, leaves bean null, even when earlier pages
            // held data.
            if( result != null && !MZUtil.ifCodeRedirect(result.getCode()) ){
                if( MZUtil.ifCodeNormal(result.getCode()) ){
                    bean = new ResultChannelProgramDetailVideoListBean();
                    DataStatusBean status = new DataStatusBean();
                    bean.mStatus = status;
                    status.setStatus("1");

                    //如果有数据，则解析
                    MZSimpleDataListEntity tmp = result.getValue();
                    if( tmp != null ){
                        // mTotal is read before the entity's totalCount is rewritten below, so the
                        // bean keeps the server's reported total.
                        bean.mTotal = (int) tmp.getTotalCount();
                        List<MZSimpleDataEntity> originList = tmp.getDataList();
                        bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
                        if(originList != null && originList.size() > 0) {
                            //获取到有效数据，则根据接口修改totalCount数据
                            tmp.setTotalCount(originList.size());
                            for (MZSimpleDataEntity oringinEntity : originList) {
                                // Null entries are skipped, so mVideoList can be shorter than the
                                // server list.
                                if (oringinEntity == null) continue;
                                ChannelProgramDetailVideoItemBean videoBean = new ChannelProgramDetailVideoItemBean();
                                videoBean.setTitle(removeSlashes(oringinEntity.getTitle()));
                                videoBean.setVid(oringinEntity.getId() + "");
                                videoBean.setIcon(oringinEntity.getImageUrl());
                                videoBean.setProgression("0");
                                videoBean.setVid(oringinEntity.getId() + "");
                                videoBean.setTitle(removeSlashes(oringinEntity.getTitle()));
                                videoBean.setIcon(oringinEntity.getImageUrl());
                                videoBean.setContentSign(oringinEntity.getSign());
                                videoBean.setSort(0);
                                videoBean.setPlayIndex(0);
                                videoBean.setVip(oringinEntity.isVip());

                                //let cp to match
                                boolean ifDownload = false;
                                ArrayList<MZPlayAddressEntity> apiList = oringinEntity.getAddresses();
                                if( apiList != null && apiList.size() > 0 ){
                                    videoBean.playList = new ArrayList<>();

                                    for (MZPlayAddressEntity apiCpInfo : apiList) {
                                        if (apiCpInfo != null) {
                                            ChannelProgramDetailVideoItemBean.PlayItem item = videoBean.createPlayItem();
                                            // The cp id and the open type both go through a
                                            // mapping keyed by the source type, so the values in
                                            // the bean are not the raw server values.
                                            item.cp = ConstantBusiness.CpSourceContant.changeCpSource(type, apiCpInfo.getCp()); //need value change
                                            item.aid = apiCpInfo.getCpAidStr() + "";
                                            // Appending "" to a null aid yields the text "null",
                                            // hence that check. Empty, "null" or "0" falls back to
                                            // the numeric aid.
                                            if( StringUtils.isEmpty( item.aid ) || isStringEqual(item.aid, "null") || isStringEqual(item.aid, "0") ){
                                                item.aid = apiCpInfo.getCpAid() + "";
                                            }
                                            item.vid = apiCpInfo.getCpVid() + "";
                                            item.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(type, apiCpInfo.getOpenType());//need value change
                                            item.ifDownload = apiCpInfo.isDownload();
                                            item.url = apiCpInfo.getUrl();
                                            item.duration = apiCpInfo.getDuration();
                                            // Every play item built here has content type "2",
                                            // which picks the vid-based jump URL below.
                                            item.contentType = "2";
                                            item.btime = apiCpInfo.getStartTime();
                                            item.etime = apiCpInfo.getEndTime();

                                            videoBean.playList.add(item);
                                            // The video allows download if any address with cp "2"
                                            // or "7" allows it. Addresses with cp "3" or "6" are
                                            // forced to no-download and never enable it.
                                            if( StringUtils.equals( item.cp, "2" ) ){
                                                //这里是乐视全集
                                                //客户端检测是否允许下载
                                                ifDownload = ifDownload || item.ifDownload;
                                                // For open type "2", the server url is replaced by a
                                                // jump URL built from the film type and the vid.
                                                if(StringUtils.equals(item.openType, "2") ){
                                                    //如果是网页播放
                                                    String outJumpUrl = null;
                                                    String ifDownload1 = "0";
                                                    String br = LSUtil.getFilmBr(null);
                                                    if( isStringEqual(item.contentType, "1") ){
                                                        String filmType = "1";
                                                        outJumpUrl = LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(filmType), item.aid, "app_android", ifDownload1, br);
                                                    } else{
                                                        String filmType = "3";
                                                        outJumpUrl = LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(filmType), null, "app_android", item.vid, br);
                                                    }
                                                    item.url = outJumpUrl;
                                                    Log.d("RequestManagerBusiness", "outJumpUrl=" + outJumpUrl);
                                                }
                                            } else if( StringUtils.equals(item.cp, "3")){
                                                item.ifDownload = false;
                                                ifDownload = ifDownload || item.ifDownload;
                                            } else if( StringUtils.equals(item.cp, "6")){
                                                item.ifDownload = false;
                                                ifDownload = ifDownload || item.ifDownload;
                                                // cp "6" addresses always open in the browser,
                                                // whatever open type the server sent.
                                                item.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(type, MZConstantEnumEntity.OpenTypeEnum.BROWSER);
                                            } else if( StringUtils.equals(item.cp, "7")){
                                                ifDownload = ifDownload || item.ifDownload;
                                            }
                                        }
                                    }
                                }
                                // Set once per video, after every address has been examined.
                                videoBean.setAllownDownload(ifDownload);
                                bean.mVideoList.add(videoBean);
                            }
                        }
                    }
                }
            }
        }

        return bean;
    }

    /**
     * Only MZ_MIX fetches anything. A cached config under 24 hours old wins over the network.
     * needCached is true only for a freshly fetched config, so the caller can tell which one needs
     * persisting.
     */
    public MZConfigEntity getMZConfig( SourceType type, String packageName, String lastConfig ){
        MZConfigEntity result = null;
        if( type == SourceType.MZ_MIX ){
            result = getConfigFromCache( lastConfig );
            if(result == null){
                MZTotalEntity<MZConfigEntity> total = MZRequestManager.getInstance().getConfigFromMZ(packageName);
                if(total != null && MZUtil.ifCodeNormal(total.getCode())){
                    if( total != null) {
                        result = total.getValue();
                        result.setNeedCached(true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty or unparsable string, a last config time of zero or less, or an
     * age of 24 hours or more (86,400,000 ms).
     */
    private MZConfigEntity getConfigFromCache( String lastConfig ){
        MZConfigEntity result = null;
        if( !StringUtils.isEmpty(lastConfig) ){
            TypeReference<MZConfigEntity> type = new TypeReference<MZConfigEntity>(){};
            MZConfigEntity cacheEntity = JsonUtils.parseObject(lastConfig, type);
            if( cacheEntity != null ){
                long lastConfigTime = cacheEntity.getLastConfigTime();
                if( lastConfigTime > 0 && ( System.currentTimeMillis() - lastConfigTime < 1000*60*60*24 )){
                    //缓存没有失效
                    result = cacheEntity;
                    // A cache hit is marked as not needing to be cached again.
                    cacheEntity.setNeedCached(false);
                }
            }
        }
        return result;
    }


    //ConfigBean相关 开始
    public ConfigBean getConfig(SourceType type, String packageName){
        // Lookup order: the static in-memory bean, then the "video_config_ad_cache" preference,
        // then the network. Returns null if all three fail.
        ConfigBean bean = null;
        boolean memoryConfigEnable = false;
        MZConfigEntity apiEntity = null;
        if( ConstansBean.sConfigBean != null){
            // The in-memory bean is reused only while its own last config time is under 24 hours
            // old.
            if( System.currentTimeMillis() - ConstansBean.sConfigBean.getLastConfigTime() < 1000*60*60*24 ){
                //缓存没有失效，不必重新加载
                memoryConfigEnable = true;
                bean = ConstansBean.sConfigBean;
            }
        }
        if(!memoryConfigEnable){
            //尝试从缓存中获取数据，
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("video_recommend_sp", Context.MODE_PRIVATE);
            if(sharedPreferences != null){
                //尝试从缓存中读取数据
                 String sAd = sharedPreferences.getString( "video_config_ad_cache", null);
                if(!StringUtils.isEmpty( sAd )) {
                    TypeReference<MZConfigEntity> typeReference = new TypeReference<MZConfigEntity>() {
                    };
                    apiEntity = JsonUtils.parseObject(sAd, typeReference);
                    if( apiEntity != null ){
                        long lastConfigTime = apiEntity.getLastConfigTime();
                        // A stored entity with no positive last config time counts as expired, so
                        // it is fetched again.
                        if( lastConfigTime <= 0 || (System.currentTimeMillis() - lastConfigTime >= 1000*60*60*24) ){
                            //缓存过期
                            apiEntity = null;
                        }
                    }
                }
            }

            //如果缓存不存在或者过期
            if(apiEntity == null){
                MZTotalEntity<MZConfigEntity> config = MZRequestManager.getInstance().getConfigFromMZ(packageName);
                if(config != null && MZUtil.ifCodeNormal(config.getCode())){
                    if( config != null) {
                        apiEntity = config.getValue();
                        if( sharedPreferences != null ){
                            MZConfigEntity entity = apiEntity;
                            String sConfig = JSON.toJSONString(entity);
                            // The raw entity is stored so that its last config time drives the
                            // next freshness check. commit writes synchronously on the calling
                            // thread.
                            sharedPreferences.edit().putString( "video_config_ad_cache", sConfig ).commit();
                        }
                    }
                }
            }

            // The static bean is replaced only when an entity was obtained. Ads and pre pages stay
            // unset when their lists are null or empty.
            if(apiEntity != null){
                bean = new ConfigBean();
                List<MZConfigAdEntity> list = apiEntity.getAds();
                if( list != null && list.size() > 0 ){
                    List<ConfigAdBean> beans = new ArrayList<ConfigAdBean>();
                    for(MZConfigAdEntity entit : list){
                        if( entit != null ){
                            ConfigAdBean tmp = new ConfigAdBean();
                            tmp.setAdId(entit.getAdId());
                            tmp.setAdPosition(entit.getAdPosition());
                            tmp.setAdType(entit.getAdType());
                            beans.add(tmp);
                        }
                    }
                    bean.setAds(beans);
                }

                List<String> preList = apiEntity.getPrePages();
                if( preList != null && preList.size() > 0){
                    List<String> beans  = new ArrayList<String>();
                    for(String pre : preList){
                        // Empty page names are dropped.
                        if( !StringUtils.isEmpty( pre )){
                            beans.add(pre);
                        }
                    }
                    bean.setPrePages(beans);
                }
                ConstansBean.sConfigBean = bean;
            }
        }

        return bean;
    }
    //ConfigBean相关 结束

    //搜索历史和热词相关 开始
    /**
     * 获取热搜词
     */
    public synchronized ResultBean<SearchHotWordTabBean> getSearchHotWords(SourceType type){
        ResultBean<SearchHotWordTabBean> bean = null;
        MZTotalEntity<MZHotWordSimpleDataEntity> mzEntity = MZRequestManager.getInstance().getHotWordFromMZ();
        if(mzEntity != null && MZUtil.ifCodeNormal(mzEntity.getCode()) ){
            bean = new ResultBean<SearchHotWordTabBean>();
            DataStatusBean statusBean = new DataStatusBean();
            bean.mStatus = statusBean;
            statusBean.setStatus("1");

            MZHotWordSimpleDataEntity mzRootEntity = mzEntity.getValue();
            if( mzRootEntity != null){
                bean.mData = new ArrayList<SearchHotWordTabBean>();
                //如果配置了热词接口，则直接获取热词数据
                List<MZHotWordTabDataEntity> mzHotWordTabList = mzRootEntity.getHotWordCpData();
                if( mzHotWordTabList != null && mzHotWordTabList.size() > 0 ){
                    for(int i = 0; i < mzHotWordTabList.size(); i++){
                        SearchHotWordTabBean searchTab = new SearchHotWordTabBean();
                        MZHotWordTabDataEntity mzTab = mzHotWordTabList.get(i);
                        // A tab bean is added even when the entry or its keyword list is null, so
                        // mData keeps one entry per server tab. Such a bean has no name or words.
                        if( mzTab != null && mzTab.getKeyWord() != null){
                            searchTab.setTabName(mzTab.getTitle());
                            List<SearchHistoryOrAssociationBean> list = new ArrayList<SearchHistoryOrAssociationBean>();
                            for (int j = 0; j < mzTab.getKeyWord().size(); j++){
                                SearchHistoryOrAssociationBean tmp = new SearchHistoryOrAssociationBean();
                                tmp.setSearchContent( mzTab.getKeyWord().get(j) );
                                // Order is 1-based, following the keyword list order.
                                tmp.setOrder(j + 1);
                                list.add(tmp);
                            }
                            searchTab.setHotWords(list);
                        }
                        bean.mData.add(searchTab);
                    }
                }

                //如果无热词接口
                if( mzHotWordTabList == null ){
                    //尝试使用默认热词接口获取热词列表
                    if( mzRootEntity.getKeys() != null){
                        // The fallback tab gets no tab name.
                        SearchHotWordTabBean searchTab = new SearchHotWordTabBean();
                        List<String> orginlist = mzRootEntity.getKeys();
                        List<SearchHistoryOrAssociationBean> list = new ArrayList<SearchHistoryOrAssociationBean>();
                        for (int i = 0; i < orginlist.size(); i++){
                            SearchHistoryOrAssociationBean tmp = new SearchHistoryOrAssociationBean();
                            tmp.setSearchContent( orginlist.get(i) );
                            tmp.setOrder(i + 1);
                            list.add(tmp);
                        }
                        searchTab.setHotWords(list);
                        bean.mData.add(searchTab);
                    }
                }
            }
        }
        return bean;
    }

    public TemplateBroadcastBean getChannelIndexTop(SourceType source, String self_id, String cp_id, String cp_vid, String cp_aid){
        TemplateBroadcastBean result = null;
        MZTotalEntity<MZBroadcastEntity> mzTotal = MZRequestManager.getInstance().getChannelIndexTopFromMZ( self_id, cp_id, cp_vid, cp_aid );
        if( mzTotal != null && MZUtil.ifCodeNormal(mzTotal.getCode()) ){
            MZBroadcastEntity mzBroadcastEntity = mzTotal.getValue();
            // The builder also receives a null value whenever the code is normal.
            result = new TemplateBroadcastBean.Builder().build(source, mzBroadcastEntity);
        }
        return result;
    }

    /**
     * Returns null on failure. A normal code with no data gives an empty list, and null items are
     * skipped.
     */
    public List<DiscoveryVideoBean> getDiscoveryVideoDataProxy(int begin, int skip, int limit){
        List<DiscoveryVideoBean> result = null;
        MZTotalEntity<List<MZDiscoveryVideoEntity>> mzTotal = MZRequestManager.getInstance().getChannelDiscoveryProxy(begin, skip, limit, null);
        if(mzTotal!=null){
            int code = mzTotal.getCode();
            if (MZUtil.ifCodeNormal(code)){
                result = new ArrayList<DiscoveryVideoBean>();
                List<MZDiscoveryVideoEntity> value = mzTotal.getValue();
                if(value!=null){
                    for (MZDiscoveryVideoEntity item:value){
                        if (item!=null){
                            DiscoveryVideoBean.Builder builder = new DiscoveryVideoBean.Builder();
                            DiscoveryVideoBean discoveryVideoBean = builder.build(item);
                            result.add(discoveryVideoBean);
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Same contract as the discovery fetches: null on failure, an empty list for a normal code
     * with no data.
     */
    public List<VideoFeedpageBean> getVideoFeedpageData(int position, int skip, int limit, String lastPosition, int operationPosition){
        List<VideoFeedpageBean> result = null;
        MZTotalEntity<List<MZVideoFeedpageEntity>> mzTotal = MZRequestManager.getInstance().getVideoFeedpage(position, skip, limit, lastPosition, null, operationPosition);
        if(mzTotal!=null){
            int code = mzTotal.getCode();
            if (MZUtil.ifCodeNormal(code)){
                result = new ArrayList<VideoFeedpageBean>();
                List<MZVideoFeedpageEntity> value = mzTotal.getValue();
                if(value!=null){
                    for (MZVideoFeedpageEntity item:value){
                        if (item!=null){
                            VideoFeedpageBean.Builder builder = new VideoFeedpageBean.Builder();
                            VideoFeedpageBean discoveryVideoBean = builder.build(item);
                            result.add(discoveryVideoBean);
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Null on failure, an empty list for a normal code with no data, and null items skipped.
     */
    public List<DiscoveryVideoBean> getDiscoveryVideoData(int position, int skip, int limit, String lastPosition,int operationPosition){
        List<DiscoveryVideoBean> result = null;
        MZTotalEntity<List<MZDiscoveryVideoEntity>> mzTotal = MZRequestManager.getInstance().getChannelDiscovery(position, skip, limit, lastPosition, null, operationPosition);
        if(mzTotal!=null){
            int code = mzTotal.getCode();
            if (MZUtil.ifCodeNormal(code)){
                result = new ArrayList<DiscoveryVideoBean>();
                List<MZDiscoveryVideoEntity> value = mzTotal.getValue();
                if(value!=null){
                    for (MZDiscoveryVideoEntity item:value){
                        if (item!=null){
                            DiscoveryVideoBean.Builder builder = new DiscoveryVideoBean.Builder();
                            DiscoveryVideoBean discoveryVideoBean = builder.build(item);
                            result.add(discoveryVideoBean);
                        }
                    }
                }

            }
        }
        return result;
    }

    public AssistantCardBean getAssistCardData(String cpId) {
        AssistantCardBean bean = null;
        // The second argument is passed as an empty string.
        MZTotalEntity<AssistantCardBean> imageBean = MZRequestManager.getInstance().getAssistantCard(cpId, "");
        if(imageBean != null && MZUtil.ifCodeNormal(imageBean.getCode())) {
            AssistantCardBean value = imageBean.getValue();
            // A normal code with a null value still gives a non-null, empty bean.
            bean = new AssistantCardBean();
            if(value != null) {
                bean.setCpAid(value.getCpAid());
                bean.setCpId(value.getCpId());
                bean.setCpVid(value.getCpVid());
                bean.setDuration(value.getDuration());
                bean.setEndPosition(value.getEndPosition());
                bean.setImageUrl(value.getImageUrl());
                bean.setTitle(value.getTitle());
                bean.setSubTitle(value.getSubTitle());
                bean.setWatchTitle(value.getWatchTitle());
            }
        }
        return bean;
    }

    public PlayNextVideoBean getPlayNextVideoBean(String cpId,String vid, int cp,boolean mediaControl){
        PlayNextVideoBean mBean = null;

        // The last argument is passed as null.
        MZTotalEntity<MzPlayHistoryV3Entity> mVideoBean = MZRequestManager.getInstance().getPlayNextVideoProxy(cpId, vid, cp, mediaControl, null);
        if(mVideoBean != null && MZUtil.ifCodeNormal(mVideoBean.getCode())){
            MzPlayHistoryV3Entity value = mVideoBean.getValue();
            // Status 1 carries the next vid. Status 0 with vid "0" means a normal response with no
            // next video. A failed request returns null.
            mBean = new PlayNextVideoBean();
            if(value != null) {
                mBean.setNextVid(value.getVid());
                mBean.setStatus(1);
            }else {
                mBean.setStatus(0);
                mBean.setNextVid("0");
            }
        }
        return mBean;
    }

    /**
     * Returns the stored r_cp only for MZ_MIX; every other type gets 0. Lookup order: the static
     * bean, then the signed preference entry.
     */
    public int getCpFromCache(SourceType type){
        int r_cp = 0;

        //仅仅处理 混合型数据源
        boolean memoryConfigEnable = false;
        if( type == SourceType.MZ_MIX ){
            //先从内存中查询数据
            if( ConstansBean.sCpBean != null ){
                memoryConfigEnable = true;
            } else {
                //如果内存中没有数据,那么尝试从缓存中查询
                Context context = AppContextHolder.getAppContext();
                if( context != null ){
                    // Same preference file and key (the device's unique id) as initCp writes.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.meizu.media.video.r_cp", Context.MODE_PRIVATE);
                    boolean cacheConfigEnable = false;
                    if(sharedPreferences != null){
                        //尝试从缓存中读取数据
                        String key = CommonUtil.getUniqueId(AppContextHolder.getAppContext());
                        String sCpBean = sharedPreferences.getString( key, null);
                        if(!StringUtils.isEmpty( sCpBean )) {
                            TypeReference<CpBean> typeReferenceCpBean = new TypeReference<CpBean>() {
                            };
                            CpBean cacheCpBean = JsonUtils.parseObject(sCpBean, typeReferenceCpBean);
                            //数据校验，防止数据非法修改
                            if( cacheCpBean != null){
                                long lastConfigTime = cacheCpBean.getLastTime();
                                // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week.
                                if( lastConfigTime > 0 && (System.currentTimeMillis() - lastConfigTime < 604800000L) ){//缓存在一周内
                                    // The sign must equal the encoding of "r_cp&lastTime&uuid".
                                    // For r_cp 3, last time 1000 and uuid u, that is the encoding
                                    // of "3&1000&u". An entry whose fields were edited without
                                    // re-signing is ignored.
                                    String originString = "" + cacheCpBean.getR_cp() + "&" + cacheCpBean.getLastTime() + "&" + cacheCpBean.getUuid();
                                    String encodeString = CodecUtils.encode( originString , "UTF-8");
                                    if( StringUtils.equals(encodeString, cacheCpBean.getSign())){
                                        //用户没有恶意修改，则认为缓存数据有效
                                        cacheConfigEnable = true;
                                        // A verified entry is promoted to memory, so later calls
                                        // skip the preference read.
                                        ConstansBean.sCpBean = cacheCpBean;
                                    }
                                }
                            }
                        }
                    }
                    // With no context, the preference is never read and the default below applies.
                    memoryConfigEnable = cacheConfigEnable;
                }

            }
        }


        if( memoryConfigEnable ){
            //仅仅处理 混合型数据源
            if( type == SourceType.MZ_MIX ){
                // sCpBean is non-null here: either it was already set, or it was just assigned
                // from the verified cache.
                r_cp = ConstansBean.sCpBean.getR_cp();
            }
        } else if( type == SourceType.MZ_MIX ){
            // On a miss, a bean with r_cp 0 is kept in memory. Later calls in the same process
            // then return 0 from memory and do not read the preference again.
            CpBean bean = new CpBean();
            bean.setR_cp(0);
            ConstansBean.sCpBean = bean;
        }
        return r_cp;
    }

    /**
     * Synchronized so concurrent callers do not fetch and write the cache at the same time. The
     * result always lands in ConstansBean.sCpBean, and it is 0 when neither the cache nor the
     * fetch gives a value.
     */
    public  synchronized void initCp(SourceType sourceType){
        if(sourceType == SourceType.MZ_MIX){
            SharedPreferences sharedPreferences = AppContextHolder.getAppContext().getSharedPreferences(
                    "com.meizu.media.video.r_cp", Context.MODE_MULTI_PROCESS);
            int r_cp = 0;
            boolean needCache = true;
            if(sharedPreferences != null){
                // The entry is keyed by the device's unique id, so a stored value only applies
                // under that id.
                String cpBeanSign = sharedPreferences.getString(CommonUtil.getUniqueId(AppContextHolder.getAppContext()), null);
                if(!StringUtils.isEmpty(cpBeanSign)){
                    CpBean cpBean = JsonUtils.fromJson(cpBeanSign, new TypeReference<CpBean>(){});
                    if(cpBean != null){
                        // cached cp is valid for 7 days
                        if(cpBean.getLastTime() > 0 && (System.currentTimeMillis() - cpBean.getLastTime() < 604800000L)){
                            // The sign is recomputed from value, time and uuid. If it does not
                            // match the stored sign, the entry is ignored and refetched.
                            String sign = CodecUtils.encodeString(cpBean.getR_cp() + "&" + cpBean.getLastTime() + "&" + cpBean.getUuid(), "UTF-8");
                            if(StringUtils.equals(sign, cpBean.getSign())){
                                r_cp = cpBean.getR_cp();
                                needCache = false;
                            }
                        }
                    }
                }
            }

            if(needCache){
                // A one-element array lets the anonymous Runnable hand the token back. It stays ""
                // when there is no token or the thread has not finished in time.
                final String[] token = {""};
                if( MzAccountBaseManager.getInstance().isLogin() ){
                    Thread initCpTokenThread = new Thread( new Runnable() {
                        @Override
                        public void run() {
                            final OAuthToken oToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                            if( oToken != null){
                                token[0] = oToken.getAccessToken();
                            }
                        }
                    });
                    try{
                        Log.d("TokenRequest","initCpToken start - " + System.currentTimeMillis());
                        initCpTokenThread.start();
                        // This waits at most 2000 ms. If the thread is still running, the request
                        // below goes ahead with whatever token[0] holds.
                        initCpTokenThread.join(2000L);
                    }catch( InterruptedException ie ){
                        ie.printStackTrace();
                    }
                    Log.d("TokenRequest","initCpToken end - " + System.currentTimeMillis());
                    Log.d("TokenRequest","initCpToken token " + (StringUtils.isEmpty(token[0]) ? token[0] : "***"));
                }
                // This also runs when not logged in, with an empty token.
                MZTotalEntity<Integer> cp = MZRequestManager.getInstance().getCpFromMZ(null,token[0]);
                if(cp != null && MZUtil.ifCodeNormal(cp.getCode())){
                    CpBean cpBean = new CpBean();
                    cpBean.setR_cp(cp.getValue());
                    cpBean.setLastTime(System.currentTimeMillis());
                    // A fresh uuid per entry makes the sign differ even for the same value and
                    // time.
                    cpBean.setUuid(UUID.randomUUID().toString());
                    cpBean.setSign(CodecUtils.encodeString(cpBean.getR_cp() + "&" + cpBean.getLastTime() + "&" + cpBean.getUuid(), "UTF-8"));
                    if(sharedPreferences != null){
                        sharedPreferences.edit().putString(CommonUtil.getUniqueId(AppContextHolder.getAppContext()), JSON.toJSONString(cpBean)).commit();
                    }
                    r_cp = cpBean.getR_cp();
                }
            }
            // r_cp is written on every MZ_MIX call, so a failed fetch sets it to 0.
            if(ConstansBean.sCpBean == null) {
                ConstansBean.sCpBean = new CpBean();
            }
            ConstansBean.sCpBean.setR_cp(r_cp);
        }
    }

    /**
     * Returns null for other source types or when the fetch fails.
     */
    public synchronized String getGuidFromCache(SourceType sourceType){
        String guid = null;
        if(sourceType == SourceType.MZ_MIX){
            GuidBean guidBean = BeanCache.getGuidBean();
            // cached guid is valid for 7 days
            if(guidBean != null && guidBean.getLastTime() > 0 && (System.currentTimeMillis() - guidBean.getLastTime() < 604800000L)){
                guid = guidBean.getGuid();
            }

            if(guid == null){
                MZTotalEntity<String> guidMZ = MZRequestManager.getInstance().getGuidFromMZ(null);
                if(guidMZ != null && MZUtil.ifCodeNormal(guidMZ.getCode())){
                    guid = guidMZ.getValue();
                    GuidBean guidBean1 = new GuidBean();
                    guidBean1.setGuid(guid);
                    guidBean1.setLastTime(System.currentTimeMillis());
                    BeanCache.saveGuidBean(guidBean1);
                }
            }
        }
        return guid;
    }

    /**
     * Returns false unless the final response has a normal code.
     */
    public Boolean getPluginReport(SourceType sourceType,String cp,String appId, String channelListId,
            String wallpaperId, int redirectNum, String request_type, String clientGUID) {
        Boolean result = false;
        if(sourceType == SourceType.MZ_MIX){
            MZTotalEntity<Boolean> pluginReport = MZRequestManager.getInstance().getPluginReportFromMZ(cp, appId, channelListId, wallpaperId, request_type, clientGUID);
            if( pluginReport != null){
                int code = pluginReport.getCode();
                if( MZUtil.ifCodeRedirect(code)){
                    // This retries, counting the redirect, only when the redirect field is empty.
                    if( StringUtils.isEmpty(pluginReport.getRedirect()) && !MZUtil.ifMaxRedirectNum( redirectNum ) ) {
                        result = getPluginReport(sourceType, cp, appId, channelListId, wallpaperId, redirectNum + 1, request_type,clientGUID);
                    }
                }else if( MZUtil.ifCodeNormal(code) ){
                    result = pluginReport.getValue();
                }
            }
        }
        return result;
    }

    ;

    /** "a/b" gives "ab"; null and "" come back unchanged (as CommonUtil2.removeSlashes). */
    private static String removeSlashes(String name) {
        return StringUtils.isEmpty(name) ? name : name.replace("/", "");
    }

    /** null and "" count as equal (as CommonUtil2.isStringEqual). */
    private static boolean isStringEqual(String left, String right) {
        if (StringUtils.isEmpty(left) || StringUtils.isEmpty(right)) {
            return StringUtils.isEmpty(left) && StringUtils.isEmpty(right);
        }
        return left.equals(right);
    }
}
