package com.meizu.media.video.base.online.data;

import android.util.Log;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBannerDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterOptionItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZExtendEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMultiResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeItemBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeSubItemBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.online.ui.bean.SearchSrclistItemBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateExtensionBean;
import com.meizu.media.video.base.online.ui.bean.TemplateFocusBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestManagerBusiness {

    /**
     * Each constant's mSourceType equals its name.
     */
    public enum SourceType {

        LS("LS"),
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),//微视
        TUDOU("TUDOU"),//Tudou
        YOUKU("YOUKU"),//Youku
        ;

        private SourceType(String sourceType) {
            mSourceType = sourceType;
        }

        private String mSourceType;

        public String getmSourceType() {
            return mSourceType;
        }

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
}
