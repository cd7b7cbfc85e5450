package com.meizu.media.video.base.online.data;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendUserEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendUserV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.MyPointBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {

    /**
     * Each constant's text equals its own name, so MZ_MIX yields "MZ_MIX". The request methods in
     * this class act only on MZ_MIX and return null for the rest.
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
            this.mSourceType = sourceType;
        }

        public String getmSourceType() {
            return mSourceType;
        }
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
                        itemBeanBeanList = getRankList(sourceType, autoRetryNum + 1, subChannelId, channelId, pinUp, fireProof);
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


}
