/*
 * Reads and writes small records, each stored as one string in its own multi-process
 * SharedPreferences file, and every public method first calls isThirdPartyPlayer to choose a side.
 * On one side a method uses the current app's own preferences. On the other it reads through
 * ProcessShareUtils, or writes into another package's preferences through a package context.
 * Several records carry a sign field: CodecUtils.hash over chosen fields joined with "&". Readers
 * recompute that hash and return null on mismatch, so each save and its matching read must hash
 * the same fields in the same order.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.GuidBean;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各类数据的 SharedPreferences 读写封装，写入时附带签名，读取时校验签名。
 */
public class BeanCache {
    // 当前应用是否为腾讯或优酷的独立播放器
    private static boolean isThirdPartyPlayer() {
        // The result depends only on the running package name; any package other than these two
        // takes the false branch in every method below.
        String packageName = AppContextHolder.getContext().getPackageName();
        return StringUtils.equals(packageName, "com.tencent.qqlive.player.meizu") ||
                StringUtils.equals(packageName, "com.youku.phone.player.meizu");
    }

    //*********RemotePlayBean 遥控相关*****************************************************************************

    public static RemotePlayBean getRemotePlayBean() {
        // When isThirdPartyPlayer is true the record comes from another process through
        // ProcessShareUtils.getStringFromMaster; otherwise it is read from the current app's own
        // file.
        if (isThirdPartyPlayer()) {
            return getRemotePlayBeanFallback();
        }

        return getRemotePlayBeanFromPrefs(AppContextHolder.getContext());
    }

    private static RemotePlayBean getRemotePlayBeanFallback() {
        return getRemotePlayBeanFromSettings();
    }

    @Nullable
    private static RemotePlayBean getRemotePlayBeanFromSettings() {
        // Starts empty and stays empty when org.json cannot parse the text or the playList key is
        // missing.
        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> lijiList = new ArrayList<>();
        String res = ProcessShareUtils.getStringFromMaster(AppContextHolder.getContext(), "com.meizu.media.video.s_remoteplay",
                "s_remoteplay", null);
        if (!StringUtils.isEmpty(res)) {
            try {
                JSONObject likeJson = new JSONObject(res);
                // getString throws JSONException when the key is absent; the catch below leaves
                // the list empty, and the bean is still parsed afterwards.
                String val = likeJson.getString("playList");
                if (!StringUtils.isEmpty(val)) {
                    lijiList = JsonUtils.parseObject(val,
                            new TypeReference<ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>>() {
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole text is parsed a second time into the bean, then its play list is replaced
            // by the list decoded above, so playList always comes from that separate pass.
            RemotePlayBean remotePlayBean = JsonUtils.parseObject(res, new TypeReference<RemotePlayBean>() {
            });
            if (remotePlayBean != null) {
                remotePlayBean.setPlayList(lijiList);
            }
            return remotePlayBean;
        }
        // Null or empty shared text yields null rather than an empty bean.
        return null;
    }

    /**
     * Same two-pass decode as getRemotePlayBeanFromSettings, applied to the local file; a null
     * context gives null preferences and so a null result.
     */
    private static RemotePlayBean getRemotePlayBeanFromPrefs(Context context) {
        SharedPreferences sp = getSharedPreferences(context, "com.meizu.media.video.s_remoteplay");
        if (sp != null) {
            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> lijiList = new ArrayList<>();
            String s = sp.getString("s_remoteplay", null);
            if (!StringUtils.isEmpty(s)) {
                try {
                    JSONObject likeJson = new JSONObject(s);
                    String val = likeJson.getString("playList");
                    if (!StringUtils.isEmpty(val)) {
                        lijiList = JsonUtils.parseObject(val,
                                new TypeReference<ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>>() {
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RemotePlayBean remotePlayBean = JsonUtils.parseObject(s, new TypeReference<RemotePlayBean>() {
                });
                if (remotePlayBean !=null) {
                    remotePlayBean.setPlayList(lijiList);
                }
                return remotePlayBean;
            }
        }

        return null;
    }
    //*********ResultSearchContentBean 视频搜索*****************************************************************************

    public static void saveResultSearchContent(ResultSearchContentBean data) {
        saveResultSearchContent(AppContextHolder.getContext(), data);
    }

    private static void saveResultSearchContent(Context aContext, ResultSearchContentBean data) {
        SharedPreferences sp = getSharedPreferences(aContext, "com.meizu.media.video.s_resultSearchContent");
        // A null bean or unavailable preferences makes this a silent no-op; this record is stored
        // as plain JSON with no sign.
        if (sp != null && data != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("s_resultSearchContent", JSON.toJSONString(data));
            editor.commit();
        }
    }

    //*********YKSdkBean 优酷sdk相关*****************************************************************************

    public static YKSdkBean getYkSdkBean() {
        // The branch runs the opposite way to the remote-play read: when isThirdPartyPlayer is
        // true the local file is used, otherwise the text comes through
        // ProcessShareUtils.getStringFromPlugin.
        if (isThirdPartyPlayer()) {
            return getYkSdkBeanFromPrefs(AppContextHolder.getContext());
        }
        return getYkSdkBeanFromSettings();
    }

    private static YKSdkBean getYkSdkBeanFromSettings() {
        String res = ProcessShareUtils.getStringFromPlugin(AppContextHolder.getContext(), "com.youku.phone.player.meizu.sdk_bean",
                "yk_sdk_bean", null);
        if (!StringUtils.isEmpty(res)) {
            YKSdkBean ykSdkBean = JsonUtils.parseObject(res, new TypeReference<YKSdkBean>() {
            });
            if (ykSdkBean != null) {
                String sign;
                // The sign source joins utdid, pid, guid and lastTime with "&", e.g. values a, b,
                // c and 1500 give "a&b&c&1500"; null fields concatenate as the text "null".
                String source = ykSdkBean.getUtdid() + "&" + ykSdkBean.getPid() + "&" + ykSdkBean.getGuid() + "&" + ykSdkBean.getLastTime();
                sign = CodecUtils.hash(source, "UTF-8");
                // The parsed bean is returned only when the recomputed hash equals its stored
                // sign; any other case falls through to null.
                if (StringUtils.equals(sign, ykSdkBean.getSign())) {
                    return ykSdkBean;
                }
            }
        }
        return null;
    }

    /**
     * Same sign check as getYkSdkBeanFromSettings, applied to the current app's own file.
     */
    private static YKSdkBean getYkSdkBeanFromPrefs(Context context) {
        SharedPreferences sp = getSharedPreferences(context, "com.youku.phone.player.meizu.sdk_bean");
        if (sp != null) {
            String s = sp.getString("yk_sdk_bean", null);
            if (!StringUtils.isEmpty(s)) {
                YKSdkBean ykSdkBean = JsonUtils.parseObject(s, new TypeReference<YKSdkBean>() {
                });
                if (ykSdkBean != null) {
                    String sign;
                    String source = ykSdkBean.getUtdid() + "&" + ykSdkBean.getPid() + "&" + ykSdkBean.getGuid() + "&" + ykSdkBean.getLastTime();
                    sign = CodecUtils.hash(source, "UTF-8");
                    if (StringUtils.equals(sign, ykSdkBean.getSign())) {
                        return ykSdkBean;
                    }
                }
            }
        }

        return null;
    }

    //*********ReqJson 信息*****************************************************************************

    // 存储格式: reqJson|sign|lastTime
    public static void saveReqJson(String reqJson) {
        // When isThirdPartyPlayer is true this record is neither saved nor read (getReqJson
        // returns null).
        if (isThirdPartyPlayer()) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(AppContextHolder.getContext(), "com.meizu.media.video.reqJson");
        if (sp != null) {
            // lastTime is stored beside the value so the reader can rebuild the exact source, with
            // the fixed key name as the third part; e.g. reqJson "{}" at time 1500 hashes
            // "{}&1500&video_req_json" and stores "{}|<sign>|1500".
            long lastTime = System.currentTimeMillis();
            String source = reqJson + "&" + lastTime + "&" + "video_req_json";
            String sign = CodecUtils.hash(source, "UTF-8");
            String value = reqJson + "|" + sign + "|" + lastTime;
            // commit writes synchronously and returns a success flag, which is ignored here.
            sp.edit().putString("video_req_json", value).commit();
            Log.d("Devon", "save success reqJson = " + reqJson);
        }
    }


    public static String getReqJson() {
        if (isThirdPartyPlayer()) {
            return null;
        }
        SharedPreferences sp = getSharedPreferences(AppContextHolder.getContext(), "com.meizu.media.video.reqJson");
        if (sp != null) {
            // The default "" splits into one part, so a missing record fails the length check and
            // returns null.
            String res = sp.getString("video_req_json", "");
            String[] split = res.split("\\|");
            // Exactly three parts are required; a reqJson that itself contains '|' splits into
            // more parts and is rejected.
            if (split.length == 3) {
                String reqJson = split[0];
                String checkSign = split[1];
                String lastTime = split[2];
                // The source is rebuilt in save order (json, time, fixed key); any other order
                // would never match the stored sign.
                String source = reqJson + "&" + lastTime + "&" + "video_req_json";
                String sign = CodecUtils.hash(source, "UTF-8");
                if (StringUtils.equals(checkSign, sign)) {
                    return reqJson;
                }
            }
        }

        return null;
    }


    //***********guid*****************************************************************************

    public static GuidBean getGuidBean() {
        // True side reads the current app's own file; false side reads the shared copy through
        // ProcessShareUtils.getStringFromPlugin.
        if (isThirdPartyPlayer()) {
            return getGuidBeanFromTencentApp();
        }
        return getGuidBeanFallback();
    }

    private static GuidBean getGuidBeanFromTencentApp() {
        return readGuidBeanFromPrefs(AppContextHolder.getContext());
    }

    private static GuidBean getGuidBeanFallback() {
        return getGuidBeanFromSettings();
    }

    @Nullable
    private static GuidBean getGuidBeanFromSettings() {
        String res = ProcessShareUtils.getStringFromPlugin(AppContextHolder.getContext(), "com.tencent.qqlive.player.meizu.s_guid",
                "s_guid", null);
        if (!StringUtils.isEmpty(res)) {
            GuidBean guidBean = JsonUtils.parseObject(res, new TypeReference<GuidBean>() {
            });
            if (guidBean != null) {
                String sign;
                // The sign covers only guid and lastTime, e.g. "abc&1500", so other bean fields
                // can differ without failing the check.
                String source = guidBean.getGuid() + "&" + guidBean.getLastTime();
                sign = CodecUtils.hash(source, "UTF-8");
                if (StringUtils.equals(sign, guidBean.getSign())) {
                    return guidBean;
                }
            }
        }
        return null;
    }

    private static GuidBean readGuidBeanFromPrefs(Context context) {
        SharedPreferences sp = getSharedPreferences(context, "com.tencent.qqlive.player.meizu.s_guid");
        if (sp != null) {
            String s = sp.getString("s_guid", null);
            if (!StringUtils.isEmpty(s)) {
                GuidBean guidBean = JsonUtils.parseObject(s, new TypeReference<GuidBean>() {
                });
                if (guidBean != null) {
                    String sign;
                    String source = guidBean.getGuid() + "&" + guidBean.getLastTime();
                    sign = CodecUtils.hash(source, "UTF-8");
                    if (StringUtils.equals(sign, guidBean.getSign())) {
                        return guidBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True side writes its own file; false side writes into the package opened by
     * getTencentContext, the same file name the true side reads.
     */
    public static void saveGuidBean(GuidBean data) {
        if (isThirdPartyPlayer()) {
            saveGuidBeanToHost(data);
        } else {
            saveGuidBeanToTencentApp(data);
        }
    }

    private static void saveGuidBeanToHost(GuidBean data) {
        saveGuidBeanToPrefs(AppContextHolder.getContext(), data);
    }

    private static void saveGuidBeanToTencentApp(GuidBean data) {
        saveGuidBeanToPrefs(getTencentContext(), data);
    }

    private static void saveGuidBeanToPrefs(Context aContext, GuidBean data) {
        SharedPreferences sp = getSharedPreferences(aContext, "com.tencent.qqlive.player.meizu.s_guid");
        // If the package context could not be created, sp is null and nothing is written, with no
        // error reported to the caller.
        if (sp != null && data != null) {
            String sign;
            long lastTime = System.currentTimeMillis();
            // The caller's bean is mutated: lastTime is set to now before hashing because it is
            // part of the signed source, and the new sign is set on it before serializing.
            data.setLastTime(lastTime);
            String source = data.getGuid() + "&" + data.getLastTime();
            sign = CodecUtils.hash(source, "UTF-8");
            data.setSign(sign);
            sp.edit().putString("s_guid", JSON.toJSONString(data)).commit();
        }
    }

    //*********omgid*****************************************************************************

    public static OmgidBean getOmgidBean() {
        // Same routing as the guid record, using the omgid file and key.
        if (isThirdPartyPlayer()) {
            return getOmgidBeanFromTencentApp();
        }
        return getOmgidBeanFallback();
    }

    private static OmgidBean getOmgidBeanFromTencentApp() {
        return readOmgidBeanFromPrefs(AppContextHolder.getContext());
    }

    private static OmgidBean getOmgidBeanFallback() {
        return getOmgidBeanFromSettings();
    }

    @Nullable
    private static OmgidBean getOmgidBeanFromSettings() {
        String res = ProcessShareUtils.getStringFromPlugin(AppContextHolder.getContext(), "com.tencent.qqlive.player.meizu.s_omgid",
                "s_omgid", null);
        if (!StringUtils.isEmpty(res)) {
            OmgidBean omgidBean = JsonUtils.parseObject(res, new TypeReference<OmgidBean>() {
            });
            if (omgidBean != null) {
                String sign;
                // Signed over omgid and lastTime only, in that order, matching
                // saveOmgidBeanToPrefs.
                String source = omgidBean.getOmgid() + "&" + omgidBean.getLastTime();
                sign = CodecUtils.hash(source, "UTF-8");
                if (StringUtils.equals(sign, omgidBean.getSign())) {
                    return omgidBean;
                }
            }
        }
        return null;
    }

    private static OmgidBean readOmgidBeanFromPrefs(Context context) {
        SharedPreferences sp = getSharedPreferences(context, "com.tencent.qqlive.player.meizu.s_omgid");
        if (sp != null) {
            String s = sp.getString("s_omgid", null);
            if (!StringUtils.isEmpty(s)) {
                OmgidBean omgidBean = JsonUtils.parseObject(s, new TypeReference<OmgidBean>() {
                });
                if (omgidBean != null) {
                    String sign;
                    String source = omgidBean.getOmgid() + "&" + omgidBean.getLastTime();
                    sign = CodecUtils.hash(source, "UTF-8");
                    if (StringUtils.equals(sign, omgidBean.getSign())) {
                        return omgidBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same write routing as saveGuidBean: own file when isThirdPartyPlayer is true, the
     * getTencentContext package otherwise.
     */
    public static void saveOmgidBean(OmgidBean data) {
        if (isThirdPartyPlayer()) {
            saveOmgidBeanToHost(data);
        } else {
            saveOmgidBeanToTencentApp(data);
        }
    }

    private static void saveOmgidBeanToHost(OmgidBean data) {
        saveOmgidBeanToPrefs(AppContextHolder.getContext(), data);
    }

    private static void saveOmgidBeanToTencentApp(OmgidBean data) {
        saveOmgidBeanToPrefs(getTencentContext(), data);
    }

    private static void saveOmgidBeanToPrefs(Context aContext, OmgidBean data) {
        SharedPreferences sp = getSharedPreferences(aContext, "com.tencent.qqlive.player.meizu.s_omgid");
        if (sp != null && data != null) {
            String sign;
            // As for guid, lastTime and sign are stamped onto the caller's bean before it is
            // serialized.
            long lastTime = System.currentTimeMillis();
            data.setLastTime(lastTime);
            String source = data.getOmgid() + "&" + data.getLastTime();
            sign = CodecUtils.hash(source, "UTF-8");
            data.setSign(sign);
            sp.edit().putString("s_omgid", JSON.toJSONString(data)).commit();
        }
    }

    //***********login 登陆相关************************************************************************************

    public static SLoginBean getLoginBean() {
        // Same read routing as the guid and omgid records.
        if (isThirdPartyPlayer()) {
            return getLoginBeanFromTencentApp();
        }
        return getLoginBeanFallback();
    }

    private static SLoginBean getLoginBeanFromTencentApp() {
        return readLoginBeanFromPrefs(AppContextHolder.getContext());
    }

    private static SLoginBean getLoginBeanFallback() {
        return getLoginBeanFromSettings();
    }

    @Nullable
    private static SLoginBean getLoginBeanFromSettings() {
        String res = ProcessShareUtils.getStringFromPlugin(AppContextHolder.getContext(), "com.tencent.qqlive.player.meizu.s_login_info",
                "s_login_info", null);
        if (!StringUtils.isEmpty(res)) {
            SLoginBean loginBean = JsonUtils.parseObject(res, new TypeReference<SLoginBean>() {
            });
            if (loginBean != null) {
                String sign;
                // Unlike guid and omgid, this sign leaves lastTime out; see computeLoginSign for
                // the hashed fields.
                sign = computeLoginSign(loginBean);
                if (StringUtils.equals(sign, loginBean.getSign())) {
                    return loginBean;
                }
            }
        }
        return null;
    }

    private static SLoginBean readLoginBeanFromPrefs(Context context) {
        SharedPreferences sp = getSharedPreferences(context, "com.tencent.qqlive.player.meizu.s_login_info");
        if (sp != null) {
            String s = sp.getString("s_login_info", null);
            if (!StringUtils.isEmpty(s)) {
                SLoginBean loginBean = JsonUtils.parseObject(s, new TypeReference<SLoginBean>() {
                });
                if (loginBean != null) {
                    String sign;
                    sign = computeLoginSign(loginBean);
                    if (StringUtils.equals(sign, loginBean.getSign())) {
                        return loginBean;
                    }
                }
            }
        }
        return null;
    }

    public static void saveLoginBean(SLoginBean data) {
        if (isThirdPartyPlayer()) {
            saveLoginBeanToHost(data);
        } else {
            saveLoginBeanToTencentApp(data);
        }
    }

    private static void saveLoginBeanToHost(SLoginBean data) {
        saveLoginBeanToPrefs(AppContextHolder.getContext(), data);
    }

    private static void saveLoginBeanToTencentApp(SLoginBean data) {
        saveLoginBeanToPrefs(getTencentContext(), data);
    }

    private static void saveLoginBeanToPrefs(Context aContext, SLoginBean data) {
        SharedPreferences sp = getSharedPreferences(aContext, "com.tencent.qqlive.player.meizu.s_login_info");
        if (sp != null && data != null) {
            String sign;
            long lastTime = System.currentTimeMillis();
            // lastTime is stamped, but computeLoginSign does not include it, so changing it later
            // does not break the sign check.
            data.setLastTime(lastTime);
            sign = computeLoginSign(data);
            data.setSign(sign);
            sp.edit().putString("s_login_info", JSON.toJSONString(data)).commit();
        }
    }

    /**
     * Public, so any other signer must use this exact order: appid, mainLogin, openid, vuserid,
     * vusession, isVip, vipEndTime joined by "&", e.g. "1&m&o&u&s&false&0"; reordering invalidates
     * every stored record.
     */
    public static String computeLoginSign(SLoginBean data) {
        String source = data.getAppid() + "&"
                + data.getMainLogin() + "&"
                + data.getOpenid() + "&"
                + data.getVuserid() + "&"
                + data.getVusession() + "&"
                + data.isVip() + "&"
                + data.getVipEndTime();
        return CodecUtils.hash(source, "UTF-8");
    }

    public static void saveMasterImei(String value) {
        // Only the false side writes; if the package opened by getHostContext is not installed,
        // the context is null and nothing is saved.
        if (isThirdPartyPlayer()) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(getHostContext(), "com.meizu.media.video.s_master_imei");
        if (sp != null) {
            sp.edit().putString("s_master_imei", value).commit();
        }
    }

    public static String getMasterImei() {
        // True side reads the value through ProcessShareUtils.getStringFromMaster; on the false
        // side this returns an empty string, not the value saved above.
        if (isThirdPartyPlayer()) {
            return ProcessShareUtils.getStringFromMaster(AppContextHolder.getContext(), "com.meizu.media.video.s_master_imei",
                    "s_master_imei", null);
        }
        return "";
    }


    /**
     * Returns null when the target package is not installed (NameNotFoundException);
     * getSharedPreferences then returns null and callers skip their work.
     */
    public static Context getHostContext() {
        Context mContext = null;
        try {
            mContext = AppContextHolder.getContext().createPackageContext("com.meizu.media.video"
                    , Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mContext;
    }

    /**
     * Same null-on-missing-package behaviour as getHostContext, for the package whose preferences
     * hold the guid, omgid and login records.
     */
    private static Context getTencentContext() {
        Context mContext = null;
        try {
            mContext = AppContextHolder.getContext().createPackageContext("com.tencent.qqlive.player.meizu"
                    , Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mContext;
    }

    /**
     * A null context maps to null preferences, which every caller treats as "skip".
     * MODE_MULTI_PROCESS makes the platform recheck the file on disk, so values written by another
     * process are picked up.
     */
    private static SharedPreferences getSharedPreferences(Context aContext, String name) {
        SharedPreferences sp = null;
        if (aContext != null) {
            sp = aContext.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        }
        return sp;
    }


}
