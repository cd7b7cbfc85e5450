package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecSimpleDataYouku;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.proxy.ResultChannelProgramHistoryAlbumProxyBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness
{
    public static enum SourceType
    {
        LS("LS"),MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),TUDOU("TUDOU"),YOUKU("YOUKU");

        private String mSourceType;
        SourceType(String sourceType)
        {
            this.mSourceType = sourceType;
        }
        public String getmSourceType()
        {
            return mSourceType;
        }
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
                            albumBean.setTitle(CommonUtil.removeSlashes(itemBean.getTitle()));
                            albumBean.setAlbumId(itemBean.getAlbumId());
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
                        // The raw list is cast without a check. An element of another type throws
                        // ClassCastException when the loop reaches it.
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
}
