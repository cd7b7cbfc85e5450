package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.text.TextUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBehaviorInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserChannelDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.SelfChannelInfoBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {
    private Context mContext;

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
     * Each constant stores its own name as its string value. Only MZ_MIX is handled by the
     * requests in this class; any other source gives a null result.
     */
    public enum SourceType {
        LS("LS"),
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),
        TUDOU("TUDOU"),
        YOUKU("YOUKU");

        private String mSourceType;

        SourceType(String sourceType) {
            mSourceType = sourceType;
        }

        public String getmSourceType() {
            return mSourceType;
        }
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

                        String mediaType = data.getContentEnum();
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

}
