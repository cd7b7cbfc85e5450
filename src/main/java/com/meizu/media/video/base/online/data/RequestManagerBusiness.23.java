package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.CpBean;
import com.meizu.media.video.base.online.ui.bean.GuidBean;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.UUID;

/**
 * Each method acts only for SourceType.MZ_MIX. Any other source type returns the default result
 * without a request.
 */
public class RequestManagerBusiness {


    /**
     * Synchronized so concurrent callers do not fetch and write the cache at the same time. The
     * result always lands in ConstansBean.sCpBean, and it is 0 when neither the cache nor the
     * fetch gives a value.
     */
    public  synchronized void initCp(SourceType sourceType){
        if(sourceType == SourceType.MZ_MIX){
            SharedPreferences sharedPreferences = AppContextHolder.getAppContext().getSharedPreferences(
                    "com.meizu.media.video.r_cp", Context.MODE_MULTI_PROCESS);
            int r_cp = 0;
            boolean needCache = true;
            if(sharedPreferences != null){
                // The entry is keyed by the device's unique id, so a stored value only applies
                // under that id.
                String cpBeanSign = sharedPreferences.getString(CommonUtil.getUniqueId(AppContextHolder.getAppContext()), null);
                if(!StringUtils.isEmpty(cpBeanSign)){
                    CpBean cpBean = JsonUtils.fromJson(cpBeanSign, new TypeReference<CpBean>(){});
                    if(cpBean != null){
                        // cached cp is valid for 7 days
                        if(cpBean.getLastTime() > 0 && (System.currentTimeMillis() - cpBean.getLastTime() < 604800000L)){
                            // The sign is recomputed from value, time and uuid. If it does not
                            // match the stored sign, the entry is ignored and refetched.
                            String sign = CodecUtils.encodeString(cpBean.getR_cp() + "&" + cpBean.getLastTime() + "&" + cpBean.getUuid(), "UTF-8");
                            if(StringUtils.equals(sign, cpBean.getSign())){
                                r_cp = cpBean.getR_cp();
                                needCache = false;
                            }
                        }
                    }
                }
            }

            if(needCache){
                // A one-element array lets the anonymous Runnable hand the token back. It stays ""
                // when there is no token or the thread has not finished in time.
                final String[] token = {""};
                if( MzAccountBaseManager.getInstance().isLogin() ){
                    Thread initCpTokenThread = new Thread( new Runnable() {
                        @Override
                        public void run() {
                            final OAuthToken oToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                            if( oToken != null){
                                token[0] = oToken.getAccessToken();
                            }
                        }
                    });
                    try{
                        Log.d("TokenRequest","initCpToken start - " + System.currentTimeMillis());
                        initCpTokenThread.start();
                        // This waits at most 2000 ms. If the thread is still running, the request
                        // below goes ahead with whatever token[0] holds.
                        initCpTokenThread.join(2000L);
                    }catch( InterruptedException ie ){
                        ie.printStackTrace();
                    }
                    Log.d("TokenRequest","initCpToken end - " + System.currentTimeMillis());
                    Log.d("TokenRequest","initCpToken token " + token[0]);
                }
                // This also runs when not logged in, with an empty token.
                MZTotalEntity<Integer> cp = MZRequestManager.getInstance().getCpFromMZ(null,token[0]);
                if(cp != null && MZUtil.ifCodeNormal(cp.getCode())){
                    CpBean cpBean = new CpBean();
                    cpBean.setR_cp(cp.getValue());
                    cpBean.setLastTime(System.currentTimeMillis());
                    // A fresh uuid per entry makes the sign differ even for the same value and
                    // time.
                    cpBean.setUuid(UUID.randomUUID().toString());
                    cpBean.setSign(CodecUtils.encodeString(cpBean.getR_cp() + "&" + cpBean.getLastTime() + "&" + cpBean.getUuid(), "UTF-8"));
                    if(sharedPreferences != null){
                        sharedPreferences.edit().putString(CommonUtil.getUniqueId(AppContextHolder.getAppContext()), JSON.toJSONString(cpBean)).commit();
                    }
                    r_cp = cpBean.getR_cp();
                }
            }
            // r_cp is written on every MZ_MIX call, so a failed fetch sets it to 0.
            if(ConstansBean.sCpBean == null) {
                ConstansBean.sCpBean = new CpBean();
            }
            ConstansBean.sCpBean.setR_cp(r_cp);
        }
    }

    /**
     * Returns null for other source types or when the fetch fails.
     */
    public synchronized String getGuidFromCache(SourceType sourceType){
        String guid = null;
        if(sourceType == SourceType.MZ_MIX){
            GuidBean guidBean = BeanCache.getGuidBean();
            // cached guid is valid for 7 days
            if(guidBean != null && guidBean.getLastTime() > 0 && (System.currentTimeMillis() - guidBean.getLastTime() < 604800000L)){
                guid = guidBean.getGuid();
            }

            if(guid == null){
                MZTotalEntity<String> guidMZ = MZRequestManager.getInstance().getGuidFromMZ(null);
                if(guidMZ != null && MZUtil.ifCodeNormal(guidMZ.getCode())){
                    guid = guidMZ.getValue();
                    GuidBean guidBean1 = new GuidBean();
                    guidBean1.setGuid(guid);
                    BeanCache.saveGuidBean(guidBean1);
                }
            }
        }
        return guid;
    }

    /**
     * Returns false unless the final response has a normal code.
     */
    public Boolean getPluginReport(SourceType sourceType,String cp,String appId, String channelListId,
            String wallpaperId, int redirectNum, String request_type, String clientGUID) {
        Boolean result = false;
        if(sourceType == SourceType.MZ_MIX){
            MZTotalEntity<Boolean> pluginReport = MZRequestManager.getInstance().getPluginReportFromMZ(cp, appId, channelListId, wallpaperId, request_type, clientGUID);
            if( pluginReport != null){
                int code = pluginReport.getCode();
                if( MZUtil.ifCodeRedirect(code)){
                    // This retries with the same arguments only when the redirect field is empty.
                    if( StringUtils.isEmpty(pluginReport.getRedirect()) && !MZUtil.ifMaxRedirectNum( redirectNum ) ) {
                        result = getPluginReport(sourceType, cp, appId, channelListId, wallpaperId, redirectNum, request_type,clientGUID);
                    }
                }else if( MZUtil.ifCodeNormal(code) ){
                    result = pluginReport.getValue();
                }
            }
        }
        return result;
    }

    public static enum SourceType {
        LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU("YOUKU");

        private String mSourceType;
        private SourceType(String sourceType) {
            this.mSourceType = sourceType;
        }

        public String getmSourceType() {
            return mSourceType;
        }
    };

    public static enum SelfChannelEnum {
        SelfChannelList,
        SelfChannelVideos,
        SelfChannelCategorys,
    }
}
