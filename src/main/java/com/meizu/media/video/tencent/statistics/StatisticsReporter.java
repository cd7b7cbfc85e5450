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

/**
 * Most events go straight to UsageStatsUtil. Playback, detail, download, behavior and share events
 * are instead packed into an intent and handed to TencentPluginService.
 */
public class StatisticsReporter implements StatsReporter {


    protected static StatisticsReporter instance;

    protected Context context;

    public StatisticsReporter(Context context) {
        this.context = context;
    }

    /**
     * Only the first context passed is kept. Later calls return that same instance whatever
     * context they hold.
     */
    private static synchronized void ensureInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsReporter(context);
        }
    }

    public static StatisticsReporter getInstance() {
        // Always uses TencentApplication.getContext(), never a caller's context.
        ensureInstance(TencentApplication.getContext());
        return instance;
    }

    @Override
    public void reportRecommend(Context context, ResultPersonaliseRecommendBean<?> data,
                                String id) {

            // Any exception, including one from a null data, is printed and dropped, so a failed
            // report never reaches the caller.
            try {
                final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
                // The timestamp is epoch milliseconds as a decimal string.
                usageStatsUtil.reportRecommendShow(data.type,id, "recom_pv", data.recom_type, data.source_id_type, data.source_id, data.recom_id, data.recom_ver, ""+System.currentTimeMillis(), data.proto_ver,"recom_pv");


            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void reportRecommendClick(Context context, ResultPersonaliseRecommendBean<?> data,
                                     String id, String recomId) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportRecommendShow(data.type, id,"recom_pv", data.recom_type, data.source_id_type, data.source_id, recomId, data.recom_ver, ""+System.currentTimeMillis(), data.proto_ver,"recom_pv");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportRecommendView(Context context, ResultPersonaliseRecommendBean<?> data,
                                    String id, String recomId) {

        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportRecommendShow(data.type, id, "recom_click", data.recom_type, data.source_id_type, data.source_id, recomId, data.recom_ver, ""+System.currentTimeMillis(), data.proto_ver,"recom_click");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportAd(Context context, String operate, MzAdBean mzAdBean,
                         String adStatus, String id) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportAd("action", mzAdBean.getPage(), operate, mzAdBean.getAdType()
                , mzAdBean.getAdId(), mzAdBean.getAdCp(), mzAdBean.getAdColumnId(), adStatus,
                ""+System.currentTimeMillis(), mzAdBean.getPosition(), id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // flag is accepted but not used by this reporter
    private void reportPageStatus(Context context, String info, boolean isIn, boolean flag) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportPageState(info, isIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPage(Context context, String s) {
        // reportPage and reportExit always pass flag as true.
        reportPageStatus(context, s, true, true);
    }

    @Override
    public void reportExit(Context context, String s) {
        reportPageStatus(context, s, false, true);
    }

    @Override
    public void reportToggle(Context context, String s, boolean flag) {
        reportPageStatus(context, s, true, flag);
    }

    @Override
    public void reportBool(Context context, String s, boolean flag) {
        reportPageStatus(context, s, false, flag);
    }

    @Override
    public void reportSix(Context context, String type, String id, String cpId,
                          String cpVid, String itemVid) {
        // Failures are dropped without printing.
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportHttpException(type, id, cpId, cpVid, itemVid);
        } catch (Exception e) {
        }
    }

    @Override
    public void reportVideoDetail(Context context, String contentType, String id, String cpId,
                                  String cpVid, String itemVid, String tagId, boolean isPlayAd, int playTime,
                                  int bhvType, int opType, int fullScreen, String source, String imei, String version,
                                  String accessToken, int startPosition, boolean isPull, String fromPage,
                                  boolean isOutToOut, long time, boolean isPay, boolean isVipPlay, int cpSource,
                                  int netWork, String event, boolean isReportEvent, String events,
                                  String eventExtra, long startTime) {
        try{
            final Intent intent = new Intent(context, TencentPluginService.class);
            intent.setAction("action_start_statistics_video");
            // The intent carries every field, and the service does the reporting. startService
            // returns without waiting for it.
            UserDataReportHelper.putPlayExtras(intent, context, contentType, id, cpId,
                    cpVid, itemVid,  tagId,isPlayAd, playTime,
                    bhvType, opType, fullScreen,  source,
                    imei, version, accessToken, startPosition, isPull,
                    fromPage, isOutToOut,  time,
                    isPay, isVipPlay,cpSource, netWork,
                    event, isReportEvent, events, eventExtra, startTime);
            context.startService(intent);}
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportDetail(Context context, String sourceTypeStr, String mzAid, String vid,
                             String cpId, String cpVid, int isAutoPlay, String preFromPage) {

        try {
            // Logs every argument at info level.
            Log.i("-----------","Context" + context + " sourceTypeStr" + sourceTypeStr+ " aid" +
                    mzAid + " vid" + vid + " cpId" + cpId + " cpVid" + cpVid
                    + " rate" + isAutoPlay + " preFromPage=" + preFromPage);
            String type = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            String cpSource = "";
            // Only the MZ_MIX source type gets the MEIZU cp code. Every other source type is
            // reported with the LETV cp code.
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
            String imei = CommonUtil.getUniqueId(context);
            // An empty device id is sent as "0". The same value is also passed to reportDownload
            // below.
            if(StringUtils.isEmpty(imei)){
                imei = "0";
            }
            intent.putExtra("imei", imei);
            intent.putExtra("accessToken", "0");
            // A detail view is reported with fixed values: no ad, zero play time and positions,
            // bhvType 2 and ifpull 1.
            intent.putExtra("isPlayAd", 0);
            intent.putExtra("playtime", 0);
            intent.putExtra("bhvType", 2);
            intent.putExtra("opType", 0);
            intent.putExtra("cpSource", cpSource);
            intent.putExtra("net", CommonUtil.getNetworkType(context));
            intent.putExtra("rate", isAutoPlay);
            intent.putExtra("startposition", 0);
            intent.putExtra("endposition", 0);
            intent.putExtra("ifpull", 1);
            String version = CommonUtil.getHostVersionName(context);
            if(StringUtils.isEmpty(version)){
                // Used only when the host version name is empty.
                version = "4.4.0";
            }
            intent.putExtra("version", version);  //传入APP的版本号
            // Encoded as UTF-8 form encoding only when non-null, e.g. "home page" becomes
            // "home+page". A null value is put as a null extra.
            if (preFromPage != null) {
                preFromPage = URLEncoder.encode(preFromPage, "UTF-8");
            }
            intent.putExtra("preFromPage", preFromPage);  //来源渠道
            intent.putExtra("fromPage", "");
            intent.putExtra("itemVid", "0");
            intent.putExtra("cPConsociationType", "0");
            // The service starts before reportDownload. If startService throws, reportDownload is
            // skipped and nothing is logged.
            context.startService(intent);
            // The network type is queried a second time here, so it can differ from the "net"
            // extra.
            UsageStatsUtil.getInstance().reportDownload(cpVid, imei, CommonUtil.getNetworkType(context), version);
        } catch (final Exception e) {
        }
    }

    @Override
    public void reportDownload(Context context, String contentType, String id, String cpId,
                               String cpVid, boolean isPlayAd, int playTime,
                               String bhvType, String opType, String fullScreen,
                               String source, String imei, String version) {

        try{
            final Intent intent = new Intent(context, TencentPluginService.class);
            intent.setAction("action_start_statistics_video");
            // The extras are built with TencentApplication's context, while the service is started
            // with the caller's context.
            UserDataReportHelper.putAddExtras(intent, TencentApplication.getContext(), contentType, id, cpId,
                    cpVid, isPlayAd, playTime, bhvType,  opType,
                    fullScreen, source, imei,  version);
            context.startService(intent);
        }
        catch (final Exception e) {
        }
    }

    @Override
    public void reportItem(Context context, String contentType, String id, int definition,
                           String fromPage) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportDiscovery(contentType, id, definition, fromPage, "v_feedpage_pv",
                    "v_pv", ""+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportItemFlag(Context context, String contentType, String id, int definition,
                               String fromPage, boolean isPlayAd) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            String event = "feedpage_click";
            // The event name depends on isPlayAd, while both variants share "v_click".
            if(isPlayAd){
                event = "feedpage_auto_click";
            }
            usageStatsUtil.reportDiscovery(contentType, id, definition, fromPage, event,
                    "v_click", ""+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPairB(Context context, String id, String page) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            // The pv report passes a null action. The click report in reportPair passes the
            // caller's action.
            usageStatsUtil.reportFunctionGuide(id, page, ""+System.currentTimeMillis(), "v_functionguide_pv",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPair(Context context, String id, String page, String action) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportFunctionGuide(id, page, ""+System.currentTimeMillis(), "v_functionguide_click",
                    action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportClickPair(Context context, String id, String page) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportBrowserGuide(id, page,  ""+System.currentTimeMillis(), "v_browserguide_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPlaybackEvent(int action, String category, String type, boolean isEffective,
                                 String action1, String action2) {
        // The direct UsageStatsUtil calls below have no try/catch, so their exceptions reach the
        // caller.
        UsageStatsUtil.getInstance().reportShortVideo(action, category, type, isEffective,
                action1, action2);
    }


    @Override
    public void reportTriple(String id, String key, String value) {
        UsageStatsUtil.getInstance().reportParam(id, key, value);
    }

    @Override
    public void reportTag2(String value) {
        UsageStatsUtil.getInstance().reportDetailWholeClick(value);
    }

    @Override
    public void reportFlagged(String pageType, boolean isDetail, String status, String categoryType,
                              String aid, String cpid) {
        UsageStatsUtil.getInstance().reportDetailActivityClick(pageType, isDetail, status, categoryType, aid, cpid);
    }

    @Override
    public void reportFlaggedB(String pageType, boolean isDetail, String status,
                               String categoryType, String aid, String cpid) {
        UsageStatsUtil.getInstance().reportDetailActivityShow(pageType, isDetail, status, categoryType, aid, cpid);
    }
    /**
     * Not part of StatsReporter. It sends type 1 with an empty msg.
     */
    public void reportTencentLaunch(Context context, String preFromPage) {
        try {
            final Intent intent = new Intent(context, TencentPluginService.class);
            intent.setAction("action_start_statistics_tencentreport");
            intent.putExtra("type",1);
            intent.putExtra("msg", "");
            intent.putExtra("preFromPage", preFromPage);
            context.startService(intent);

            // Set only after startService returns. If it throws, the flag keeps its old value.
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

        UsageStatsUtil.getInstance().reportDetailPlay(event, page, vid, cpVid,
                duration, playTime, startPosition, endPosition, bufferCount, bufferTime, isDetail,
                rate, type, sid, aid, accessToken, cpId,
                fromPage, preFromPage, index, itemId, extra);
    }

    @Override
    public void reportRemove(String value) {
        UsageStatsUtil.getInstance().reportMemberButtonClick(value);
    }

    @Override
    public void reportKeyValue(String key, String value) {
        UsageStatsUtil.getInstance().reportTryOver(key, value);
    }

    @Override
    public void reportQuad(String type, String pkg, String cid, String otherPkg) {
        UsageStatsUtil.getInstance().reportDetailPageView(type, pkg, cid, otherPkg);
    }

    @Override
    public void reportCount(Context context, int count) {
        UsageStatsUtil.getInstance().reportDanmu(count);
    }

    @Override
    public void reportTag(Context context, String contentType, String id) {
        try {
            final UsageStatsUtil usageStatsUtil = UsageStatsUtil.getInstance();
            usageStatsUtil.reportShare(contentType, id, ""+System.currentTimeMillis(), "videoShare");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportStatus(Context context, int action, String type, String source) {
        // Unlike the other intent-based reports, there is no try/catch here or in reportShare, so
        // a failing startService propagates.
        final Intent intent = new Intent(context, TencentPluginService.class);
        intent.setAction("action_start_statistics_video");
        UserDataReportHelper.putBehaviorExtras(intent, context, action, type, source);
        context.startService(intent);
    }

    @Override
    public void reportShare(Context context, String type, String id, boolean isDetail,
                            String style, int position, String keyType, String from,
                            String to) {
        final Intent intent = new Intent(context, TencentPluginService.class);
        intent.setAction("action_start_statistics_video");
        UserDataReportHelper.putKeyExtras(intent, context, type, id, isDetail,  style,  position, keyType, from,
                to);
        context.startService(intent);
    }

    /**
     * reportClick and reportSingle do nothing.
     */
    @Override
    public void reportClick(Context context, String style) {
    }

    @Override
    public void reportSingle(String value) {
    }

    @Override
    public void reportSimple(String value) {
        UsageStatsUtil.getInstance().reportDetailSubscribe(value);
    }
}
