package com.meizu.media.video.base.online.data;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZAlbumDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAssociationEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAssociationItemEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.SearchHistoryOrAssociationBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {

    //媒资来源渠道
    public static enum SourceType {
        LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU("YOUKU");
        private String mSourceType;
        SourceType(String typeString){
            mSourceType = typeString;
        }
        public String getmSourceType(){
            return mSourceType;
        }
    }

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

}
