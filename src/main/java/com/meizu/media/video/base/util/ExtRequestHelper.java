/*
 * Builds small request records from cached SDK or login beans, serializes them with fastjson,
 * URL-encodes the JSON as UTF-8 and stores the result with BeanCache.saveReqJson. The
 * needs*Refresh methods read that string back, decode and parse it, and report whether it carries
 * any data and whether the matching bean is still cached. Both request kinds write to the single
 * BeanCache request slot, so the latest send of either kind replaces whatever the other stored.
 */
package com.meizu.media.video.base.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ExtRequestHelper {

    /**
     * The fields are package-private, so fastjson writes and reads them through the public getters
     * and setters.
     */
    public static class YkReq {
        String pid;
        String guid;
        String utdid;

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setUtdid(String utdid) {
            this.utdid = utdid;
        }

        public String getPid() { return pid; }

        public String getGuid() { return guid; }

        public String getUtdid() { return utdid; }

        /**
         * True only when all three ids are null, as in a record parsed from JSON that carried none
         * of them.
         */
        public boolean isEmpty() {
            return pid == null && guid == null && utdid == null;
        }
    }

    /**
     * appid, mainLogin, openid, vuserid and vusession are copied from the SLoginBean, while omgid
     * comes from the cached OmgidBean.
     */
    public static class TcLoginReq {

        String appid;
        String omgid;
        String mainLogin;
        String openid;
        String vuserid;
        String vusession;

        public void setOmgid(String omgid) {
            this.omgid = omgid;
        }

        public void setMainLogin(String mainLogin) {
            this.mainLogin = mainLogin;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setVuserid(String vuserid) {
            this.vuserid = vuserid;
        }

        public void setVusession(String vusession) {
            this.vusession = vusession;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppid() { return appid; }

        public String getOmgid() { return omgid; }

        public String getMainLogin() { return mainLogin; }

        public String getOpenid() { return openid; }

        public String getVuserid() { return vuserid; }

        public String getVusession() { return vusession; }

        /**
         * True only when all six fields are null; a single non-null field, for example only omgid,
         * is enough to count as data.
         */
        public boolean isEmpty() {
            return appid == null && omgid == null && vuserid == null && vusession == null && mainLogin == null && openid == null;
        }

    }

    /**
     * A null bean stores nothing and leaves any previously saved request JSON in place.
     */
    public static void sendYkRequest(YKSdkBean ykSdkBean) {
        if (ykSdkBean != null) {
            YkReq request = new YkReq();
            request.setGuid(ykSdkBean.getGuid());
            request.setPid(ykSdkBean.getPid());
            request.setUtdid(ykSdkBean.getUtdid());

            // fastjson leaves out null fields by default, so a bean with only a guid produces JSON
            // with just that key.
            String ykReqJson = JSON.toJSONString(request);
            Log.d("ExtReqJsonHelper", "before encode: ykReqJson = " + ykReqJson);
            try {
                // Encoding turns quotes, braces and commas into percent escapes; if it threw, the
                // unencoded JSON would be saved instead.
                ykReqJson = URLEncoder.encode(ykReqJson, "UTF-8");
                Log.d("ExtReqJsonHelper", "after encode: ykReqJson = " + ykReqJson);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Overwrites whatever request was saved before, including one written by
            // sendTcRequest.
            BeanCache.saveReqJson(ykReqJson);
        }

    }

    /**
     * True only when a non-empty string is stored, it decodes and parses into a YkReq holding at
     * least one id, and a YKSdkBean is still cached; any decode or parse error leaves request null
     * and gives false.
     */
    public static boolean needsYkRefresh() {
        String ykReqJson = BeanCache.getReqJson();
        if (StringUtils.isEmpty(ykReqJson)) {
            return false;
        }
        YkReq request = null;
        try {
            request = JSON.parseObject(URLDecoder.decode(ykReqJson, "UTF-8"), YkReq.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request != null && !request.isEmpty() && BeanCache.getYkSdkBean() != null;
    }

    /**
     * Unlike sendYkRequest, this always saves a request even when sLoginBean is null; the record
     * then holds at most the omgid.
     */
    public static void sendTcRequest(SLoginBean sLoginBean) {
        TcLoginReq request = new TcLoginReq();
        if (sLoginBean != null) {
            request.setAppid(sLoginBean.getAppid());
            request.setMainLogin(sLoginBean.getMainLogin());
            request.setOpenid(sLoginBean.getOpenid());
            request.setVuserid(sLoginBean.getVuserid());
            request.setVusession(sLoginBean.getVusession());
        }

        // omgid is added independently of the login bean, so a cached OmgidBean alone still
        // produces a non-empty request.
        OmgidBean omgidBean = BeanCache.getOmgidBean();
        if (omgidBean != null) {
            request.setOmgid(omgidBean.getOmgid());
        }

        String tcReqJson = JSON.toJSONString(request);
        // The request carries login session data, so only its length is logged
        Log.d("ExtReqJsonHelper", "before encode: tcReqJson length = " + tcReqJson.length());
        try {
            tcReqJson = URLEncoder.encode(tcReqJson, "UTF-8");
            Log.d("ExtReqJsonHelper", "after encode: tcReqJson length = " + tcReqJson.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Replaces any stored request, including one saved by sendYkRequest.
        BeanCache.saveReqJson(tcReqJson);
    }

    /**
     * Works like needsYkRefresh for the login request: true only with a stored, parseable,
     * non-empty TcLoginReq and a cached OmgidBean; a missing string or any parse error gives
     * false.
     */
    public static boolean needsTcRefresh() {
        String tcReqJson = BeanCache.getReqJson();
        if (StringUtils.isEmpty(tcReqJson)) {
            return false;
        }
        TcLoginReq request = null;
        try {
            request = JSON.parseObject(URLDecoder.decode(tcReqJson, "UTF-8"), TcLoginReq.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request != null && !request.isEmpty() && BeanCache.getOmgidBean() != null;
    }
}
