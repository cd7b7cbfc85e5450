/*
 * Builds signed URLs for TD requests, each carrying a guid, a pid, the md5 marker, a timestamp in
 * seconds, an MD5 signature and version 5.0. The download-status template, domain and signing
 * secret are static fields, fetched through MZRequestManager when any is missing and reused
 * afterwards. The pid is resolved once from the cooperation type. The signature is the MD5 of the
 * method, a colon and the secret template formatted with the timestamp.
 */
package com.meizu.media.video.base.online.data.tudou;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTudouDownloadFlagUrlEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.util.CommonUtil;

public class TDPropertities {


    public interface TDConst{
        public static final String success = "success";
    }
    public interface TDRequestUrl {

        public static final String md5 = "md5";
        public static final String sha1 = "sha1";

        public static final String version = "5.0";

    }

    public static String secret = null;
    public static String doMain = null;
    public static String downloadStatusUrl = null;
    public static String pid = null;

    public static String getTDDownloadStatusUrl(String id, long timestamp) {

        // If any of the three is null, the values are fetched again; a null response or value
        // leaves the fields unchanged, and the method then returns null.
        if(downloadStatusUrl == null || secret == null || doMain == null){
            MZTotalEntity<MZTudouDownloadFlagUrlEntity> mztudou = MZRequestManager.getInstance().getMZTudouDownloadFlagUrl();
            if(mztudou != null && mztudou.getValue() != null){
                downloadStatusUrl = mztudou.getValue().url;
                doMain = mztudou.getValue().domain;
                secret = mztudou.getValue().secretStr;
            }
        }

        String url = null;
        if(downloadStatusUrl != null && secret != null && doMain!=null){
            String method = "GET";
            String e = TDRequestUrl.md5;

            String secretString = getSecretString(method, secret, timestamp);
            //防止getUniqueId(AppContextHolder.getContext())为空
            String guid = CommonUtil.getUniqueId(AppContextHolder.getContext());
            if(StringUtils.isEmpty(guid)){
                guid = "0";
            }
            // The template must take eight arguments in this order: domain, id, guid, pid, sign
            // method, timestamp, signature, version.
            url = String.format(downloadStatusUrl, doMain, id, guid, getPid(), e,timestamp, secretString,TDRequestUrl.version);
        }
        return  url;
    }

    private static String getPid(){
        // Cached after the first call, so a later change to ConstansBean.cPConsociationType does
        // not change the pid.
        if(pid == null){
            if(ConstantBusiness.CPConsociationType.ifSingle(ConstansBean.cPConsociationType)){
                pid = AppContextHolder.SINGLE_PID;
            }else{
                pid = AppContextHolder.COOPERATION_PID;
            }
        }
        return pid ;
    }

    private static String getSecretString(String method, String secret, long timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append(method);
        sb.append(":");
        // The secret is itself a format template whose placeholder receives the timestamp; a
        // secret of "x:%s" with timestamp 100 gives "GET:x:100" before hashing.
        sb.append(String.format(secret, timestamp));
        String secretString = CodecUtils.md5(sb.toString());
        return secretString ;
    }

    public static String getOpenIdString(String openId) {
        String method = "POST";
        String openIdUrlSecret  = "/open/user/openid_auth:%s:YOUR_TUDOU_SECRET";
        String openIdUrl = "https://co.api.3g.tudou.com/open/user/openid_auth?openid=%s&guid=%s&pid=%s&_e_=%s&_t_=%s&_s_=%s&ver=%s";
        //防止getUniqueId(AppContextHolder.getContext())为空
        String guid = CommonUtil.getUniqueId(AppContextHolder.getContext());
        if(StringUtils.isEmpty(guid)){
            guid = "0";
        }
        // Seconds, not milliseconds; the same value goes into both the signature and the _t_
        // parameter, so the two always match.
        long timestamp = System.currentTimeMillis()/1000;
        String secretString = getSecretString(method, openIdUrlSecret, timestamp);
        String url = String.format(openIdUrl, openId,guid, getPid(),TDRequestUrl.md5, timestamp, secretString,TDRequestUrl.version);
        return url ;
    }


}
