package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import java.util.ArrayList;

public class RequestManagerBusiness {

    // 请求数据源类型
    public static enum SourceType {
        /**
         * Each constant carries its own name as its string value. That string is what gets stored
         * as the detail source.
         */
        LS("LS"),
        MZ("MZ"),// MZ平台
        MZ_MIX("MZ_MIX"),// MZ，土豆优酷聚合
        WS("WS"),
        TUDOU("TUDOU"),// 纯土豆平台
        YOUKU("YOUKU");// 纯优酷平台

        private String mSourceType;

        SourceType(String type) {
            this.mSourceType = type;
        }

        public String getmSourceType() {
            return mSourceType;
        }

    }

    // 获取专辑详情代理请求
    public synchronized  ResultChannelProgramDetailBean getChannelProgramDetailProxy(
            SourceType type, String cpId, String columnId, String vid,
            int redirectNum, String flagKey) {
        ResultChannelProgramDetailBean retCPD = null;
        // Only the MZ_MIX source is requested here. Any other type, or a null response from the
        // request manager, makes this method return null rather than a status bean.
        if (type == SourceType.MZ_MIX) {// MZ聚合源
            MZTotalEntity<MZAlbumDataV3Entity> mzReturnData = MZRequestManager.getInstance().getAlbumDetailProxyFromMZ(
                    cpId, columnId, vid, flagKey);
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
                        retCPD = getChannelProgramDetailProxy(type, cpId,
                                columnId, vid, ++redirectNum, flagKey);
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

}
