/*
 * Implements StatsReporter by sending each event along one of two paths. Page, recommendation, ad,
 * feed, guide, share and playback events go straight to the UsageStatsUtil singleton, and many of
 * them carry the current time in milliseconds as a decimal string. Video detail, play, download,
 * behavior and key events, along with the launch report, are packed as extras into an Intent with
 * an action string and started on TencentPluginService. getInstance shares one lazily created
 * reporter, and many methods catch and drop exceptions so that a failed report does not reach the
 * caller.
 */
package com.meizu.media.video.tencent.statistics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsReporter;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.UsageStatsUtil;
import com.meizu.media.video.base.util.UserDataReportHelper;
import com.meizu.media.video.tencent.service.TencentPluginService;
import com.tencent.qqlive.player.meizu.TencentApplication;

import java.net.URLEncoder;

public class StatisticsReporter implements StatsReporter {


    /**
     * Shared by getInstance and set only inside ensureInstance.
     */
    protected static StatisticsReporter instance;

    protected Context context;

    public StatisticsReporter(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads that both see null cannot each create a reporter.
     */
    private static synchronized void ensureInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsReporter(context);
        }
    }

    /**
     * Each call passes the application context, but only the first call uses it, because later
     * calls find the instance already set.
     */
    public static StatisticsReporter getInstance() {
        ensureInstance(TencentApplication.getContext());
        return instance;
    }

    @Override
    public void reportRecommend(Context context, ResultPersonaliseRecommendBean<?> recomItem,
                                String page) {

            // Any exception, including one from a null recomItem, is printed and dropped, so a failed
            // report never reaches the caller.
            try {
                final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
                // Passes recom_pv as both event fields and takes the recom id from the item. The
                // timestamp is built as "" plus the millisecond clock, for example
                // "1700000000000".
                usageStatsUtil.reportRecommendShow(recomItem.type,page, "recom_pv", recomItem.recom_type, recomItem.source_id_type, recomItem.source_id, recomItem.recom_id, recomItem.recom_ver, ""+System.currentTimeMillis(), recomItem.proto_ver,"recom_pv");


            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void reportRecommendClick(Context context, ResultPersonaliseRecommendBean<?> recomItem,
                                     String page, String recomId) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // Same call as reportRecommend, except that the caller's recomId replaces the item's
            // recom_id.
            usageStatsUtil.reportRecommendShow(recomItem.type, page,"recom_pv", recomItem.recom_type, recomItem.source_id_type, recomItem.source_id, recomId, recomItem.recom_ver, ""+System.currentTimeMillis(), recomItem.proto_ver,"recom_pv");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportRecommendView(Context context, ResultPersonaliseRecommendBean<?> recomItem,
                                    String page, String recomId) {

        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // Passes recom_click as both event fields, together with the caller's recomId. A null
            // recomItem throws, and the catch below absorbs it.
            usageStatsUtil.reportRecommendShow(recomItem.type, page, "recom_click", recomItem.recom_type, recomItem.source_id_type, recomItem.source_id, recomId, recomItem.recom_ver, ""+System.currentTimeMillis(), recomItem.proto_ver,"recom_click");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportAd(Context context, String operate, MzAdBean mzAdBean,
                         String adClickType, String action) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // The first argument is always the literal "action", and the page comes from the bean
            // rather than from a parameter. A null bean throws inside the try and is printed.
            usageStatsUtil.reportAd("action", mzAdBean.getPage(), operate, mzAdBean.getAdType()
                , mzAdBean.getAdId(), mzAdBean.getAdCp(), mzAdBean.getAdColumnId(), adClickType,
                ""+System.currentTimeMillis(), mzAdBean.getPosition(), action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // flag is accepted but not used by this reporter
    private void reportPageStatus(Context context, String pageName, boolean isIn, boolean flag) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportPageState(pageName, isIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four page methods differ only in isIn: reportPage and reportToggle report entering the
     * page, while reportExit and reportBool report leaving it.
     */
    @Override
    public void reportPage(Context context, String pageName) {
        reportPageStatus(context, pageName, true, true);
    }

    @Override
    public void reportExit(Context context, String pageName) {
        reportPageStatus(context, pageName, false, true);
    }

    @Override
    public void reportToggle(Context context, String pageName, boolean flag) {
        reportPageStatus(context, pageName, true, flag);
    }

    @Override
    public void reportBool(Context context, String pageName, boolean flag) {
        reportPageStatus(context, pageName, false, flag);
    }

    @Override
    public void reportSix(Context context, String page, String reqUrl, String retCode,
                          String retMsg, String postParam) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // Unlike the other wrappers, this catch drops the exception without printing it.
            usageStatsUtil.reportHttpException(page, reqUrl, retCode, retMsg, postParam);
        } catch (Exception e) {
        }
    }

    @Override
    public void reportVideoDetail(Context context, String detailSource, String mediaDataType, String meizuAid,
                                  String meizuVid, String cpSourceType, String cpVid, boolean isPlayingAd, int itemPlayingTime,
                                  int definition, int itemCurrentPosition, int itemEndPosition, String preFromPage, String fromPage, String localUrl,
                                  String itemVid, int videoDuration, boolean isOperate, String videoTitle,
                                  boolean isPull, long lastAccess, boolean isPortraitScreen, boolean isHalfScreen, int ifPlayPositive,
                                  int reservedType, String reservedId, boolean isFullScreenMode, String cpAid,
                                  String cpColumnId, long realPlayTime) {
        try{
            // The action string tells TencentPluginService to treat the Intent as a video
            // statistics event, and UserDataReportHelper fills in all the play fields as extras.
            final Intent intent = new Intent(context, TencentPluginService.class);
            intent.setAction("action_start_statistics_video");
            UserDataReportHelper.putPlayExtras(intent, context, detailSource, mediaDataType, meizuAid,
                    meizuVid, cpSourceType,  cpVid,isPlayingAd, itemPlayingTime,
                    definition, itemCurrentPosition, itemEndPosition,  preFromPage,
                    fromPage, localUrl, itemVid, videoDuration, isOperate,
                    videoTitle, isPull,  lastAccess,
                    isPortraitScreen, isHalfScreen,ifPlayPositive, reservedType,
                    reservedId, isFullScreenMode, cpAid, cpColumnId, realPlayTime);
            // startService only queues the work for the service. An exception raised while
            // building or starting the Intent is printed and not rethrown.
            context.startService(intent);}
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportDetail(Context context, String sourceTypeStr, String mzAid, String vid,
                             String cpId, String cpVid, int isAutoPlay, String preFromPage) {

        try {
            Log.i("-----------","Context" + context + " sourceTypeStr" + sourceTypeStr+ " aid" +
                    mzAid + " vid" + vid + " cpId" + cpId + " cpVid" + cpVid
                    + " rate" + isAutoPlay + " preFromPage=" + preFromPage);
            // The content type is always the video enum value, whatever the source.
            String type = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            // Starts empty, so the += below leaves exactly one cp enum value.
            String cpSource = "";
            // Only a source type equal to MZ_MIX maps to the MEIZU cp; every other value gets the
            // LETV cp.
            if(StringUtils.equals(sourceTypeStr, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())){
                cpSource += MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            }else {
                cpSource += MZConstantEnumEntity.CpEnum.LETV.getmCp();
            }
            final Intent intent = new Intent(context, TencentPluginService.class);
            intent.setAction("action_start_statistics_video");
            intent.putExtra("type", type);
            intent.putExtra("id", vid);  //内容的唯一标示
            intent.putExtra("mzAid", mzAid);  //对应meizu平台的大集编号
            intent.putExtra("cpId", cpId);  //cp视频ID
            intent.putExtra("cpVid", cpVid);  //cp视频的大集编号
            // An empty id is replaced with "0", so both the extra and the later reportDownload
            // call always get a non-empty value.
            String imei = CommonUtil.getUniqueId(context);
            if(StringUtils.isEmpty(imei)){
                imei = "0";
            }
            intent.putExtra("imei", imei);
            // A detail view has no playback yet, so the access token, ad flag, play time,
            // operation type and start and end positions are sent as fixed zeros, and bhvType is
            // fixed at 2.
            intent.putExtra("accessToken", "0");
            intent.putExtra("isPlayAd", 0);
            intent.putExtra("playtime", 0);
            intent.putExtra("bhvType", 2);
            intent.putExtra("opType", 0);
            intent.putExtra("cpSource", cpSource);
            intent.putExtra("net", CommonUtil.getNetworkType(context));
            // The rate extra carries the isAutoPlay argument.
            intent.putExtra("rate", isAutoPlay);
            intent.putExtra("startposition", 0);
            intent.putExtra("endposition", 0);
            intent.putExtra("ifpull", 1);
            // When the host version name is empty, a fixed default string is sent instead, so the
            // extra is never empty.
            String version = CommonUtil.getHostVersionName(context);
            if(StringUtils.isEmpty(version)){
                version = "4.4.0";
            }
            intent.putExtra("version", version);  //传入APP的版本号
            // Encoded as UTF-8 only when non-null; for example "home page" becomes "home+page". A
            // null value is put as a null extra.
            if (preFromPage != null) {
                preFromPage = URLEncoder.encode(preFromPage, "UTF-8");
            }
            intent.putExtra("preFromPage", preFromPage);  //来源渠道
            intent.putExtra("fromPage", "");
            intent.putExtra("itemVid", "0");
            intent.putExtra("cPConsociationType", "0");
            context.startService(intent);
            // Runs only after startService returns without throwing, and reuses the same id and
            // version that went into the Intent. Any exception on this path is dropped silently.
            UsageStatsUtil.getInstance().reportDownload(cpVid, imei, CommonUtil.getNetworkType(context), version);
        } catch (final Exception e) {
        }
    }

    @Override
    public void reportDownload(Context context, String detailSource, String mediaDataType, String meizuAid,
                               String remoteVid, boolean isOperate, int isUserChannel,
                               String userChannelId, String cpId, String cpVid,
                               String cpAudioId, String cpVideoColumnId, String preFromPage) {

        try{
            final Intent intent = new Intent(context, TencentPluginService.class);
            intent.setAction("action_start_statistics_video");
            // The helper gets the application context, while the Intent itself is built from, and
            // started on, the passed context.
            UserDataReportHelper.putAddExtras(intent, TencentApplication.getContext(), detailSource, mediaDataType, meizuAid,
                    remoteVid, isOperate, isUserChannel, userChannelId,  cpId,
                    cpVid, cpAudioId, cpVideoColumnId,  preFromPage);
            context.startService(intent);
        }
        catch (final Exception e) {
        }
    }

    @Override
    public void reportItem(Context context, String page, String title, int position,
                           String type) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // A feed impression always uses v_feedpage_pv as the event and v_pv as the type.
            usageStatsUtil.reportDiscovery(page, title, position, type, "v_feedpage_pv",
                    "v_pv", ""+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportItemFlag(Context context, String page, String title, int position,
                               String type, boolean isPlayAd) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // With isPlayAd true, the event becomes feedpage_auto_click, so an automatically
            // triggered click is counted apart from a manual one. Both use v_click as the type.
            String event = "feedpage_click";
            if(isPlayAd){
                event = "feedpage_auto_click";
            }
            usageStatsUtil.reportDiscovery(page, title, position, type, event,
                    "v_click", ""+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPairB(Context context, String page, String pageType) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // The pv report passes a null function type. The click report in reportPair passes the
            // caller's functionType.
            usageStatsUtil.reportFunctionGuide(page, pageType, ""+System.currentTimeMillis(), "v_functionguide_pv",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPair(Context context, String page, String pageType, String functionType) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportFunctionGuide(page, pageType, ""+System.currentTimeMillis(), "v_functionguide_click",
                    functionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportClickPair(Context context, String page, String type) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // Sends a fixed v_browserguide_click event, with the timestamp as a millisecond
            // string.
            usageStatsUtil.reportBrowserGuide(page, type,  ""+System.currentTimeMillis(), "v_browserguide_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPlaybackEvent(int type, String page, String pkgName, boolean show,
                                 String cpVid, String cpAid) {
        // This method and the plain forwards below have no try/catch, so any exception from
        // UsageStatsUtil reaches the caller.
        UsageStatsUtil.getInstance().reportShortVideo(type, page, pkgName, show,
                cpVid, cpAid);
    }


    @Override
    public void reportTriple(String pageName, String eventName, String paramName) {
        UsageStatsUtil.getInstance().reportParam(pageName, eventName, paramName);
    }

    @Override
    public void reportTag2(String pageName) {
        UsageStatsUtil.getInstance().reportDetailWholeClick(pageName);
    }

    @Override
    public void reportFlagged(String page, boolean isSchema, String value, String title,
                              String programaId, String subId) {
        UsageStatsUtil.getInstance().reportDetailActivityClick(page, isSchema, value, title, programaId, subId);
    }

    @Override
    public void reportFlaggedB(String page, boolean isSchema, String value,
                               String title, String programaId, String subId) {
        UsageStatsUtil.getInstance().reportDetailActivityShow(page, isSchema, value, title, programaId, subId);
    }
    /**
     * Not part of StatsReporter; it reports the plugin launch through a separate service action.
     */
    public void reportTencentLaunch(Context context, String preFromPage) {
        try {
            final Intent intent = new Intent(context, TencentPluginService.class);
            // A different action from the video reports, so the service handles it as a launch
            // report, with type 1 and an empty message.
            intent.setAction("action_start_statistics_tencentreport");
            intent.putExtra("type",1);
            intent.putExtra("msg", "");
            intent.putExtra("preFromPage", preFromPage);
            context.startService(intent);

            // Set only after startService returns normally, so a failed start leaves the static
            // flag as it was.
            TencentApplication.isTencentLaunchReport = true;
        } catch (final Exception e) {
        }
    }
    @Override
    public void reportPlayerStats(String event, String page, String vid, String cpVid, int duration,
                                  int playTime, int startPosition, int endPosition, int bufferCount,
                                  int bufferTime, boolean isDetail,
                                  int rate, int type, int sid, int aid, String accessToken,
                                  String cpId, String fromPage, String preFromPage, int index,
                                  String itemId, String extra) {

        // Every argument is passed through unchanged, in the same order.
        UsageStatsUtil.getInstance().reportDetailPlay(event, page, vid, cpVid,
                duration, playTime, startPosition, endPosition, bufferCount, bufferTime, isDetail,
                rate, type, sid, aid, accessToken, cpId,
                fromPage, preFromPage, index, itemId, extra);
    }

    @Override
    public void reportRemove(String fromPage) {
        UsageStatsUtil.getInstance().reportMemberButtonClick(fromPage);
    }

    @Override
    public void reportKeyValue(String key, String value) {
        UsageStatsUtil.getInstance().reportTryOver(key, value);
    }

    @Override
    public void reportQuad(String cpVid, String title, String fromPage, String bhvType) {
        UsageStatsUtil.getInstance().reportDetailPageView(cpVid, title, fromPage, bhvType);
    }

    @Override
    public void reportCount(Context context, int danmuType) {
        UsageStatsUtil.getInstance().reportDanmu(danmuType);
    }

    @Override
    public void reportTag(Context context, String shareUrl, String page) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportShare(shareUrl, page, ""+System.currentTimeMillis(), "videoShare");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportStatus(Context context, int bhvType, String idTypes, String cpIdTypes) {
        // No try/catch here, so a failure in the helper or in startService is thrown to the
        // caller.
        final Intent intent = new Intent(context, TencentPluginService.class);
        intent.setAction("action_start_statistics_video");
        UserDataReportHelper.putBehaviorExtras(intent, context, bhvType, idTypes, cpIdTypes);
        context.startService(intent);
    }

    @Override
    public void reportShare(Context context, String meizuVid, String mediaDataType, boolean isOperate,
                            String keyword, int cpId, String cpVid, String cpAudioId,
                            String cpVideoColumnId) {
        // Like reportStatus, this reuses the video statistics action and lets any exception
        // propagate.
        final Intent intent = new Intent(context, TencentPluginService.class);
        intent.setAction("action_start_statistics_video");
        UserDataReportHelper.putKeyExtras(intent, context, meizuVid, mediaDataType, isOperate,  keyword,  cpId, cpVid, cpAudioId,
                cpVideoColumnId);
        context.startService(intent);
    }

    @Override
    public void reportClick(Context context, String style) {
    }

    @Override
    public void reportSingle(String value) {
    }

    @Override
    public void reportSimple(String pageName) {
        // Forwards only the page name to the subscribe report.
        UsageStatsUtil.getInstance().reportDetailSubscribe(pageName);
    }
}
