/*
 * Declares every statistics event that the app can report, each as a separate method with its own
 * parameters, so an implementation decides how each event is recorded or sent. StatsProxy
 * implements it and forwards each call to a delegate that also implements it. Most methods take a
 * Context as the first argument, and several take none. The interface declares no return values,
 * so callers get no result back from a report.
 */
package com.meizu.media.video.account.stats;

import android.content.Context;

import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;

public interface StatsReporter {
	/**
	 * The three recommendation methods share a bean type with a wildcard, so implementations
	 * receive the item without knowing its payload type.
	 */
	void reportRecommend(Context context,
			ResultPersonaliseRecommendBean<?> recomItem,
			String page);

	void reportRecommendClick(Context context,
			ResultPersonaliseRecommendBean<?> recomItem,
			String page, String recomId);

	void reportRecommendView(Context context,
			ResultPersonaliseRecommendBean<?> recomItem,
			String page, String recomId);

	void reportAd(Context context, String operate,
			MzAdBean mzAdBean, String adClickType, String action);

	void reportPage(Context context, String pageName);

	/**
	 * reportTag takes the share URL before the page, while most other methods take the page first.
	 */
	void reportTag(Context context, String shareUrl, String page);

	void reportItem(Context context, String page,
			String title, int position, String type);

	void reportItemFlag(Context context, String page,
			String title, int position, String type,
			boolean flag);

	void reportPair(Context context, String page,
			String pageType, String functionType);

	void reportSix(Context context, String page,
			String reqUrl, String retCode, String retMsg,
			String postParam);

	/**
	 * The bhvType is passed through as a plain int.
	 */
	void reportStatus(Context context, int bhvType, String idTypes,
			String cpIdTypes);

	void reportDetail(Context context, String sourceTypeStr,
			String mzAid, String vid, String cpId,
			String cpVid, int isAutoPlay, String preFromPage);

	/**
	 * isUserChannel is an int while isOperate is a boolean, so the two flags cannot be passed the
	 * same way.
	 */
	void reportDownload(Context context, String detailSource,
			String mediaDataType, String meizuAid, String remoteVid,
			boolean isOperate, int isUserChannel, String userChannelId,
			String cpId, String cpVid, String cpAudioId,
			String cpVideoColumnId, String preFromPage);

	void reportShare(Context context, String meizuVid,
			String mediaDataType, boolean isOperate, String keyword,
			int cpId, String cpVid, String cpAudioId,
			String cpVideoColumnId);

	void reportPlaybackEvent(int type, String page,
			String pkgName, boolean show, String cpVid,
			String cpAid);

	void reportToggle(Context context, String pageName,
			boolean flag);

	void reportBool(Context context, String pageName,
			boolean flag);

	/**
	 * A long positional list with many neighbours of the same type; StatsProxy forwards it in
	 * exactly this order, so any reordering here must be made there as well.
	 */
	void reportVideoDetail(Context context, String detailSource,
			String mediaDataType, String meizuAid, String meizuVid,
			String cpSourceType, String cpVid, boolean isPlayingAd,
			int itemPlayingTime, int definition, int itemCurrentPosition, int itemEndPosition,
			String preFromPage, String fromPage, String localUrl,
			String itemVid, int videoDuration, boolean isOperate,
			String videoTitle, boolean isPull, long lastAccess,
			boolean isPortraitScreen, boolean isHalfScreen, int ifPlayPositive,
			int reservedType, String reservedId, boolean isFullScreenMode,
			String cpAid, String cpColumnId, long realPlayTime);

	void reportSimple(String pageName);

	void reportExit(Context context, String pageName);

	void reportTriple(String pageName, String eventName,
			String paramName);

	void reportCount(Context context, int danmuType);

	void reportKeyValue(String pageId, String key);

	void reportQuad(String cpVid, String title,
			String fromPage, String bhvType);

	void reportSingle(String value);

	/**
	 * StatsProxy calls reportClick and reportClickPair only when CommonUtil.isCurrentAppPackage is
	 * true.
	 */
	void reportClick(Context context, String pageId);

	void reportClickPair(Context context, String page,
			String type);

	void reportTag2(String pageName);

	/**
	 * reportFlagged and reportFlaggedB have the same signature; only the name tells the two events
	 * apart.
	 */
	void reportFlagged(String page, boolean isSchema,
			String value, String title, String programaId,
			String subId);

	void reportFlaggedB(String page, boolean isSchema,
			String value, String title, String programaId,
			String subId);

	/**
	 * Most values are plain ints or Strings with no further typing, so argument order is the only
	 * thing that ties each value to its meaning.
	 */
	void reportPlayerStats(String category, String term,
			String pageId, String tag, int length,
			int tags, int size, int playerProven, int enable,
			int total, boolean available, int current, int future,
			int added, int balance, String payment,
			String status, String refunded, String reserved,
			int serial, String url, String valid);

	void reportRemove(String fromPage);

	/**
	 * reportPairB is reportPair without the functionType argument.
	 */
	void reportPairB(Context context, String page,
			String pageType);

}
