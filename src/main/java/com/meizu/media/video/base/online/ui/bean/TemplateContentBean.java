/*
 * Models one content item in a template-driven list, with a score, labels, a sign, subscription
 * state, reporting flags and ad data on top of the inherited template fields. The nested Builder
 * turns either of two server entities into this bean. It maps open type, content enum and template
 * through ConstantBusiness for the source type, and picks whether the entity id is the album id or
 * the video id. It also collects the score and text labels from the entity's newest list, builds
 * the play list, and fills in defaults for behavior and template. Setting subscribeStatus keeps
 * the plain isSubscribe flag in step for the settled states.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecSimpleDataYouku;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;

public class TemplateContentBean extends TemPlateContentItemBean {
    public enum SubscribeStatus {
        DISABLE,   //非预约类型
        FALSE,     //未被预约
        TRUE,      //已预约
        SubING,    //预约中
        UnSubING   //取消预约中
    }
    /**
     * Starts at 0, and neither builder sets it.
     */
    private long movieId=0;
    private float score;   //评分
    private ArrayList<LabelBean> labelList;  //二级标签
    private long sign;  //标识
    private boolean isCertificate;
    private boolean isRecommend;
    private boolean isSubscribe;
    /**
     * Defaults to DISABLE, so a bean from either builder starts as not subscribable until a status
     * is set.
     */
    private SubscribeStatus subscribeStatus = SubscribeStatus.DISABLE;  //细化订阅状态
    private String rspJson;
    private ResultPersonaliseRecommendBean<?> recommendUBAData;
    private boolean isUpReport;//是否已上报过
    private boolean isTupReport;//是否已上报过
    private ColumnReportBean columnReportBean; //栏目上报信息
    private String spmInfoJsonStr;
    private ParterBean mParterObject; //合作方投放信息
    private AdData mAdData;    //广告实体
    private MZConfigAdEntity mAdEntity;   //自己配置的广告实体
    private MzAdBean adBean;
    private int position;
    private String recClickLogUrl;
    private String subTitle;
    private String imageTitle;
    private String scoreTitle;


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getRecClickLogUrl() {
        return recClickLogUrl;
    }

    public void setRecClickLogUrl(String recClickLogUrl) {
        this.recClickLogUrl = recClickLogUrl;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    /**
     * Does not touch subscribeStatus, so setting the flag directly can leave the flag and the
     * status out of step.
     */
    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
    public SubscribeStatus getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(SubscribeStatus subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
        // Only TRUE and FALSE update isSubscribe. DISABLE, SubING and UnSubING leave it unchanged,
        // so while a change is pending isSubscribe still shows the last settled state. A null
        // status throws NullPointerException at this switch, after the field has already been
        // assigned.
        switch (subscribeStatus) {
            case TRUE:
                isSubscribe = true;
                break;
            case FALSE:
                isSubscribe = false;
                break;
            default:
                break;
        }
    }

    public String getSpmInfoJsonStr() {
        return spmInfoJsonStr;
    }

    public void setSpmInfoJsonStr(String spmInfoJsonStr) {
        this.spmInfoJsonStr = spmInfoJsonStr;
    }

    /**
     * Overrides the parent accessors and keeps the value in this class's own subTitle field.
     */
    @Override
    public void setSubTitle(String subTitle){
        this.subTitle=subTitle;
    }

    @Override
    public String getSubTitle(){
        return this.subTitle;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public ArrayList<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelBean> labelList) {
        this.labelList = labelList;
    }

    public long getSign() {
        return sign;
    }

    public void setSign(long sign) {
        this.sign = sign;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public boolean isCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(boolean isCertificate) {
        this.isCertificate = isCertificate;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }

    public ResultPersonaliseRecommendBean<?> getRecommendUBAData() {
        return recommendUBAData;
    }

    public void setRecommendUBAData(ResultPersonaliseRecommendBean<?> rec) {
        this.recommendUBAData = rec;
    }

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }

    public boolean isTupReport() {
        return isTupReport;
    }

    public void setTupReport(boolean tupReport) {
        isTupReport = tupReport;
    }

    public ColumnReportBean getColumnReportBean() {
        return columnReportBean;
    }

    public void setColumnReportBean(ColumnReportBean columnReportBean) {
        this.columnReportBean = columnReportBean;
    }

    public ParterBean getParterObject() {
        return mParterObject;
    }

    public void setParterObject(ParterBean mParterObject) {
        this.mParterObject = mParterObject;
    }

    /**
     * getAdData/setAdData and getmAdData/setmAdData read and write the same mAdData field. The two
     * mAdEntity accessor pairs likewise share mAdEntity.
     */
    public AdData getAdData() {
        return mAdData;
    }

    public void setAdData(AdData mAdData) {
        this.mAdData = mAdData;
    }

    public MZConfigAdEntity getAdEntity() {
        return mAdEntity;
    }

    public void setAdEntity(MZConfigAdEntity mAdEntity) {
        this.mAdEntity = mAdEntity;
    }

    public MzAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MzAdBean adBean) {
        this.adBean = adBean;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getScoreTitle() {
        return scoreTitle;
    }

    public void setScoreTitle(String scoreTitle) {
        this.scoreTitle = scoreTitle;
    }

    public AdData getmAdData() {
        return mAdData;
    }

    public void setmAdData(AdData mAdData) {
        this.mAdData = mAdData;
    }

    public MZConfigAdEntity getmAdEntity() {
        return mAdEntity;
    }

    public void setmAdEntity(MZConfigAdEntity mAdEntity) {
        this.mAdEntity = mAdEntity;
    }

    /**
     * Has no state; each build call creates a new bean or returns null for a null entity.
     */
    public static class Builder{

        public TemplateContentBean build(RequestManagerBusiness.SourceType type, MZSimpleDataEntity entity){
            TemplateContentBean bean;

            //实体判空
            if(entity==null){
                return null;
            }

            //转化实体
            bean=new TemplateContentBean();

            //生成behavior
            bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type,entity.getOpenType()));
            // An empty mapped behavior falls back to "1". This runs before the id choice below, so
            // that choice never sees an empty behavior.
            if(StringUtils.isEmpty(bean.getcBehavior())){
                bean.setcBehavior("1");
            }

            //生成mediaType，与behavior一起处理出匡中的id属性
            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type,entity.getContentEnum()));
            // Only behavior "1" with media type "2" stores the numeric id as vid; every other pair
            // stores it as aid. For example, behavior "1" with media type "1" and id 42 gives aid
            // "42" and vid "".
            if(StringUtils.equals(bean.getcBehavior(), "1")
                    && StringUtils.equals(bean.getcMediaType(),"2")){
                //vid不为空，aid为空
                bean.setcAid("");
                bean.setcVid(""+entity.getId());
            }else{
                //aid不为空，vid为空
                bean.setcAid(""+entity.getId());
                bean.setcVid("");
            }

            //处理标识
            bean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
            // A VIP entity replaces the sign mapped just above with the VIP sign, whatever the
            // entity's own sign was.
            if(entity.isVip()){
                bean.setVip(entity.isVip());
                bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
            }

            //处理二级标签
            String subTitle="";
            // score stays -1, and setScore receives -1, unless some score entry passes the filter
            // below.
            float score=-1;
            ArrayList<LabelBean> labelList=new ArrayList<LabelBean>();
            ArrayList<MZNewestObjectEntity> newestObjectList=entity.getNewest();
            // Each newest entry is mapped to a type string. Entries with an empty type or null
            // data are skipped. The type checks below are separate ifs, but a type can equal only
            // one value, so each entry adds at most one label.
            if(newestObjectList!=null && newestObjectList.size()>0){
                for(MZNewestObjectEntity objectEntity:newestObjectList){
                    if(objectEntity!=null){
                        String newType= ConstantBusiness.NewestTypeContant.changeNewestType(type,objectEntity.getNewestEnum().getValue());
                        Object data=objectEntity.getData();
                        if(!StringUtils.isEmpty(newType) && data!=null){
                            //评分
                            if(StringUtils.equals(newType, "1")){
                                try{
                                    if(data instanceof String){
                                        String str=(String) data;
                                        // A non-numeric string throws, the exception is caught and
                                        // ignored below, and that entry adds no label. Non-string
                                        // data is ignored as well. The check is strict, so exactly
                                        // 0.5 is also dropped. If several scores pass, each adds a
                                        // label and the last one sets score.
                                        float scoreNum=Float.valueOf(str);
                                        if(scoreNum>0.5f){
                                            // 0.5分以下不显示
                                            LabelBean labelBean=new LabelBean();
                                            // Score labels get key "0" and text labels key "-1",
                                            // so the two kinds can be told apart by key.
                                            labelBean.setKey("0");
                                            labelBean.setValue(""+scoreNum);
                                            labelList.add(labelBean);
                                            score=scoreNum;
                                        }
                                    }
                                }catch (Exception e){}
                            }
                            if(StringUtils.equals(newType, "2")){
                                String str="";
                                if(data instanceof String){
                                    str=(String) data;
                                }
                                if(!StringUtils.isEmpty(str)){
                                    LabelBean labelBean=new LabelBean();
                                    labelBean.setValue(str);
                                    labelBean.setKey("-1");
                                    labelList.add(labelBean);
                                    // Only the first non-empty text from type "2" or "3" becomes
                                    // the subtitle; later texts still become labels. For example,
                                    // entries ("2","Ep 10") and ("3","HD") give the labels Ep 10
                                    // and HD and the subtitle "Ep 10".
                                    subTitle=(StringUtils.isEmpty(subTitle))?str:subTitle;
                                }
                            }
                            if(StringUtils.equals(newType,"3")){
                                String str="";
                                if(data instanceof String){
                                    str=(String) data;
                                }
                                if(!StringUtils.isEmpty(str)){
                                    LabelBean labelBean=new LabelBean();
                                    labelBean.setValue(str);
                                    labelBean.setKey("-1");
                                    labelList.add(labelBean);
                                    subTitle=(StringUtils.isEmpty(subTitle))?str:subTitle;
                                }
                            }
                        }
                    }
                }
            }
            // Never null: the list is empty when no entry qualified.
            bean.setLabelList(labelList);

            //标题
            bean.setcTitle(entity.getTitle());

            //二级标题
            bean.setSubTitle(subTitle);

            //海报图
            bean.setcImageUrl(entity.getImageUrl());

            //url
            bean.setcUrl(entity.getUrl());

            //评分
            bean.setScore(score);

            //播放地址
            boolean ifCanPlayWeishi=false;
            // setPlayList is called only when the entity has at least one address. Null addresses
            // in the list are skipped.
            ArrayList<MZPlayAddressEntity> addressList=entity.getAddresses();
            if(addressList!=null && addressList.size()>0){
                ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> list=new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
                ChannelProgramDetailVideoItemBean.PlayItem temp;
                for(MZPlayAddressEntity item:addressList){
                    if(item!=null){
                        temp=new ChannelProgramDetailVideoItemBean.PlayItem();
                        temp.cp= ConstantBusiness.CpSourceContant.changeCpSource(type,item.getCp());
                        temp.vid=""+item.getCpVid();
                        temp.openType= ConstantBusiness.ItemBehaviorContant.changeBehavior(type,item.getOpenType());
                        temp.ifDownload=item.isDownload();
                        temp.url=item.getUrl();
                        temp.duration=item.getDuration();
                        // Every play item gets content type "2", whatever the entity is.
                        temp.contentType="2";
                        temp.btime=item.getStartTime();
                        temp.etime=item.getEndTime();
                        // Any address whose cp passes ifWSCP raises ifCanPlayWeishi, which later
                        // switches the template. The aid is read from getCpAidStr in both
                        // branches.
                        if(ConstantBusiness.CpSourceContant.ifWSCP(temp.cp)){
                            temp.aid=""+item.getCpAidStr();
                            ifCanPlayWeishi=true;
                        }else{
                            temp.aid=""+item.getCpAidStr();
                        }
                        // String concatenation turns a null cpAidStr into "null", which is why
                        // that value is checked. An empty, "null" or "0" value falls back to the
                        // numeric cpAid, so cpAidStr null with cpAid 7 gives "7".
                        if(StringUtils.isEmpty(temp.aid) ||
                                CommonUtil.isEqualOrBothEmpty(temp.aid,"null") ||
                                CommonUtil.isEqualOrBothEmpty(temp.aid,"0")){
                            temp.aid=""+item.getCpAid();
                        }
                        list.add(temp);
                    }
                }
                bean.setPlayList(list);
            }

            //组装template
            bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type,entity.getTemplateEnum()));
            // The weishi case overrides three values set earlier: the label-based subtitle becomes
            // the description, the template becomes "weishi", and behavior becomes "6". The
            // aid/vid split was already decided from the earlier behavior and is not redone.
            // Otherwise an empty mapped template defaults to "D2".
            if(ifCanPlayWeishi){
                bean.setSubTitle(entity.getDescription());
                bean.setTemplate("weishi");
                bean.setcBehavior("6");
            }else if (StringUtils.isEmpty(bean.getTemplate())){
                bean.setTemplate("D2");
            }

            // Only this subtype of MZSimpleDataEntity carries a click-log url; for other entities
            // it stays null.
            if (entity instanceof MZRecSimpleDataYouku) {
                bean.setRecClickLogUrl(((MZRecSimpleDataYouku) entity).getRecClickLogUrl());
            }

            //返回实体
            return bean;
        }

        /**
         * Builds from the album entity with fixed values instead of ConstantBusiness mappings:
         * behavior "1", media type "1", score -1 and template "D2".
         */
        public TemplateContentBean build(RequestManagerBusiness.SourceType type, MZAlbumV3Entity entity){
            TemplateContentBean bean;
            //实体判空
            if(entity==null){
                return null;
            }
            //转化实体
            bean=new TemplateContentBean();
            //生成behavior
            bean.setcBehavior("1");
            //生成mediaType，与behavior一起处理出匡中的id属性
            if(!StringUtils.isEmpty(entity.getAid())){
                // A non-empty aid takes priority, and vid is set to "0". Otherwise a non-empty vid
                // is used with aid "0". If both are empty, media type, aid and vid are not set at
                // all.
                bean.setcMediaType("1");
                bean.setcAid(entity.getAid());
                bean.setcVid("0");
            }else if(!StringUtils.isEmpty(entity.getVid())){
                bean.setcMediaType("1");
                bean.setcAid("0");
                bean.setcVid(entity.getVid());
            }
            //处理标识
            if(entity.isVip()){
                // Without VIP, the sign is never set here and keeps the field's default of 0.
                bean.setVip(entity.isVip());
                bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
            }
            //标题
            bean.setcTitle(entity.getTitle());
            //二级标题
            bean.setSubTitle(entity.getSubtitle());
            //海报图
            bean.setcImageUrl(entity.getImageUrl());
            //评分
            bean.setScore(-1);
            //组装template
            bean.setTemplate("D2");
            //返回实体
            return bean;
        }
    }

}
