package com.meizu.media.video.account.stats;

import android.content.Context;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.UUID;

/**
 * Process-wide singleton that forwards each StatsReporter call to a replaceable delegate. Until a
 * delegate is set, or after it is set to null, every report is dropped silently and nothing is
 * queued.
 */
public class StatsProxy implements StatsReporter {
	private StatsReporter delegate;
	private static StatsProxy instance;

	/**
	 * Synchronized so that concurrent first calls create only one proxy.
	 */
	public static synchronized void initInstance() {
		if (instance == null) {
			instance = new StatsProxy();
		}
	}

	public static StatsProxy getInstance() {
		// Initialisation is checked on every call, so callers never get null.
		initInstance();
		return instance;
	}

	/**
	 * Passing null turns all forwarding off. The new delegate takes effect for the next call.
	 */
	public void setDelegate(StatsReporter delegate) {
		this.delegate = delegate;
	}

	public void reportRecommend(Context context,
			ResultPersonaliseRecommendBean<?> recomItem, String position) {
		if (this.delegate != null)
			this.delegate.reportRecommend(context, recomItem, position);
	}

	public void reportRecommendClick(Context context,
			ResultPersonaliseRecommendBean<?> recomItem, String className,
			String position) {
		if (this.delegate != null)
			this.delegate.reportRecommendClick(context, recomItem, className,
					position);
	}

	public void reportRecommendView(Context context,
			ResultPersonaliseRecommendBean<?> recomItem, String className,
			String position) {
		if (this.delegate != null)
			this.delegate.reportRecommendView(context, recomItem, className,
					position);
	}

	public void reportAd(Context context, String pageId, MzAdBean item,
			String unit, String siteId) {
		if (this.delegate != null)
			this.delegate.reportAd(context, pageId, item, unit, siteId);
	}

	public void reportPage(Context context, String pageId) {
		if (this.delegate != null)
			this.delegate.reportPage(context, pageId);
	}

	public void reportExit(Context context, String pageId) {
		if (this.delegate != null)
			this.delegate.reportExit(context, pageId);
	}

	public void reportToggle(Context context, String pageId, boolean check) {
		if (this.delegate != null)
			this.delegate.reportToggle(context, pageId, check);
	}

	public void reportBool(Context context, String key, boolean value) {
		if (this.delegate != null)
			this.delegate.reportBool(context, key, value);
	}

	public void reportSix(Context context, String tip, String key, String value,
			String from, String unit) {
		if (this.delegate != null)
			this.delegate.reportSix(context, tip, key, value, from, unit);
	}

	/**
	 * Generated once when AppConfig.uuid is empty, then reused from the shared static field, so
	 * every caller sees the same value. The context argument is not read.
	 */
	public String getUuid(Context context) {
		if (StringUtils.isEmpty(AppConfig.uuid)) {
			AppConfig.uuid = UUID.randomUUID().toString();
		}
		return AppConfig.uuid;
	}

	public String getSessionId() {
		// A new random session id is generated only when none is stored. It stays until
		// AppConfig.sessionId is cleared elsewhere.
		if (StringUtils.isEmpty(AppConfig.sessionId)) {
			AppConfig.sessionId = UUID.randomUUID().toString();
		}
		return AppConfig.sessionId;
	}

	public String getPackageName(Context context) {
		if (StringUtils.isEmpty(AppConfig.packageName))
			try {
				AppConfig.packageName = context.getPackageName();
			} catch (Exception e) {
			}
		return AppConfig.packageName;
	}

	public void reportDownload(Context context, String downloadId,
			String tvId, String name, String url, boolean isPlaying,
			int errorNo, String errorTip, String videoId, String videoName,
			String categoryType, String savedPos, String netWorkState) {
		if (this.delegate != null)
			this.delegate.reportDownload(context, downloadId, tvId, name, url,
					isPlaying, errorNo, errorTip, videoId, videoName,
					categoryType, savedPos, netWorkState);
	}

	public void reportDetail(Context context, String pageId, String idAVideo,
			String categoryType, String channelName, String sourceButton,
			int clickPostion, String videoTitle) {
		if (this.delegate != null)
			this.delegate.reportDetail(context, pageId, idAVideo, categoryType,
					channelName, sourceButton, clickPostion, videoTitle);
	}

	public void reportVideoDetail(Context context, String idLocation,
			String idVideo, String idSection, String channelName,
			String pageName, String videoTitle, boolean isFrameAd,
			int videoTime, int source, int clickPosition,
			int videoDisplayPostion, String videoRealUrl,
			String videoCategoryType, String videoId, String videoName,
			int episode, boolean panelType, String wifiStatus,
			boolean logBar2DetailBottom, long times, boolean isWeb,
			boolean isMobileData, int playMode, int speedMode,
			String playerChoice, boolean needForward, String errorCode,
			String logogram, long videoTimes2) {
		// Forwards the arguments in exactly the interface order. Same-typed neighbours such as
		// videoTime, source and clickPosition would compile if swapped.
		if (this.delegate != null)
			this.delegate
					.reportVideoDetail(context, idLocation, idVideo, idSection,
							channelName, pageName, videoTitle, isFrameAd,
							videoTime, source, clickPosition,
							videoDisplayPostion, videoRealUrl, videoCategoryType,
							videoId, videoName, episode, panelType, wifiStatus,
							logBar2DetailBottom, times, isWeb, isMobileData,
							playMode, speedMode, playerChoice, needForward,
							errorCode, logogram, videoTimes2);
	}

	/**
	 * Accepts its arguments and reports nothing. It is not a StatsReporter method, so no delegate
	 * is involved.
	 */
	public void reportNoop(Context context, String pageId, int index,
			String key, String value, int count) {
	}

	public void reportStatus(Context context, int status, String text,
			String check) {
		if (this.delegate != null)
			this.delegate.reportStatus(context, status, text, check);
	}

	public void reportShare(Context context, String idLocation, String idVideo,
			boolean isFrameAd, String channelName, int way, String videoTitle,
			String sourceButton, String videoTime) {
		if (this.delegate != null)
			this.delegate.reportShare(context, idLocation, idVideo, isFrameAd,
					channelName, way, videoTitle, sourceButton, videoTime);
	}

	public void reportClick(Context context, String pageId) {
		// Click reports are forwarded only when CommonUtil.isCurrentAppPackage() holds. Most other
		// reports skip this check.
		if ((CommonUtil.isCurrentAppPackage())
				&& (this.delegate != null))
			this.delegate.reportClick(context, pageId);
	}

	public void reportCount(Context context, int index) {
		if (this.delegate != null)
			this.delegate.reportCount(context, index);
	}

	public void reportTag(Context context, String pageId, String key) {
		if (this.delegate != null)
			this.delegate.reportTag(context, pageId, key);
	}

	public void reportItem(Context context, String pageId, String key,
			int index, String maxIndex) {
		if (this.delegate != null)
			this.delegate.reportItem(context, pageId, key, index, maxIndex);
	}

	public void reportItemFlag(Context context, String pageId, String key,
			int maxIndex, String totalCount, boolean flag) {
		if (this.delegate != null)
			this.delegate.reportItemFlag(context, pageId, key, maxIndex,
					totalCount, flag);
	}

	public void reportPairB(Context context, String key, String value) {
		if (this.delegate != null)
			this.delegate.reportPairB(context, key, value);
	}

	public void reportPair(Context context, String pageId, String key,
			String value) {
		if (this.delegate != null)
			this.delegate.reportPair(context, pageId, key, value);
	}

	public void reportClickPair(Context context, String pageId, String key) {
		// Same package check as reportClick.
		if ((CommonUtil.isCurrentAppPackage())
				&& (this.delegate != null))
			this.delegate.reportClickPair(context, pageId, key);
	}

	public void reportPlaybackEvent(int property, String category,
			String termID, boolean online, String passwordKey, String pageId) {
		if (this.delegate != null)
			this.delegate.reportPlaybackEvent(property, category, termID,
					online, passwordKey, pageId);
	}

	public void reportTriple(String pageId, String key, String value) {
		if (this.delegate != null)
			this.delegate.reportTriple(pageId, key, value);
	}

	public void reportSimple(String pageId) {
		if (this.delegate != null)
			this.delegate.reportSimple(pageId);
	}

	public void reportSingle(String value) {
		if (this.delegate != null)
			this.delegate.reportSingle(value);
	}

	public void reportTag2(String key) {
		if (this.delegate != null)
			this.delegate.reportTag2(key);
	}

	public void reportFlagged(String pageId, boolean flagged, String key1,
			String value1, String key2, String value2) {
		if (this.delegate != null)
			this.delegate.reportFlagged(pageId, flagged, key1, value1, key2,
					value2);
	}

	public void reportFlaggedB(String pageId, boolean flagged, String key1,
			String value1, String key2, String value2) {
		if (this.delegate != null)
			this.delegate.reportFlaggedB(pageId, flagged, key1, value1, key2,
					value2);
	}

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

	public void reportRemove(String pageId) {
		if (this.delegate != null)
			this.delegate.reportRemove(pageId);
	}

	public void reportKeyValue(String pageId, String key) {
		if (this.delegate != null)
			this.delegate.reportKeyValue(pageId, key);
	}

	public void reportQuad(String pageId, String key, String value, String key2) {
		if (this.delegate != null)
			this.delegate.reportQuad(pageId, key, value, key2);
	}
}
