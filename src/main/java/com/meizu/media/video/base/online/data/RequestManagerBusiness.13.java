package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.media.common.utils.DeviceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckParamEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckParamListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchParam;
import com.meizu.media.video.base.online.data.weishi.WSRequestManager;
import com.meizu.media.video.base.online.data.weishi.WSUtil;
import com.meizu.media.video.base.online.data.weishi.entity.WSBaseEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentAlbumBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentStarBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CodecUtils;
import java.util.ArrayList;

/**
 * 数据层的顶层组装类, 是数据层功能的提炼和封装
 */
public class RequestManagerBusiness {
    private Context mContext;

    /**数据请求的来源枚举*/
    public enum SourceType {
        /**乐视数据源*/
        LS("LS"),
        /**魅族原版数据源*/
        MZ("MZ"),
        /**魅族mix接口*/
        MZ_MIX("MZ_MIX"),
        /**微视数据来源*/
        WS("WS"),
        /**土豆*/
        TUDOU("TUDOU"),
        /**优酷*/
        YOUKU("YOUKU");

        /**SourceType 为枚举类型*/
        private String mSourceType = null;

        /**
         * sourceType构造函数
         * @param key 关键字名称
         */
        private SourceType(String key){
            // The key string is the same as the constant's name, for example MZ_MIX gives
            // "MZ_MIX".
            this.mSourceType = key;
        }

        /**
         * 获取sourceType关键字名称
         * @return 返回与sourceType关联的关键字名称
         */
        public String getmSourceType() {
            return mSourceType;
        }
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
        String result1 = JSONObject.toJSONString(entity);
        return result1;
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
        // platform is 1 when an account is logged in and 0 otherwise.
        entity.setPlatform(CodecUtils.isAccountLoggedIn()?1:0);
        // searchIconName does not appear in the JSON. Only the fields set above are serialized.
        String result = JSON.toJSONString(entity);
        return result;
    }
}
