package com.meizu.media.video.base.online.data;

import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterOptionItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZServerInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.data.weishi.WSRequestManager;
import com.meizu.media.video.base.online.data.weishi.WSUtil;
import com.meizu.media.video.base.online.data.weishi.entity.WSBaseEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSPlayAddressEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSTokenItemEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeSubItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RequestManagerBusiness {

    /**
     * Each constant's string value equals its own name.
     */
    public enum SourceType {
        LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU("YOUKU");

        private String mSourceType = null;

        private SourceType(String string) {
            this.mSourceType = string;
        }

        public String getmSourceType() {
            return mSourceType;
        }

    }


    /** WS */
    // 获取token
    private ResultBaseBean<String> getToken(SourceType yugaoSource,  int position,
            String searchString, String rule, String orderby) {
        // Returns null for any source other than WS. On success the token is also cached in
        // ConstansBean.sWeishiToken, which the play address requests read later.
        ResultBaseBean<String> resultObj = null;
        if(yugaoSource == SourceType.WS){
            WSBaseEntity<WSTokenItemEntity> response = WSRequestManager.getInstance().getTokenFromWS(rule, orderby);
            int ret = 0;
            int errcode = 0;
            String errmsg = "";
            String token = null;
            if (response != null) {
                ret = response.getRet();
                errcode = response.getErrcode();
                errmsg = response.getMsg();
                if (WSUtil.ifRetSuccess(ret)) {
                    WSTokenItemEntity data = response.getData();
                    token = (data!=null)?data.getAccess_token():null;
                    if (!StringUtils.isEmpty(token)) {
                        resultObj = new ResultBaseBean<String>();
                        resultObj.mStatus = new DataStatusBean();
                        resultObj.mStatus.setStatus("1");
                        resultObj.mDataUrl = response.getDataUrl();
                        resultObj.mData = token;
                        ConstansBean.sWeishiToken = token;
                    }

                }
                // The token is written out only when it is null or empty. Any real token is logged
                // as "***".
                Log.d("RequestManagerBusiness", "getToken ret=" + ret + " errcode=" + errcode + " errmsg=" + errmsg
                        + " token=" + (StringUtils.isEmpty(token) ? token : "***"));
            } else {
                Log.d("RequestManagerBusiness", "getToken response is null");
            }

            // An empty token, whether from a null response, a failed ret or a blank access_token,
            // retries with position + 1. Once WSUtil.ifMaxRedirectNum(position) holds, status "3"
            // is returned instead. So the method never returns null for WS.
            if (StringUtils.isEmpty(token)) {
                if (!WSUtil.ifMaxRedirectNum(position)) {
                    resultObj = getToken(yugaoSource, position + 1, searchString, rule, orderby);
                } else {
                    resultObj = new ResultBaseBean<String>();
                    resultObj.mStatus = new DataStatusBean();
                    resultObj.mStatus.setStatus("3");
                }
            }
        }

        return resultObj;
    }

    // 单个播放地址
    private ResultBaseBean<ArrayList<String>> getPlayAddress(SourceType yugaoSource,
                    int position, String searchString, String rule, String token, String contentType, String user, String field) {
        ResultBaseBean<ArrayList<String>> resultObj = null;
        if(yugaoSource == SourceType.WS){
            WSBaseEntity<WSPlayAddressEntity> response = WSRequestManager.getInstance().getWSPlayAddressFromWS(rule, token, contentType, user, field);
            int ret = 0;
            // -1 rather than 0, so that a null response still passes a defined errcode to
            // WSUtil.ifUserDelete.
            int errcode = -1;
            String errmsg = "";

            boolean success = false;
            ArrayList<String> contentArrayUrl = null;
            if (response != null) {
                ret = response.getRet();
                errcode = response.getErrcode();
                errmsg = response.getMsg();
                if (WSUtil.ifRetSuccess(ret)) {
                    WSPlayAddressEntity dataObj = response.getData();
                    if(dataObj!=null) {
                        Object urlObject = dataObj.getUrl();
                        if(urlObject != null){

                            String content = null;
                            contentArrayUrl = new ArrayList<String>();
                            JSONObject urlGroup = null;
                            // Only a JSONObject url is read. Any other type leaves the list empty,
                            // so success stays false and the retry path runs.
                            if(urlObject instanceof JSONObject) {
                                urlGroup = (JSONObject) urlObject;
                            }

                            if(urlGroup != null){
                                Set<String> keySet = urlGroup.keySet();
                                for (String entity : keySet) {
                                    // Each value is cast to String. Empty values are skipped, and
                                    // only a non-empty list counts as success.
                                    content = (String) urlGroup.get(entity);
                                    if (!StringUtils.isEmpty(content)) {
                                        contentArrayUrl.add(content);
                                        Log.d("RequestManagerBusiness", "getPlayAddress playUrl=" + content);
                                    }
                                }
                                if (contentArrayUrl.size() > 0) {
                                    success = true;
                                    resultObj = new ResultBaseBean<ArrayList<String>>();
                                    resultObj.mStatus = new DataStatusBean();
                                    resultObj.mStatus.setStatus("1");
                                    resultObj.mData = contentArrayUrl;
                                    resultObj.mDataUrl = response.getDataUrl();
                                }
                            }
                        }
                    }
                }
                Log.d("RequestManagerBusiness", "getPlayAddress ret=" + ret + " errcode=" + errcode + " errmsg=" + errmsg
                        + " token=" + (StringUtils.isEmpty(token) ? token : "***"));
            } else {
                Log.d("RequestManagerBusiness", "getPlayAddress response is null");
            }

            // On any failure a fresh token is requested first, then the request is retried with
            // the newly cached sWeishiToken. getToken starts at position 0 here, so it has its own
            // retry budget apart from this method's position. Its return value is ignored; only
            // the cached static is used.
            if (!success) {
                if (!WSUtil.ifMaxRedirectNum(position)) {
                    getToken(yugaoSource, 0, null,
                            rule, null);
                    resultObj = getPlayAddress(yugaoSource, position + 1, searchString, rule, ConstansBean.sWeishiToken, contentType, user, field);
                } else {
                    resultObj = new ResultBaseBean<ArrayList<String>>();
                    resultObj.mStatus = new DataStatusBean();
                    // The final status depends on errcode and errmsg from the last attempt.
                    // errcode stays -1 when that attempt got no response at all.
                    if(WSUtil.ifUserDelete(errcode, errmsg)){
                        resultObj.mStatus.setStatus("6");
                    } else {
                        resultObj.mStatus.setStatus("3");
                    }
                }
            }
        }

        return resultObj;
    }

    // 单个播放地址
    public ResultBaseBean<ArrayList<String>> getPlayAddress(SourceType source, String vidStr, String vidsStr, String types) {
        ResultBaseBean<ArrayList<String>> resultObj = null;
        if(source == SourceType.WS){
            // A token is fetched only when none is cached. A stale cached token is refreshed by
            // the retry path in the private overload.
            if (StringUtils.isEmpty(ConstansBean.sWeishiToken)) {
                getToken(source, 0, null,
                        null, null);
            }
            resultObj = getPlayAddress(source, 0, null,
                    null, ConstansBean.sWeishiToken, vidStr, vidsStr, types);
        }
        return resultObj;
    }

    /**
     * Synchronized, so recursive retries and concurrent callers do not overlap on this instance.
     */
    public synchronized ResultBean<PlayHistoryEntity> getPlayHistoryListSync(SourceType yugaoSource, int startIndex, int limit,
                    String user, int position, String field) {
        ResultBean<PlayHistoryEntity> resultBean = null;
        if(yugaoSource == SourceType.MZ_MIX){
            MZTotalEntity<List<MzPlayHistoryV3Entity>> mzTotalEntity = MZRequestManager.getInstance().getPlayHistoryListSyncFromMZByPage(startIndex, limit, user, field);
            if (mzTotalEntity != null) {
                int code = mzTotalEntity.getCode();
                // A redirect code is retried only when the response carries no redirect target. A
                // non-empty redirect is not followed and yields status "-1", as does running out
                // of retries.
                if (MZUtil.ifCodeRedirect(code)) {
                    if (StringUtils.isEmpty(mzTotalEntity.getRedirect())) {
                        if (!MZUtil.ifMaxRedirectNum(position)) {
                            resultBean = getPlayHistoryListSync(yugaoSource, startIndex, limit, user, position + 1, field);
                        } else {
                            resultBean = new ResultBean<PlayHistoryEntity>();
                            resultBean.mStatus = new DataStatusBean();
                            resultBean.mStatus.setStatus("-1");
                        }
                    } else {
                        resultBean = new ResultBean<PlayHistoryEntity>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    resultBean = new ResultBean<PlayHistoryEntity>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");
                    // A normal code can still carry an invalid-token message. Status becomes "5",
                    // but the history list is still filled in.
                    if(MZUtil.InvailedToken(mzTotalEntity.getMessage())){
                        resultBean.mStatus.setStatus("5");
                    }
                    List<MzPlayHistoryV3Entity> list = mzTotalEntity.getValue();//进行了判空
                    // mData stays null when the server list is null or empty. Null items are
                    // skipped.
                    if (list != null && list.size() > 0) {
                        resultBean.mData = new ArrayList<PlayHistoryEntity>();
                        PlayHistoryEntity playHistoryEntity = null;
                        for (MzPlayHistoryV3Entity mzPlayHistoryEntity : list) {
                            if (mzPlayHistoryEntity != null) {
                                playHistoryEntity = new PlayHistoryEntity();

                                playHistoryEntity.setAid(mzPlayHistoryEntity.getAid());
                                playHistoryEntity.setVid(mzPlayHistoryEntity.getVid());
                                playHistoryEntity.setVideoTitle(mzPlayHistoryEntity.getTitle());
                                playHistoryEntity.setLastAccess(mzPlayHistoryEntity.getLastAccess());
                                playHistoryEntity.setDuration(mzPlayHistoryEntity.getDuration());
                                // cpId comes from the outer response, so every entry of one page
                                // shares it.
                                playHistoryEntity.setCpId(mzTotalEntity.getCpId());

                                playHistoryEntity.setVip(mzPlayHistoryEntity.isVip());
                                // seconds to milliseconds
                                playHistoryEntity.setPosition(mzPlayHistoryEntity
                                                .getEndPosition() * 1000);
                                playHistoryEntity.setImageUrl(mzPlayHistoryEntity
                                                .getImageUrl());
                                // The cp ids mirror aid and vid unchanged.
                                playHistoryEntity.setCpAid(mzPlayHistoryEntity.getAid());
                                playHistoryEntity.setCpVid(mzPlayHistoryEntity.getVid());
                                playHistoryEntity.setPlaySource(1);
                                playHistoryEntity.setPlaySubSource(1);
                                playHistoryEntity.setItemVid(mzPlayHistoryEntity.getVid());
                                playHistoryEntity.setProxyId(true);
                                playHistoryEntity.setDetailSource(SourceType.MZ_MIX.getmSourceType());
                                playHistoryEntity.setChannelType(ConstantBusiness.MediaTypeContant.changeMediaType(yugaoSource, String.valueOf(mzPlayHistoryEntity.getType())));
                                resultBean.mData.add(playHistoryEntity);
                            }
                        }
                    }
                } else if(MZUtil.InvailedToken(code)) {
                    resultBean = new ResultBean<PlayHistoryEntity>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("5");
                } else {
                    resultBean = new ResultBean<PlayHistoryEntity>();
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");
                }
            }
        }

        return resultBean;
    }

    public ResultSyncBean<UserDataReportSyncParamBean, Object> getTuDouRegister(SourceType yugaoSource, UserDataReportSyncParamBean mParam, int position, String field) {
        ResultSyncBean<UserDataReportSyncParamBean, Object> resultBean = null;
        if (yugaoSource == SourceType.MZ_MIX) {
            // The server time is fetched before registering and sent with the request. It is 0
            // whenever that lookup fails.
            long time = getSystemTime(yugaoSource, 0, null);
            // mParam must be non-null; its fields are read here before any check.
            MZTotalEntity<String> mzRegisterEntity = MZRequestManager.getInstance().getTuDouRegisterFromMZ(mParam.imei, mParam.version, mParam.supportSDK, mParam.deviceType, mParam.accessToken, mParam.cPConsociationType, time, mParam.preFromPage, field);
            if (mzRegisterEntity != null) {
                int code = mzRegisterEntity.getCode();
                if (MZUtil.ifCodeRedirect(code)) {
                    if (StringUtils.isEmpty(mzRegisterEntity.getRedirect())) {
                        if (!MZUtil.ifMaxRedirectNum(position)) {
                            resultBean = getTuDouRegister(yugaoSource, mParam, position + 1, field);
                        } else {
                            resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                            // Every non-null result carries the caller's mParam back.
                            resultBean.mParam = mParam;
                            resultBean.mStatus = new DataStatusBean();
                            resultBean.mStatus.setStatus("-1");
                        }
                    } else {
                        resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                        resultBean.mParam = mParam;
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    resultBean.mParam = mParam;
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("1");
                    resultBean.mData = mzRegisterEntity.getValue();
                } else {
                    resultBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
                    resultBean.mParam = mParam;
                    resultBean.mStatus = new DataStatusBean();
                    resultBean.mStatus.setStatus("3");
                }
            }
        }
        return resultBean;
    }

    /**
     * Returns 0 for a non-MZ_MIX source, a null response, an unknown code, a redirect with a
     * target, or exhausted retries. Callers cannot tell these cases apart from a real value of 0.
     */
    public long getSystemTime(SourceType yugaoSource, int position, String field) {
        long resultBean = 0;
        if(yugaoSource == SourceType.MZ_MIX){
            MZTotalEntity<Long> tuDouResponse = MZRequestManager.getInstance().getSystemTimeFromMZ(field);
            if (tuDouResponse != null) {
                int code = tuDouResponse.getCode();
                if (MZUtil.ifCodeRedirect(code)) {
                    if (StringUtils.isEmpty(tuDouResponse.getRedirect())) {
                        if (!MZUtil.ifMaxRedirectNum(position)) {
                            return getSystemTime(yugaoSource, position + 1, field);
                        }
                    }
                } else if (MZUtil.ifCodeNormal(code)) {
                    return tuDouResponse.getValue();
                }
            }
        }

        return resultBean;
    }

    public synchronized ResultBean<SearchResultTypeBean> getServerInfo(SourceType yugaoSource, String userAediaId, int position, String field) {
        ResultBean<SearchResultTypeBean> resultBean = null;
        if(yugaoSource == SourceType.MZ_MIX){
            //如果有一项为空的话，就获取
            if ((StringUtils.isEmpty(ConstansBean.squareDomain)
                            || StringUtils.isEmpty(ConstansBean.userDomain)
                            || StringUtils.isEmpty(ConstansBean.statDomain)
                            || StringUtils.isEmpty(ConstansBean.cPConsociationType))) {
                MZTotalEntity<MZServerInfoEntity> mzServerInfoEntityResponse = MZRequestManager.getInstance().getServerInfoFromMZ(userAediaId, field);
                if (mzServerInfoEntityResponse != null) {
                    int code = mzServerInfoEntityResponse.getCode();
                    if (MZUtil.ifCodeRedirect(code)) {
                        if (StringUtils.isEmpty(mzServerInfoEntityResponse.getRedirect())) {
                            if (!MZUtil.ifMaxRedirectNum(position)) {
                                resultBean = getServerInfo(yugaoSource, userAediaId, position + 1, field);
                            } else {
                                resultBean = new ResultBean<SearchResultTypeBean>();
                                resultBean.mStatus = new DataStatusBean();
                                resultBean.mStatus.setStatus("-1");
                            }
                        } else {
                            resultBean = new ResultBean<SearchResultTypeBean>();
                            resultBean.mStatus = new DataStatusBean();
                            resultBean.mStatus.setStatus("-1");
                        }
                    } else if (MZUtil.ifCodeNormal(code)) {
                        resultBean = new ResultBean<SearchResultTypeBean>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        MZServerInfoEntity value = mzServerInfoEntityResponse.getValue();
                        if (value != null) {
                            // All four statics are overwritten from the response, even if some of
                            // the new values are empty. In that case the next call requests again.
                            ConstansBean.squareDomain = value.getSquareDomain();
                            ConstansBean.userDomain = value.getUserDomain();
                            ConstansBean.statDomain = value.getStatDomain();
                            // getConsociationType() is dereferenced without a null check.
                            ConstansBean.cPConsociationType = value.getConsociationType().getmCPConsociationType();
                            if (!StringUtils.isEmpty(ConstansBean.squareDomain) && !StringUtils.isEmpty(ConstansBean.userDomain) && !StringUtils.isEmpty(ConstansBean.statDomain) && !StringUtils.isEmpty(ConstansBean.cPConsociationType)) {
                            }
                        }
                    } else {
                        resultBean = new ResultBean<SearchResultTypeBean>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
        }

        return resultBean;
    }

    /**判断是否收藏了专辑或者子集*/
    public MZTotalEntity<Boolean> isCollected(boolean isVideo, String albumId ,String vid, String userId ,String token ,String cpId){
        String type = "";
        String id = "";
        // A video is looked up by vid and an album by albumId. The other id is ignored.
        if (isVideo){
            id = vid;
            type = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        } else {
            id = albumId;
            type = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        }
        return MZRequestManager.getInstance().isCollected(id ,type ,userId, token ,cpId);
    }

    /**获取用户添加到播放列表的视频*/
    public MZVideoPlayList getMZUserPlayList(String userId, String token, String cpId) {
        MZVideoPlayList mzVideoPlayList = null;
        MZTotalEntity<MZVideoPlayList> response = MZRequestManager.getInstance().getMZUserPlayList(userId, token, cpId);
        // Success is judged from the message text, not from the code. Any failure yields null.
        if (response != null && MZUtil.Success(response.getMessage())){
            mzVideoPlayList = response.getValue();
        }
        return mzVideoPlayList;
    }

    public ArrayList<FilterTypeSubItemBean> getSelfChannelFilter(SourceType yugaoSource, String user) {
        ArrayList<FilterTypeSubItemBean> resultBean = null;
        if(yugaoSource == SourceType.MZ_MIX){
            MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>> mzTotalEntity = MZRequestManager.getInstance().getSelfChannelFilterFromMZ(user);
            // The header status and the shared selfChannelFilter are touched only on a normal
            // response. On failure both keep their previous state and null is returned.
            if (mzTotalEntity != null && MZUtil.ifCodeNormal(mzTotalEntity.getCode())) {
                ConstansBean.typeFilterHeadStatus.setStatus("1");
                ArrayList<MZChannelFilterOptionItemEntity> list = mzTotalEntity.getValue();//进行了判空
                if (list != null && list.size() > 0) {
                    resultBean = new ArrayList<FilterTypeSubItemBean>();
                    FilterTypeSubItemBean filterTypeSubItemBeanChannelSub = null;
                    for (MZChannelFilterOptionItemEntity mzEntity : list) {
                        if (mzEntity != null) {
                            filterTypeSubItemBeanChannelSub = new FilterTypeSubItemBean();
                            // The numeric id is turned into a String by concatenation. The key is
                            // always empty.
                            filterTypeSubItemBeanChannelSub.setId(mzEntity.getId() + "");
                            filterTypeSubItemBeanChannelSub.setName(mzEntity.getName());
                            filterTypeSubItemBeanChannelSub.setKey("");
                            resultBean.add(filterTypeSubItemBeanChannelSub);
                        }
                    }
                } else {
                    // An empty or missing list marks the header status "2" and clears the shared
                    // filter list.
                    ConstansBean.typeFilterHeadStatus.setStatus("2");
                    resultBean = null;
                }
                // The shared list is replaced, not appended to, so it always mirrors the latest
                // successful response.
                ConstansBean.selfChannelFilter.clear();
                if (resultBean != null) {
                    ConstansBean.selfChannelFilter.addAll(resultBean);
                }
            }
        }

        return resultBean;
    }

}
