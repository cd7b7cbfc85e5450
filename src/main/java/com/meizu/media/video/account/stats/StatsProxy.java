/*
 * Acts as a single, always available StatsReporter that forwards each event to a replaceable
 * delegate. Until setDelegate gives it a non-null reporter, the report calls do nothing, and
 * events are dropped rather than queued. reportClick and reportClickPair also require
 * CommonUtil.isCurrentAppPackage to be true. Separately, the class lazily creates and caches a
 * uuid, a session id and the package name in static AppConfig fields, so those values are shared
 * across the process.
 */
package com.meizu.media.video.account.stats;

import android.content.Context;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.UUID;

public class StatsProxy implements StatsReporter {
	/**
	 * Read again on every call, so a setDelegate call takes effect for the next report.
	 */
	private StatsReporter delegate;
	private static StatsProxy instance;

	/**
	 * Synchronized so that concurrent callers create only one proxy; getInstance calls it on every
	 * access.
	 */
	public static synchronized void initInstance() {
		if (instance == null) {
			instance = new StatsProxy();
		}
	}

	public static StatsProxy getInstance() {
		initInstance();
		return instance;
	}

	/**
	 * Replaces any earlier delegate; passing null turns forwarding off again.
	 */
	public void setDelegate(StatsReporter delegate) {
		this.delegate = delegate;
	}

	/**
	 * Each report method below follows the same pattern: a null check, then a call that passes the
	 * arguments in the same order.
	 */
	public void reportRecommend(Context context,
			ResultPersonaliseRecommendBean<?> recomItem, String page) {
		if (this.delegate != null)
			this.delegate.reportRecommend(context, recomItem, page);
	}

	public void reportRecommendClick(Context context,
			ResultPersonaliseRecommendBean<?> recomItem, String page,
			String recomId) {
		if (this.delegate != null)
			this.delegate.reportRecommendClick(context, recomItem, page,
					recomId);
	}

	public void reportRecommendView(Context context,
			ResultPersonaliseRecommendBean<?> recomItem, String page,
			String recomId) {
		if (this.delegate != null)
			this.delegate.reportRecommendView(context, recomItem, page,
					recomId);
	}

	public void reportAd(Context context, String operate, MzAdBean mzAdBean,
			String adClickType, String action) {
		if (this.delegate != null)
			this.delegate.reportAd(context, operate, mzAdBean, adClickType, action);
	}

	public void reportPage(Context context, String pageName) {
		if (this.delegate != null)
			this.delegate.reportPage(context, pageName);
	}

	public void reportExit(Context context, String pageName) {
		if (this.delegate != null)
			this.delegate.reportExit(context, pageName);
	}

	public void reportToggle(Context context, String pageName, boolean flag) {
		if (this.delegate != null)
			this.delegate.reportToggle(context, pageName, flag);
	}

	public void reportBool(Context context, String pageName, boolean flag) {
		if (this.delegate != null)
			this.delegate.reportBool(context, pageName, flag);
	}

	public void reportSix(Context context, String page, String reqUrl, String retCode,
			String retMsg, String postParam) {
		if (this.delegate != null)
			this.delegate.reportSix(context, page, reqUrl, retCode, retMsg, postParam);
	}

	/**
	 * The context is not used. A random UUID is created only when AppConfig.uuid is empty, so
	 * repeated calls return the same value until something else clears that field.
	 */
	public String getUuid(Context context) {
		if (StringUtils.isEmpty(AppConfig.uuid)) {
			AppConfig.uuid = UUID.randomUUID().toString();
		}
		return AppConfig.uuid;
	}

	/**
	 * Works like getUuid but uses AppConfig.sessionId.
	 */
	public String getSessionId() {
		if (StringUtils.isEmpty(AppConfig.sessionId)) {
			AppConfig.sessionId = UUID.randomUUID().toString();
		}
		return AppConfig.sessionId;
	}

	/**
	 * The result is cached in AppConfig.packageName; if getPackageName throws, the exception is
	 * ignored and the field's previous value is returned.
	 */
	public String getPackageName(Context context) {
		if (StringUtils.isEmpty(AppConfig.packageName))
			try {
				AppConfig.packageName = context.getPackageName();
			} catch (Exception e) {
			}
		return AppConfig.packageName;
	}

	public void reportDownload(Context context, String detailSource,
			String mediaDataType, String meizuAid, String remoteVid, boolean isOperate,
			int isUserChannel, String userChannelId, String cpId, String cpVid,
			String cpAudioId, String cpVideoColumnId, String preFromPage) {
		if (this.delegate != null)
			this.delegate.reportDownload(context, detailSource, mediaDataType, meizuAid, remoteVid,
					isOperate, isUserChannel, userChannelId, cpId, cpVid,
					cpAudioId, cpVideoColumnId, preFromPage);
	}

	public void reportDetail(Context context, String sourceTypeStr, String mzAid,
			String vid, String cpId, String cpVid,
			int isAutoPlay, String preFromPage) {
		if (this.delegate != null)
			this.delegate.reportDetail(context, sourceTypeStr, mzAid, vid,
					cpId, cpVid, isAutoPlay, preFromPage);
	}

	public void reportVideoDetail(Context context, String detailSource,
			String mediaDataType, String meizuAid, String meizuVid,
			String cpSourceType, String cpVid, boolean isPlayingAd,
			int itemPlayingTime, int definition, int itemCurrentPosition,
			int itemEndPosition, String preFromPage,
			String fromPage, String localUrl, String itemVid,
			int videoDuration, boolean isOperate, String videoTitle,
			boolean isPull, long lastAccess, boolean isPortraitScreen,
			boolean isHalfScreen, int ifPlayPositive, int reservedType,
			String reservedId, boolean isFullScreenMode, String cpAid,
			String cpColumnId, long realPlayTime) {
		// Forwards the arguments in exactly the interface order. Same-typed neighbours such as
		// itemPlayingTime, definition and itemCurrentPosition would compile if swapped.
		if (this.delegate != null)
			this.delegate
					.reportVideoDetail(context, detailSource, mediaDataType, meizuAid,
							meizuVid, cpSourceType, cpVid, isPlayingAd,
							itemPlayingTime, definition, itemCurrentPosition,
							itemEndPosition, preFromPage, fromPage,
							localUrl, itemVid, videoDuration, isOperate, videoTitle,
							isPull, lastAccess, isPortraitScreen, isHalfScreen,
							ifPlayPositive, reservedType, reservedId, isFullScreenMode,
							cpAid, cpColumnId, realPlayTime);
	}

	/**
	 * Has an empty body, so calls do nothing even when a delegate is set; the method is not part
	 * of StatsReporter.
	 */
	public void reportNoop(Context context, String pageId, int index,
			String key, String value, int count) {
	}

	public void reportStatus(Context context, int bhvType, String idTypes,
			String cpIdTypes) {
		if (this.delegate != null)
			this.delegate.reportStatus(context, bhvType, idTypes, cpIdTypes);
	}

	public void reportShare(Context context, String meizuVid, String mediaDataType,
			boolean isOperate, String keyword, int cpId, String cpVid,
			String cpAudioId, String cpVideoColumnId) {
		if (this.delegate != null)
			this.delegate.reportShare(context, meizuVid, mediaDataType, isOperate,
					keyword, cpId, cpVid, cpAudioId, cpVideoColumnId);
	}

	public void reportClick(Context context, String pageId) {
		// Clicks are forwarded only when CommonUtil reports the current app package; otherwise
		// they are dropped even if a delegate exists.
		if ((CommonUtil.isCurrentAppPackage())
				&& (this.delegate != null))
			this.delegate.reportClick(context, pageId);
	}

	public void reportCount(Context context, int danmuType) {
		if (this.delegate != null)
			this.delegate.reportCount(context, danmuType);
	}

	public void reportTag(Context context, String shareUrl, String page) {
		if (this.delegate != null)
			this.delegate.reportTag(context, shareUrl, page);
	}

	public void reportItem(Context context, String page, String title,
			int position, String type) {
		if (this.delegate != null)
			this.delegate.reportItem(context, page, title, position, type);
	}

	public void reportItemFlag(Context context, String page, String title,
			int position, String type, boolean flag) {
		if (this.delegate != null)
			this.delegate.reportItemFlag(context, page, title, position,
					type, flag);
	}

	public void reportPairB(Context context, String page, String pageType) {
		if (this.delegate != null)
			this.delegate.reportPairB(context, page, pageType);
	}

	public void reportPair(Context context, String page, String pageType,
			String functionType) {
		if (this.delegate != null)
			this.delegate.reportPair(context, page, pageType, functionType);
	}

	public void reportClickPair(Context context, String page, String type) {
		// Has the same package check as reportClick.
		if ((CommonUtil.isCurrentAppPackage())
				&& (this.delegate != null))
			this.delegate.reportClickPair(context, page, type);
	}

	/**
	 * Unlike most reports, this one and those below take no Context, so the delegate must work
	 * without one.
	 */
	public void reportPlaybackEvent(int type, String page,
			String pkgName, boolean show, String cpVid, String cpAid) {
		if (this.delegate != null)
			this.delegate.reportPlaybackEvent(type, page, pkgName,
					show, cpVid, cpAid);
	}

	public void reportTriple(String pageName, String eventName, String paramName) {
		if (this.delegate != null)
			this.delegate.reportTriple(pageName, eventName, paramName);
	}

	public void reportSimple(String pageName) {
		if (this.delegate != null)
			this.delegate.reportSimple(pageName);
	}

	public void reportSingle(String value) {
		if (this.delegate != null)
			this.delegate.reportSingle(value);
	}

	public void reportTag2(String pageName) {
		if (this.delegate != null)
			this.delegate.reportTag2(pageName);
	}

	/**
	 * reportFlagged and reportFlaggedB have identical parameters, so the method name alone decides
	 * which delegate call an event reaches.
	 */
	public void reportFlagged(String page, boolean isSchema, String value,
			String title, String programaId, String subId) {
		if (this.delegate != null)
			this.delegate.reportFlagged(page, isSchema, value, title, programaId,
					subId);
	}

	public void reportFlaggedB(String page, boolean isSchema, String value,
			String title, String programaId, String subId) {
		if (this.delegate != null)
			this.delegate.reportFlaggedB(page, isSchema, value, title, programaId,
					subId);
	}

	/**
	 * The many int parameters are positional and forwarded in the same order; swapping neighbours
	 * would still compile.
	 */
	public void reportPlayerStats(String category, String term,
			String pageId, String tag, int length, int tags, int size,
			int playerProven, int enable, int total, boolean available,
			int current, int future, int added, int balance, String payment,
			String status, String refunded, String reserved, int serial,
			String url, String valid) {
		if (this.delegate != null)
			this.delegate.reportPlayerStats(category, term, pageId, tag,
					length, tags, size, playerProven, enable, total, available,
					current, future, added, balance, payment, status, refunded,
					reserved, serial, url, valid);
	}

	public void reportRemove(String fromPage) {
		if (this.delegate != null)
			this.delegate.reportRemove(fromPage);
	}

	public void reportKeyValue(String pageId, String key) {
		if (this.delegate != null)
			this.delegate.reportKeyValue(pageId, key);
	}

	/**
	 * bhvType here is a String, while reportStatus takes bhvType as an int.
	 */
	public void reportQuad(String cpVid, String title, String fromPage, String bhvType) {
		if (this.delegate != null)
			this.delegate.reportQuad(cpVid, title, fromPage, bhvType);
	}
}
