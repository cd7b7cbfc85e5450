package com.meizu.media.video.account.stats;

import android.content.Context;

import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;

/**
 * Reporting calls forwarded by StatsProxy to a delegate implementation. Every parameter is
 * positional, so adding, removing or reordering one changes every implementation and the
 * forwarding in StatsProxy.
 */
public interface StatsReporter {
	void reportRecommend(Context context,
			ResultPersonaliseRecommendBean<?> recomItem,
			String position);

	void reportRecommendClick(Context context,
			ResultPersonaliseRecommendBean<?> recomItem,
			String className, String position);

	void reportRecommendView(Context context,
			ResultPersonaliseRecommendBean<?> recomItem,
			String className, String position);

	void reportAd(Context context, String pageId,
			MzAdBean item, String unit, String siteId);

	void reportPage(Context context, String pageId);

	void reportTag(Context context, String pageId, String key);

	/**
	 * Here maxIndex is a String, while in reportItemFlag it is an int, so the two calls are not
	 * interchangeable.
	 */
	void reportItem(Context context, String pageId,
			String key, int index, String maxIndex);

	void reportItemFlag(Context context, String pageId,
			String key, int maxIndex, String totalCount,
			boolean flag);

	void reportPair(Context context, String pageId,
			String key, String value);

	void reportSix(Context context, String tip,
			String key, String value, String from,
			String unit);

	/**
	 * The status code is passed through as a plain int.
	 */
	void reportStatus(Context context, int status, String text,
			String check);

	void reportDetail(Context context, String pageId,
			String idAVideo, String categoryType, String channelName,
			String sourceButton, int clickPostion, String videoTitle);

	void reportDownload(Context context, String downloadId,
			String tvId, String name, String url,
			boolean isPlaying, int errorNo, String errorTip,
			String videoId, String videoName, String categoryType,
			String savedPos, String netWorkState);

	void reportShare(Context context, String idLocation,
			String idVideo, boolean isFrameAd, String channelName,
			int way, String videoTitle, String sourceButton,
			String videoTime);

	/**
	 * Unlike most calls here, this one takes no Context.
	 */
	void reportPlaybackEvent(int property, String category,
			String termID, boolean online, String passwordKey,
			String pageId);

	void reportToggle(Context context, String pageId,
			boolean check);

	void reportBool(Context context, String key,
			boolean value);

	/**
	 * Long run of same-typed arguments. Swapping two ints, booleans or Strings still compiles but
	 * reports wrong fields.
	 */
	void reportVideoDetail(Context context, String idLocation,
			String idVideo, String idSection, String channelName,
			String pageName, String videoTitle, boolean isFrameAd,
			int videoTime, int source, int clickPosition, int videoDisplayPostion,
			String videoRealUrl, String videoCategoryType, String videoId,
			String videoName, int episode, boolean panelType,
			String wifiStatus, boolean logBar2DetailBottom, long times,
			boolean isWeb, boolean isMobileData, int playMode,
			int speedMode, String playerChoice, boolean needForward,
			String errorCode, String logogram, long videoTimes2);

	void reportSimple(String pageId);

	void reportExit(Context context, String pageId);

	void reportTriple(String pageId, String key,
			String value);

	void reportCount(Context context, int index);

	void reportKeyValue(String pageId, String key);

	void reportQuad(String pageId, String key,
			String value, String key2);

	void reportSingle(String value);

	void reportClick(Context context, String pageId);

	void reportClickPair(Context context, String pageId,
			String key);

	void reportTag2(String key);

	void reportFlagged(String pageId, boolean flagged,
			String key1, String value1, String key2,
			String value2);

	void reportFlaggedB(String pageId, boolean flagged,
			String key1, String value1, String key2,
			String value2);

	/**
	 * Many adjacent int parameters, so a change in argument order compiles silently. Keep this in
	 * step with the StatsProxy forwarding.
	 */
	void reportPlayerStats(String category, String term,
			String pageId, String tag, int length,
			int tags, int size, int playerProven, int enable,
			int total, boolean available, int current, int future,
			int added, int balance, String payment,
			String status, String refunded, String reserved,
			int serial, String url, String valid);

	void reportRemove(String pageId);

	void reportPairB(Context context, String key,
			String value);

}
