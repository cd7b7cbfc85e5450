/*
 * Builds URL-encoded JSON parameter strings for two request kinds and wraps HttpUtils for plain
 * GET and POST calls. Both builders read state from BeanCache: the login bean, the omgid bean and,
 * for the looped short-video case, the YKSdkBean. They add the device unique id, serialize the
 * entity with fastjson, then URL-encode the result as UTF-8. The home builder also calls
 * ExtRequestHelper.sendTcRequest with the login bean when a condition holds. One lazily created
 * instance is reached through getInstance, which falls back to the context from AppContextHolder.
 */
package com.meizu.media.video.base.online.data.tencent;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.common.utils.HttpUtils;
import com.meizu.media.common.utils.RequestParam;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.tencent.entity.TCHomeProxyRequestParamEntity;
import com.meizu.media.video.base.online.data.tencent.entity.TCShortVideoRequestParamEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.ExtRequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class TCRequestManager {

    private static TCRequestManager sInstance;
    private Context mContext;
    private String TAG = "TCRequestManager";

    private TCRequestManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; once an instance
     * exists, later calls with a different context are ignored.
     */
    public static synchronized void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TCRequestManager(context);
        }
    }

    /**
     * When no caller has run createInstance first, this creates the instance with the context from
     * AppContextHolder.
     */
    public static TCRequestManager getInstance() {
        if (sInstance == null) {
            createInstance(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public String doHttpPost(String url, List<RequestParam> postDatas) {
        return HttpUtils.requestString( "POST", url, postDatas, null, null, false);
    }

    /**
     * The template goes through String.format only when arguments are given, so a URL containing
     * literal percent signs can be requested unchanged by passing none; doHttpGet("...?id=%s", 7)
     * requests "...?id=7".
     */
    public String doHttpGet(String urlTemplate, Object... args) {
        String urlStr = urlTemplate;
        if (args != null && args.length > 0) {
            urlStr = String.format(urlTemplate,args);
        }
        return HttpUtils.requestString( "GET", urlStr, null, null, null, false);
    }

    public String getShortVideoRequestParamStr(boolean ykLoop,int from) {
        TCShortVideoRequestParamEntity requestParamEntity = new TCShortVideoRequestParamEntity();
        // The sequence number joins the fixed prefix, the device unique id, the current epoch
        // milliseconds and a random 0-99 suffix, so two requests in the same millisecond can still
        // differ.
        String seqNum = "mz_120117_"+CommonUtil.getUniqueId(AppContextHolder.getContext())+"_"+System.currentTimeMillis()+"_"+(new Random()).nextInt(100);
        requestParamEntity.setSeqNum(seqNum);
        SLoginBean sLoginBean = BeanCache.getLoginBean();
        // Without a cached login bean the five session fields stay at their default values and are
        // still serialized as such.
        if (sLoginBean != null) {
            requestParamEntity.setMain_login(sLoginBean.getMainLogin());
            requestParamEntity.setOpenid(sLoginBean.getOpenid());
            requestParamEntity.setVuserid(sLoginBean.getVuserid());
            requestParamEntity.setVusession(sLoginBean.getVusession());
            requestParamEntity.setAppid(sLoginBean.getAppid());
        }

        // The utdid, the fixed device name and the page number are added only for the looped
        // request when CommonUtil.isSpecialCp is false; in that case from is used as the page
        // number.
        if(ykLoop && !CommonUtil.isSpecialCp()){
            YKSdkBean ykSdkBean = BeanCache.getYkSdkBean();
            if(ykSdkBean != null){
                requestParamEntity.setUtdid(ykSdkBean.getUtdid());
            }
            requestParamEntity.setDevice("meizu");
            requestParamEntity.setPageNo(from);
        }

        OmgidBean omgidBean = BeanCache.getOmgidBean();
        if(omgidBean != null){
            requestParamEntity.setVideo_omgid(omgidBean.getOmgid());
        }
        requestParamEntity.setImei(CommonUtil.getUniqueId(AppContextHolder.getContext()));
        String paramStr = JSON.toJSONString(requestParamEntity);

        // the parameters carry session data, so only their size is logged
        Log.d(TAG,"getShortVideoRequestParamStr length="+paramStr.length());
        // Every Java runtime must support UTF-8, so the catch is a formality; if it were reached,
        // the raw JSON would be returned unencoded.
        try {
            paramStr = URLEncoder.encode(paramStr,"UTF-8");
            Log.d(TAG,"getShortVideoRequestParamStr length="+paramStr.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return paramStr;
    }

    public String getProxyHomeRequestParamStr(String pageContext) {
        TCHomeProxyRequestParamEntity requestParamEntity = new TCHomeProxyRequestParamEntity();

        SLoginBean sLoginBean = BeanCache.getLoginBean();
        if (sLoginBean != null) {
            requestParamEntity.setMain_login(sLoginBean.getMainLogin());
            requestParamEntity.setOpenid(sLoginBean.getOpenid());
            requestParamEntity.setVuserid(sLoginBean.getVuserid());
            requestParamEntity.setVusession(sLoginBean.getVusession());
            requestParamEntity.setAppid(sLoginBean.getAppid());
            // Reached only when a login bean is cached; the parameter string is built the same way
            // whether or not this call runs.
            if(!ExtRequestHelper.needsTcRefresh()){
                ExtRequestHelper.sendTcRequest(sLoginBean);
            }
        }
        OmgidBean omgidBean = BeanCache.getOmgidBean();
        if(omgidBean != null){
            requestParamEntity.setVideo_omgid(omgidBean.getOmgid());
        }
        requestParamEntity.setImei(CommonUtil.getUniqueId(AppContextHolder.getContext()));

        // pageContext is stored unchanged; by default fastjson omits null fields, so a null value
        // does not appear in the JSON at all.
        requestParamEntity.setPageContext(pageContext);

        String paramStr = JSON.toJSONString(requestParamEntity);

        // the parameters carry session data, so only their size is logged
        Log.d(TAG,"getProxyHomeRequestParamStr length="+paramStr.length());
        try {
            paramStr = URLEncoder.encode(paramStr,"UTF-8");
            Log.d(TAG,"getProxyHomeRequestParamStr length="+paramStr.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return paramStr;
    }
}
