package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.letv.LSProperties;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZHotWordSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZHotWordTabDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.ui.bean.AssistantCardBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConfigAdBean;
import com.meizu.media.video.base.online.ui.bean.ConfigBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.CpBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.DiscoveryVideoBean;
import com.meizu.media.video.base.online.ui.bean.PlayNextVideoBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.online.ui.bean.SearchHistoryOrAssociationBean;
import com.meizu.media.video.base.online.ui.bean.SearchHotWordTabBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import com.meizu.media.video.base.online.ui.bean.VideoFeedpageBean;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps server entities from the request manager into UI beans. Every public fetch returns null
 * when the request fails or its code is not normal, so callers treat null as "no result".
 */
public class RequestManagerBusiness {

    /**
     * 所有数据源的选择策略
     */
    public enum SourceType{
        LS("LS"),      //乐视
        MZ("MZ"),
        MZ_MIX("MZ_MIX"), //具备特殊接口能力的混合型数据源
        WS("WS"),
        TUDOU("TUDOU"),//土豆
        YOUKU("YOUKU"); //优酷
        private String mSourceType;
        SourceType(String type){
            mSourceType = type;
        }
        public String getmSourceType(){
            return mSourceType;
        }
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
                                videoBean.setTitle(CommonUtil.formatTitle(oringinEntity.getTitle()));
                                videoBean.setVid(oringinEntity.getId() + "");
                                videoBean.setIcon(oringinEntity.getImageUrl());
                                videoBean.setProgression("0");
                                videoBean.setVid(oringinEntity.getId() + "");
                                videoBean.setTitle(CommonUtil.formatTitle(oringinEntity.getTitle()));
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
                                            if( StringUtils.isEmpty( item.aid ) || CommonUtil.textEquals(item.aid, "null") || CommonUtil.textEquals(item.aid, "0") ){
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
                                                    if( CommonUtil.textEquals(item.contentType, "1") ){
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
                Context context = BeanCache.getContext();
                if( context != null ){
                    // The preference file comes from the BeanCache context, while the key comes
                    // from the AppContextHolder context.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.meizu.media.video.r_cp", Context.MODE_PRIVATE);
                    boolean cacheConfigEnable = false;
                    if(sharedPreferences != null){
                        //尝试从缓存中读取数据
                        String key = CommonUtil.getCacheKey(AppContextHolder.getContext());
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

}
