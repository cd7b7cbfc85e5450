package com.meizu.media.video.base.online.data;
import android.os.Bundle;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBannerDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelJumpLabelEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZExtendEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMultiResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNavEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPushContentEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRelatedFlagEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelJumpLabelBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.GuideLinkBean;
import com.meizu.media.video.base.online.ui.bean.PushContentBean;
import com.meizu.media.video.base.online.ui.bean.RecommendBlockBean;
import com.meizu.media.video.base.online.ui.bean.RelatedBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateExtensionBean;
import com.meizu.media.video.base.online.ui.bean.TemplateFocusBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts MZRequestManager entities into UI beans. Status "1" marks a normal response code and
 * "3" any other code, and a null return means no response or an unsupported source.
 */
public class RequestManagerBusiness {

    /**
     * Each constant carries a string equal to its own name.
     */
    public enum SourceType {
        LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU(
                "YOUKU");

        private String mSourceType;

        SourceType(String type) {
            mSourceType = type;
        }

        public String getmSourceType() {
            return mSourceType;
        }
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

}
