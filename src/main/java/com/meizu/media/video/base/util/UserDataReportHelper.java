/*
 * Builds and reads behaviour-report parameters carried as Intent extras. Each put method fills one
 * kind of report with a shared set of keys: playback (bhvType 6), add or operate (bhvType 5),
 * keyword (bhvType 104), and a generic report with a caller-chosen type. `readSyncParam` reads
 * those keys back into a UserDataReportSyncParamBean, using null or 0 for any key that is missing.
 * A key must be written with the same name and value type that the reader uses, or the reader
 * silently gets its default.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;

import java.net.URLEncoder;

public class UserDataReportHelper {

    /**
     * 填充播放上报参数
     */
    public static void putPlayExtras(Intent intent, Context context, String detailSource,
                                     String mediaDataType, String meizuAid, String meizuVid, String cpSourceType,
                                     String cpVid, boolean isPlayingAd, int itemPlayingTime, int definition,
                                     int itemCurrentPosition, int itemEndPosition, String preFromPage, String fromPage,
                                     String localUrl, String itemVid, int videoDuration, boolean isOperate, String videoTitle,
                                     boolean isPull,long lastAccess,boolean isPortraitScreen,boolean isHalfScreen,int ifPlayPositive
            ,int reservedType,String reservedId,boolean isFullScreenMode,String cpAid,String cpColumnId,long realPlayTime){
        try{
            // The content type is derived from `mediaDataType` under the MZ_MIX source.
            String type = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX, mediaDataType);
            // When `mediaDataType` matches "1" by CommonUtil.isEqualOrBothEmpty, the reported id
            // becomes the album id instead of the video id.
            if(CommonUtil.isEqualOrBothEmpty(mediaDataType, "1")) {
                meizuVid = meizuAid;
            }
            String id = meizuVid;
            //上报aid
            String mzAid = StringUtils.equals(detailSource, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType()) ? meizuAid : "0";
            if(StringUtils.isEmpty(mzAid)) mzAid = "0";
            String cpId = "" + ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, cpSourceType);
            //没有广告的时候传0
            int isPlayAd = isPlayingAd ? 1 : 0;
            int opType = MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate();
            // `isOperate` true reports OPERAT, and false reports CANCLEOP.
            opType =  isOperate ? MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate() : MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate();
            // The LETV code is used when the detail source is LS and the MEIZU code otherwise.
            // `putAddExtras` tests MZ_MIX instead, so a source that is neither gets different
            // cpSource values in the two reports.
            String cpSource =  StringUtils.equals(detailSource, RequestManagerBusiness.SourceType.LS.getmSourceType()) ? ""+ MZConstantEnumEntity.CpEnum.LETV.getmCp() : ""+ MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            intent.putExtra("mzAid",mzAid);
            intent.putExtra("cpId", cpId);
            intent.putExtra("cpVid", cpVid);
            String imei = CommonUtil.getUniqueId(context);
            // A missing device id is sent as "0".
            imei = StringUtils.isEmpty(imei) ? "0" : imei;
            intent.putExtra("imei", imei);
            //默认传0
            intent.putExtra("accessToken", "0");
            intent.putExtra("isPlayAd", isPlayAd);
            intent.putExtra("playtime",itemPlayingTime);

            //bhvType播放上报操作类型
            intent.putExtra("bhvType", 6);
            intent.putExtra("opType", opType);

            intent.putExtra("cpSource", cpSource);
            intent.putExtra("net", CommonUtil.getNetworkType(context));

            // Definition 1 or 2 reports rate 1, 3 reports 2, 4 or 5 reports 3, and anything else,
            // 0 included, reports 0.
            int rate = definition;

            //清晰度映射为上报的rate值
            if(rate == 1 || rate == 2){
                rate = 1;
            }else if(rate == 3 ){
                rate = 2;
            }else if(rate == 4 || rate == 5){
                rate = 3;
            }else{
                rate = 0 ;
            }
            intent.putExtra("rate", rate);
            intent.putExtra("startposition",itemCurrentPosition);
            intent.putExtra("endposition",itemEndPosition);
            // `ifpull` is 0 only when a local URL exists and the previous page is not one of the
            // three listed pages; otherwise it is 1. Example: `isPull` true, `localUrl` set and
            // `preFromPage` "播放历史页" sends 1. When `isPull` is false, 0 is sent whatever this
            // gives.
            int ifpull = (localUrl != null && !"个人中心页".equals(preFromPage) && !"本地视频页".equals(preFromPage) && !"播放历史页".equals(preFromPage)) ? 0 : 1;
            intent.putExtra("ifpull", isPull?ifpull:0);
            String mClientVersion = CommonUtil.getAppVersionName(context);
            // An empty version name is replaced by the fixed "4.4.0".
            mClientVersion = StringUtils.isEmpty(mClientVersion) ? "4.4.0" : mClientVersion;
            intent.putExtra("version",  mClientVersion);
            // Page names are URL-encoded as UTF-8, and a null page name is put as null.
            intent.putExtra("preFromPage", preFromPage != null ? URLEncoder.encode(preFromPage,"UTF-8"):preFromPage);
            boolean albumUnionPlayerEnter = false;
            albumUnionPlayerEnter = StringUtils.equals(fromPage, "视频联播页");
            intent.putExtra("fromPage", fromPage != null ? URLEncoder.encode(fromPage,"UTF-8"):fromPage);
            // A null local URL is reported as "0" instead of null.
            intent.putExtra("localUrl", localUrl != null ? URLEncoder.encode(localUrl,"UTF-8"):"0");
            intent.putExtra("itemVid",itemVid);

            intent.putExtra("duration",videoDuration);

            //播放源
            intent.putExtra("DetailSource",detailSource);
            intent.putExtra("MediaDataType",mediaDataType);

            //播放名称
            intent.putExtra("videoTitle",videoTitle);

            //最后访问时间
            intent.putExtra("lastAccess",lastAccess);

            //CP联播相关逻辑
            intent.putExtra("cPConsociationType",  ConstantBusiness.CPConsociationType.getCPConsociationType(ConstansBean.cPConsociationType));

            //屏幕类型上报
            int screenType = 1;
            // Full-screen mode reports 3 and portrait reports 0. Otherwise a screen that is not
            // half-screen reports 4 when opened from "视频联播页" and 2 otherwise, and half-screen
            // keeps 1.
            if(isFullScreenMode) {
                screenType = 3;
            } else if(isPortraitScreen) {
                screenType = 0;
            } else if(!isHalfScreen){
                screenType = albumUnionPlayerEnter? 4 : 2;
            }
            intent.putExtra("screenType",screenType);

            intent.putExtra("ifPlayPositive", ifPlayPositive);

            intent.putExtra("isUserChannel",0);

            intent.putExtra("columnId","0");

            intent.putExtra("cpAid",cpAid);
            intent.putExtra("cpColumnId",cpColumnId);

            //实时上报时间
            intent.putExtra("realPlayTime",realPlayTime);
        }catch(Exception e){
            // Any exception, such as an encoding failure, stops the method there, so only the
            // extras put before it reach the intent.
            e.printStackTrace();
        }
    }

    /**
     * 添加类数据
     */
    public static void putAddExtras(Intent intent,Context context,String detailSource,
                                     String mediaDataType,String meizuAid,String remoteVid,
                                     boolean isOperate,int isUserChannel,String userChannelId,
                                    String cpId,String cpVid,String cpAudioId,String cpVideoColumnId,String preFromPage){
        try{
            String type = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX, mediaDataType);
            //CP内容
            if(!StringUtils.isEmpty(cpVideoColumnId) && !StringUtils.equals("0" ,cpVideoColumnId)) {
                type = MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent();
            }
            String id = CommonUtil.isEqualOrBothEmpty(mediaDataType, "1")?meizuAid:remoteVid;
            // The MEIZU code is used only for the MZ_MIX detail source, and every other source is
            // reported as LETV.
            String cpSource =  StringUtils.equals(detailSource, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType()) ? ""+ MZConstantEnumEntity.CpEnum.MEIZU.getmCp() : ""+ MZConstantEnumEntity.CpEnum.LETV.getmCp();
            int opType = MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate();
            opType =  isOperate ? MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate() : MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate();
            int bhvType = 5;
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            //上报aid写死为0
            intent.putExtra("mzAid", "0");
            intent.putExtra("cpId", cpId);
            intent.putExtra("cpVid", cpVid);
            String imei = CommonUtil.getUniqueId(context);
            imei = StringUtils.isEmpty(imei) ? "0" : imei;
            intent.putExtra("imei", imei);
            //默认传0
            intent.putExtra("accessToken", "0");
            // An add report has no playback, so ad flag, play time, rate and positions are all
            // fixed at 0, and `ifpull` is fixed at 1.
            intent.putExtra("isPlayAd", 0);
            intent.putExtra("playtime",0);
            intent.putExtra("bhvType",bhvType);
            intent.putExtra("opType", opType);
            intent.putExtra("cpSource", cpSource);
            intent.putExtra("net", CommonUtil.getNetworkType(context));
            int rate = 0;
            intent.putExtra("rate", rate);
            intent.putExtra("startposition",0);
            intent.putExtra("endposition",0);
            intent.putExtra("ifpull", 1);
            String mClientVersion = CommonUtil.getAppVersionName(context);
            mClientVersion = StringUtils.isEmpty(mClientVersion) ? "4.4.0" : mClientVersion;
            intent.putExtra("version",  mClientVersion);
            intent.putExtra("preFromPage", preFromPage != null ? URLEncoder.encode(preFromPage,"UTF-8"):preFromPage);
            intent.putExtra("fromPage", "");
            intent.putExtra("itemVid","0");
            //播放源
            intent.putExtra("DetailSource",detailSource);
            intent.putExtra("MediaDataType",mediaDataType);
            intent.putExtra("cPConsociationType", "0");
            intent.putExtra("isUserChannel",isUserChannel);
            intent.putExtra("columnId",userChannelId);
            //cp字段
            intent.putExtra("cpAid",cpAudioId);
            intent.putExtra("cpColumnId",cpVideoColumnId);
        }catch(Exception e){

        }
    }

    //获取关键字（bhvType=104）
    public static void putKeyExtras(Intent intent,Context context, String meizuVid, String mediaDataType,
                                     boolean isOperate,String keyword,int cpId
            ,String cpVid,String cpAudioId,String cpVideoColumnId){
        intent.putExtra("id", meizuVid);
        String type = "";
        // Media type "1" or "2" reports an album and "9" a user channel. Any other value leaves
        // the type empty and only logs it.
        if(StringUtils.equals(mediaDataType, "1")
                || StringUtils.equals(mediaDataType, "2")){
            //专辑
            type = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        }else if(StringUtils.equals(mediaDataType, "9")){
            //用户频道上报
            type = MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent();
        }else{
            Log.d("@@@","mtype unexception");
        }
        //CP内容
        if(!StringUtils.isEmpty(cpVideoColumnId) && !StringUtils.equals("0" ,cpVideoColumnId)) {
            type = MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN.getmContent();
        }
        intent.putExtra("type",type);
        intent.putExtra("opType", isOperate ? MZConstantEnumEntity.OperationTypeEnum.OPERAT.getmOperate() : MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate());
        intent.putExtra("key",keyword);
        intent.putExtra("bhvType",104);
        // `cpId` is turned into a string because `readSyncParam` reads it with getStringExtra,
        // which returns null for an int extra.
        intent.putExtra("cpId", "" + cpId);
        intent.putExtra("cpVid", cpVid);
        intent.putExtra("cpAid",cpAudioId);
        intent.putExtra("cpColumnId",cpVideoColumnId);
    }

    /**
     * 通用的上报
     * @param intent
     * @param context
     * @param bhtType
     * @param idType
     * @param cpIdType
     */
    public static void putBehaviorExtras(Intent intent,Context context,int bhtType,String idType,String cpIdType){
        // Only the type-specific keys plus a fixed CANCLEOP operation are set. `id`, `type` and
        // the other report fields are left to `readSyncParam`'s defaults.
        intent.putExtra("bhvType",bhtType);
        intent.putExtra("idTypes",idType);
        intent.putExtra("cpIdTypes",cpIdType);
        intent.putExtra("opType", MZConstantEnumEntity.OperationTypeEnum.CANCLEOP.getmOperate());
        intent.putExtra("itemVid","0");
        intent.putExtra("cPConsociationType", "0");
    }

    /**
     * Missing string extras come back as null, and missing int or long extras as 0.
     */
    public static UserDataReportSyncParamBean readSyncParam(Intent intent){
        UserDataReportSyncParamBean param=new UserDataReportSyncParamBean();
        param.type = intent.getStringExtra("type");
        param.id = intent.getStringExtra("id");
        param.mzAid = intent.getStringExtra("mzAid");
        param.cpId = intent.getStringExtra("cpId");
        param.cpVid = intent.getStringExtra("cpVid") ;
        param.imei = intent.getStringExtra("imei");
        param.accessToken = intent.getStringExtra("accessToken");
        param.isPlayAd = intent.getIntExtra("isPlayAd",0);
        param.playtime = intent.getIntExtra("playtime",0);
        param.bhvType = intent.getIntExtra("bhvType",0);
        param.opType = intent.getIntExtra("opType",0);
        param.cpSource = intent.getStringExtra("cpSource");
        param.net = intent.getStringExtra("net");
        param.version = intent.getStringExtra("version");
        param.rate = intent.getIntExtra("rate",0);
        param.startposition = intent.getIntExtra("startposition",0);
        param.endposition = intent.getIntExtra("endposition",0);
        param.ifpull = intent.getIntExtra("ifpull",0);
        // None of this class's put methods writes these four keys, so for intents built only by
        // them they read as null or 0.
        param.categoryId = intent.getStringExtra("categoryId");
        param.adType = intent.getIntExtra("adType",0);
        param.refer = intent.getStringExtra("refer");
        param.ifOTO = intent.getIntExtra("ifOTO",0);
        param.preFromPage = intent.getStringExtra("preFromPage");
        param.fromPage = intent.getStringExtra("fromPage");
        param.DetailSource = intent.getStringExtra("DetailSource");
        param.MediaDataType = intent.getStringExtra("MediaDataType");
        param.videoTitle = intent.getStringExtra("videoTitle");
        param.localUrl = intent.getStringExtra("localUrl");
        param.itemVid = intent.getStringExtra("itemVid");
        param.duration = intent.getIntExtra("duration",0);
        // These are read as long values, so they match only when put as long, as `putPlayExtras`
        // does.
        param.lastAccess= intent.getLongExtra("lastAccess",0);
        param.realPlayTime = intent.getLongExtra("realPlayTime",0);
        param.idTypes = intent.getStringExtra("idTypes");
        param.cpIdTypes = intent.getStringExtra("cpIdTypes");
        param.cPConsociationType = intent.getStringExtra("cPConsociationType");
        param.key = intent.getStringExtra("key");
        param.screenType = intent.getIntExtra("screenType",0);
        param.ifPlayPositive = intent.getIntExtra("ifPlayPositive",0);
        param.isUserChannel = intent.getIntExtra("isUserChannel",0);

        String columnId = intent.getStringExtra("columnId");
        // A missing column id, as from the keyword and generic reports, becomes "0".
        param.columnId = null==columnId?"0":columnId;

        param.isUserChannel = intent.getIntExtra("isUserChannel",0);

        // Type "9" forces the user-channel flag to 1, whatever the `isUserChannel` extra says.
        if(StringUtils.equals(param.type,"9")) {
            param.isUserChannel = 1;
        }
        //cp用户频道和cp用户频道专辑字段的赋值
        if(param.isUserChannel == 1) {
            param.cpUserChannelId = param.id;
            param.cpUserColumnId = param.columnId;
        }

        param.invalidateToken = false;
        param.useSharedPreferences = true;
        //是否是线上主入口进入
        param.isOnlineEntrance = String.valueOf(intent.getBooleanExtra("isOnlineEntrance", false));
        param.cpAid = intent.getStringExtra("cpAid");
        param.cpColumnId = intent.getStringExtra("cpColumnId");
        return param;
    }
}
