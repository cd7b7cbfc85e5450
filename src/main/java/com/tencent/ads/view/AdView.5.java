package com.tencent.ads.view;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ads.ADEvent;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.BaseTimerRunnable;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import java.util.HashMap;

public class AdView extends FrameLayout implements RichMediaAdView {

	// adListener
	protected AdListener mAdListener;
	protected AdResponse mAdResponse;

	// context
	protected Context mContext;

	// view
	public AdDsrView adDsrView;
	private DSPTagView dspTagView;
	private ImageView fullScreenView;
	private FrameLayout fullScreenLayout;
	private FrameLayout returnLayout;
	private FrameLayout mBlurPauseBackground;
	private CountDownView mCountDownUI;
	private DetailView mDetailView;
	private AdSelectorView mAdSelectorView = null;
	private boolean cIsShowDetailButton;
	private int cDetailShowTime;
	private int cTrueViewSkipPos;
	private boolean detailShowed;
	private boolean mDisableDetail;

	// data
	protected int mCurrentAdItemIndex;
	private int mAdTotalDuration;
	private int mAdPlayedDuration;

	private int mAdWKDuration;
	private int mLastCountdown;
	private int mLastPlayPosition;

	private boolean isCurAdWK;
	private boolean mIsCurAdTrueView;
	private boolean mHideTrueViewCountDown;
	private boolean isFeedsVideoAdBeenRecord;

	// service
	private Thread mCountDownThread;
	private BaseTimerRunnable mCountDownRunnable;
	private AdConfig mAdConfig;
	private AppAdConfig mAppAdConfig;

	private Bitmap mPlayerCapture;
	private AdMonitor mAdMonitor;
	private boolean isPlayed;
	private boolean isAdLoadSuc;

	private AdRequest mAdRequest;

	private boolean mIsTVApp = false;
	private boolean mIsNewsApp = false;
	private boolean mIsVideoApp = false;
	private ViewState mViewState = ViewState.DEFAULT;
	protected int mAdType = -1;
	private long mStartLoadTime = 0;
	private ErrorCode mErrorCode = null;
	private String mDspTag = "";
	private boolean mIsItemReplace = false;
	private boolean mPostWKEventDelay = false;
	private boolean mIsTrueViewSkipPosReached;

	private AppConfigController mAppConfigController;
	private boolean mSkipped;

	private enum ViewState {
		DEFAULT,
		RESIZED,
		HIDDEN,
		OPENED,
		REMOVED,
		CLOSED,
		DESTROYED
	}

	public void close() {
		SLog.d("AdView", "close");

		// Closing is one-shot: once CLOSED, later calls do nothing. remove() sets REMOVED first,
		// and CLOSED is written last so it wins.
		if (mViewState != ViewState.CLOSED) {
			SLog.d("AdView", "closed");
			remove();
			// Only ad types 2, 5, 6 and 8 are destroyed on close. Other types keep their resources
			// until stopAd() or destroy() is called.
			if (mAdType == 2
					|| mAdType == 5
					|| mAdType == 6
					|| mAdType == 8) {
				destroy();
			}
			mViewState = ViewState.CLOSED;
		}
	}

	private void remove() {
		SLog.d("AdView", "remove");

		// The app is told about the removal (event 2, key 12 mapped to null) before the state
		// changes and before message 1005 is posted.
		ADEvent event = new ADEvent();
		event.setID(2);
		HashMap map = new HashMap();
		map.put(12, null);
		event.setMessage(map);
		callbackApp(event);

		mViewState = ViewState.REMOVED;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1005);
		}
	}

	private void createDspTagUI() {
		dspTagView = new DSPTagView(mContext).build(" ");
		FrameLayout.LayoutParams dspTagParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		dspTagParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
		dspTagParam.bottomMargin = Utils.dip2px(10);
		dspTagParam.leftMargin = Utils.dip2px(10);
		addView(dspTagView, dspTagParam);
	}

	private void createReturnUI() {
		returnLayout = new FrameLayout(mContext) {

			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// Every touch is taken by this layout, so the inner button never receives it and
				// the layout's own click listener handles the return tap.
				return true;
			}

		};

		Button returnButton = createButton("images/ad_return.png");

		FrameLayout.LayoutParams returnButtonParam = new FrameLayout.LayoutParams(
				(int) (25 * Utils.sDensity), (int) (25 * Utils.sDensity));
		returnButtonParam.gravity = Gravity.CENTER;
		returnLayout.addView(returnButton, returnButtonParam);

		FrameLayout.LayoutParams returnParam = new FrameLayout.LayoutParams(
				(int) (25 * Utils.sDensity * 1.5f),
				(int) (25 * Utils.sDensity * 1.5f));
		returnParam.gravity = Gravity.LEFT | Gravity.TOP;
		returnParam.topMargin = Math.round(1f * Utils.sDensity);
		returnParam.leftMargin = Math.round(4f * Utils.sDensity);

		returnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClickReturn();
			}

		});
		addView(returnLayout, returnParam);
	}

	private void doClickReturn() {
		if (mAdListener != null) {
			mAdListener.onReturnClicked();
		}
	}

	private void doClickFullScreen() {
		if (mAdListener != null) {
			mAdListener.onFullScreenClicked();
		}
	}

	private void doClickVolume() {
		SLog.v("AdView", "doClickVolume");
	}

	private void doClickClose() {
		// VIP users skip at once. A TrueView ad can be skipped only after its skip position is
		// reached, and earlier taps are ignored. Other ads are handed to the listener.
		if (isVip() || checkVipCommend()) {
			// 作为vip 应该直接跳过广告
			SLog.d("AdView", "skipAd while isVip");
			skipCurAd(true);
		} else {
			if (mIsCurAdTrueView) {
				if (mIsTrueViewSkipPosReached) {
					SLog.d("AdView", "skipAd while isTrueView");
					// 这里报到跳过
					mAdMonitor.trueView.isUserClose = true;
					mAdMonitor.trueView.playDuration = mAdPlayedDuration;
					skipCurAd(false);
				}
			} else {
				SLog.d("AdView", "skipAd while isNormal");
				skipAdClicked();
			}
		}
	}

	private void showReturn(boolean isShow) {
		if (returnLayout != null) {
			returnLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	private void createRightBottomLayout() {

		// Create detailView
		if (isDownloadAd()) {
			AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			mDetailView = new DetailView(mContext, adItem);
			mDetailView.setVisibility(View.INVISIBLE);
			DownloadItem downloadItem = adItem.getDownloadItem();
			// Type 1 asks the downloader about app and downloader state. Type 2 checks the
			// installed package and version. Any other type keeps DetailView's default text.
			if (downloadItem.type == 1) {
				AdDownloader.setUseDownloaderSDK(mAdConfig
						.isUseDownloaderSDK());
				AdDownloader downloader = new AdDownloader(downloadItem);
				downloader.init(mContext);
				downloader.setVia(mAdType, adItem.getClickUrl());
				AdDownloader.AppAndDownloaderStatus appAndDownloaderStatus = downloader
						.checkAppAndDownloaderStatus(mContext);

				SLog.v("AdView", "createRightBottomLayout\n"
						+ downloader.toString());

				if (appAndDownloaderStatus
						.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {
					mDetailView.setText("启动应用");
				} else {
					mDetailView.setText("下载应用");
				}
			} else if (downloadItem.type == 2) {
				String pname = downloadItem.pname;
				int versionCode = downloadItem.versionCode;

				boolean isInstalled = Utils.isAppInstalled(mContext, pname,
						versionCode);

				if (isInstalled) {
					mDetailView.setText("启动应用");
				} else {
					mDetailView.setText("下载应用");
				}
			}
		} else {
			AdItem adItem = null;
			if (mAdResponse != null && mAdResponse.getAdItemArray() != null
					&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
				adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			}
			mDetailView = new DetailView(mContext, adItem);
			mDetailView.setVisibility(View.INVISIBLE);
			mDetailView.setText(getClickTextDesc());
		}

		// Create fullScreen button
		fullScreenLayout = new FrameLayout(mContext);
		fullScreenLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In portrait this asks for full screen. In landscape only the news app reacts, by
				// acting as a return.
				if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					doClickFullScreen();
				} else {
					if (mIsNewsApp) {
						doClickReturn();
					}
				}
			}
		});
		fullScreenLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event != null && fullScreenView != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						fullScreenView.setImageDrawable(getFullScreenDrawable(false));
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						fullScreenView.setImageDrawable(getFullScreenDrawable(true));
					}
				}
				// Returning false lets the click listener still fire. This listener only swaps
				// between the pressed and released images.
				return false;
			}
		});
		// In landscape the full-screen control is hidden except in the news app, where it acts as
		// a contract button.
		if (getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT && !mIsNewsApp) {
			fullScreenLayout.setVisibility(View.GONE);
		}

		fullScreenView = new ImageView(mContext);
		fullScreenView.setImageDrawable(getFullScreenDrawable(false));

		LayoutParams fullImgParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		fullImgParam.gravity = Gravity.CENTER;

		fullScreenLayout.addView(fullScreenView, fullImgParam);

		LinearLayout extra = new LinearLayout(mContext);
		extra.setGravity(Gravity.CENTER_VERTICAL);
		extra.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// mDetailView is always created but is added only when the config allows it, so later
		// updates may target a detached view.
		if (mAppAdConfig.isShowDetail()) {
			// 增加 “查看详情” 部分
			extra.addView(mDetailView, layoutParams);
		}

		// 增加 "__| 全屏播放"
		LinearLayout.LayoutParams lrPadding = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lrPadding.leftMargin = (int) (Utils.sDensity * 15);

		LinearLayout.LayoutParams fullScrnParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fullScrnParam.leftMargin = (int) (Utils.sDensity * 15);

		if (mAppAdConfig.isShowFullScrn()) {
			extra.addView(fullScreenLayout, fullScrnParam);
		}

		FrameLayout rbLayout = new FrameLayout(mContext);

		FrameLayout.LayoutParams rbParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				(int) (30 * Utils.sDensity));
		rbParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		rbParam.bottomMargin = Math.round(8f * Utils.sDensity);
		rbParam.rightMargin = Math.round(8f * Utils.sDensity);

		rbLayout.addView(extra);
		rbLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches that land in gaps of this strip are consumed, so they do not reach the
				// ad view underneath.
				return true;
			}
		});
		addView(rbLayout, rbParam);
	}

	private Drawable getFullScreenDrawable(boolean isPressed) {
		int screenOrientation = getScreenOrientation();
		String pressed = "images/ad_fullscreen_pressed.png";
		String released = "images/ad_fullscreen.png";
		if (isPressed) {
			released = pressed;
		}
		Drawable drawable = null;
		// The news app uses orientation-specific icons and ignores the pressed state. Other apps
		// switch between pressed and released icons.
		if (mIsNewsApp) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				drawable = Utils.drawableFromAssets(
						"images/ad_expand_news.png", Utils.sDensity / 2);
			} else {
				drawable = Utils.drawableFromAssets(
						"images/ad_contract_news.png",
						Utils.sDensity / 2);
			}
		} else {
			drawable = Utils.drawableFromAssets(released, Utils.sDensity / 3);
		}
		return drawable;
	}


	private Button createButton(String icon) {
		Button returnButton = new Button(mContext);
		returnButton.setBackgroundColor(Color.TRANSPARENT);

		Drawable normalDrawable = Utils
				.drawableFromAssets(icon, Utils.sDensity / 2);
		returnButton.setBackgroundDrawable(normalDrawable);

		return returnButton;
	}

	void skipAdClicked() {
		if (mAdListener != null) {
			mAdListener.onSkipAdClicked();
		}
	}

	void skipCurAd(boolean isSkipByVip) {
		SLog.d("AdView", "skipCurAd: skipAll: " + isSkipByVip);
		if (mAdResponse != null && mAdResponse.getAdItemArray() != null) {
			if (mCurrentAdItemIndex == (mAdResponse.getAdItemArray().length - 1)) {
				mSkipped = true;
			}
		}

		if (mAdListener != null) {
			mAdListener.onForceSkipAd(isSkipByVip);
		}
	}

	void clickWarnerTip() {
		if (mAdListener != null) {
			mAdListener.onWarnerTipClick();
		}
	}

	private void refreshLayout(int orientation) {

		SLog.d("AdView", "refreshLayout orientation: " + orientation);

		// Outside landscape with no landing view, type 2 closes and type 6 is rescheduled.
		// Removing the pending message first merges rapid rotations into one, sent 500ms later.
		// Both cases return early and skip the rest of the relayout.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (!hasLandingView()) {
				if (mAdType == 2) {
					close();
					return;
				}
				if (mAdType == 6 && mHandler != null) {
					mHandler.removeMessages(1104);
					mHandler.sendEmptyMessageDelayed(1104, 500);
					return;
				}
			}
		} else if (!hasLandingView() && mAdType == 6) {
			mHandler.removeMessages(1105);
			mHandler.sendEmptyMessageDelayed(1105, 500);
			return;
		}

		if (mAdSelectorView != null) {
			mAdSelectorView.onOrientationChanged(orientation);
		}

		if (returnLayout != null) {
			int returnStrategy = getReturnStrategy();
			// Strategy 0 hides return in portrait, 1 hides it in landscape, and 2 hides it in
			// both. -1 (unset) shows it in both.
			if (((orientation == Configuration.ORIENTATION_PORTRAIT) && (returnStrategy == 0 || returnStrategy == 2))
					|| (orientation == Configuration.ORIENTATION_LANDSCAPE && (returnStrategy == 1 || returnStrategy == 2))) {
				returnLayout.setVisibility(View.GONE);
			} else {
				if (returnLayout.getVisibility() != View.VISIBLE) {
					returnLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		if (fullScreenLayout != null) {
			if (fullScreenView != null) {
				fullScreenView.setImageDrawable(getFullScreenDrawable(false));
			}
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				fullScreenLayout.setVisibility(View.VISIBLE);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!mIsNewsApp) {
					fullScreenLayout.setVisibility(View.GONE);
				}
			}
		}
		// These play strategies, or style "1", override the above so return shows only in
		// landscape.
		if (mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE")
				|| mAdRequest.getAppPlayStrategy().equals(
						"HOT_SPOT_NORMAL")
				|| mAdRequest.getSingleRequestInfo("style")
						.equals("1")) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				showReturn(false);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				showReturn(true);
			}
		}

		if (getParent() != null) {
			int parentMeasuredHeight = ((ViewGroup) getParent()).getHeight();
			int selfMeasuredHeight = getHeight();
			SLog.d("AdView", "parent height: " + parentMeasuredHeight
					+ ", self height: " + selfMeasuredHeight);

			// keep the ad view as tall as its parent
			if (parentMeasuredHeight != selfMeasuredHeight) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
				if (params != null) {
					params.height = parentMeasuredHeight;
					requestLayout();
				}
			}

			if (adDsrView != null) {
				adDsrView
						.updateUI(orientation == Configuration.ORIENTATION_PORTRAIT);
			}

		}
	}

	private int getReturnStrategy() {
		if (mAdRequest != null) {
			Object strategy = mAdRequest
					.getAppStrategy("RESET_LAYOUT_RETURN");
			if (strategy instanceof Integer) {
				return (Integer) strategy;
			}
		}
		// -1 is returned when there is no request or the stored value is not an Integer.
		return -1;
	}

	private void removeAdView() {
		SLog.d("AdView", "removeAdView");

		if (getParent() != null) {
			this.removeAllViews();
			((ViewGroup) getParent()).removeView(this);
		}

		// The capture bitmap is recycled only when the blur background was still attached.
		if (mBlurPauseBackground != null && mBlurPauseBackground.getParent() != null) {
			mBlurPauseBackground.removeAllViews();
			((ViewGroup) mBlurPauseBackground.getParent()).removeView(mBlurPauseBackground);
			if (mPlayerCapture != null && !mPlayerCapture.isRecycled()) {
				mPlayerCapture.recycle();
				mPlayerCapture = null;
			}
		}

	}

	private int getPrevAdDuration(int index) {
		int duration = 0;
		if (mAdResponse != null) {
			AdItem[] items = mAdResponse.getAdItemArray();
			// This sums the durations of the items before index, clamped to the array length. A
			// null response gives 0.
			for (int i = 0; i < index && i < items.length; i++) {
				duration += items[i].getDuration();
			}
		}
		return duration;
	}

	private boolean isValidPosition(int curPosition) {
		boolean isCountDown = false;
		// Zero, negative and repeated positions are rejected. An accepted position is stored, so
		// the same value is rejected on the next call.
		if (curPosition > 0 && curPosition != mLastPlayPosition) {
			mLastPlayPosition = curPosition;
			isCountDown = true;
		}
		return isCountDown;
	}

	private void startCountDownThread() {
		SLog.d("AdView", "updateCountDown");
		// A new thread starts when there is none, it has died, or its runnable has stopped. A
		// start failure is logged and swallowed.
		if (mCountDownThread == null || !mCountDownThread.isAlive()
				|| !mCountDownRunnable.isRunning()) {
			mCountDownThread = new Thread(mCountDownRunnable);
			try {
				mCountDownThread.start();
				SLog.d("AdView", "updateCountDown start");
			} catch (Throwable t) {
				SLog.e("AdView", t);
			}
		}
	}

	private void updateCountDownUI(int position) {
		// Seconds into the current item. For example, position 17400 with 15000ms of earlier items
		// gives round(2.4) = 2.
		int currentCountDown = (int) Math.round((position - getPrevAdDuration(mCurrentAdItemIndex)) / 1000.0);

		if (cIsShowDetailButton) {
			if (!mDisableDetail && !detailShowed
					&& currentCountDown >= cDetailShowTime) {
				String detailClickUrl = getAdClickUrl();
				boolean isClicked = isAdClicked();
				if (isClicked && detailClickUrl != null) {
					mHandler.sendEmptyMessage(1001);
				}
			}
		}

		int trueViewCount = 0;
		if (mIsCurAdTrueView) {
			// Seconds left until the TrueView skip point. For example, skip pos 5 at position 3600
			// gives round(1.4) = 1. Zero, negative or a hidden countdown counts as reached.
			trueViewCount = (int) Math.round((cTrueViewSkipPos * 1000 - position) / 1000.0);
			if (trueViewCount > 0 && !mHideTrueViewCountDown)
				mIsTrueViewSkipPosReached = false;
			else {
				trueViewCount = 0;
				mIsTrueViewSkipPosReached = true;
			}
		}

		if (checkMixAds()) {
			boolean canSkip = true;
			int skipAdThreshold = mAppAdConfig.getSkipAdThreshold();
			// -99 means the app sets no threshold, and the ad config duration is used instead.
			if (skipAdThreshold == -99) {
				skipAdThreshold = mAdConfig.getDuration();
			}
			canSkip = !mIsTVApp && mAdResponse != null && mAdResponse.getVideoDuration() < skipAdThreshold
					&& !mAdRequest.isOfflineCPD()
					&& (!isSpecialVideo() || !mAppAdConfig.shouldWarnerHaveAd());

			if (mIsCurAdTrueView)
				canSkip = true;

			if (checkVipCommend()) {
				canSkip = true;
			}

			mCountDownUI.updateSkipTextUI(mIsVideoApp, mIsCurAdTrueView,
					isVip(), checkVipCommend(), canSkip);
		}

		// Whole seconds left, excluding sponsor time. For example, total 45000, WK 15000 and
		// position 12400 give round(17.6) = 18.
		int countdown = (int) Math.round((mAdTotalDuration - mAdWKDuration - position) / 1000.0);

		// Only strictly decreasing positive values are posted. Repeated ticks in the same second
		// or a backward seek post nothing, and 0 is never sent.
		if (countdown > 0 && countdown < mLastCountdown) {
			SLog.d("AdView", position + " countdown=" + countdown + ", last=" + mLastCountdown + ",index=" + mCurrentAdItemIndex);
			mLastCountdown = countdown;
			mCountDownUI.postSetCountDownValue(countdown);
			if (mIsCurAdTrueView) {
				mCountDownUI.postSetTrueViewCountDownValue(trueViewCount);
			}
			callbackApp(countdown, trueViewCount, false);
		}
	}

	protected void stopAd() {
		SLog.d("AdView", "stopAd");
		remove();
		if (mCountDownRunnable != null) {
			try {
				mCountDownRunnable.stop();
			} catch (Throwable e) {
				SLog.e("AdView", e);
			} finally {
				// The runnable is cleared even if stop() throws.
				mCountDownRunnable = null;
			}
		}

		if (mAdResponse != null) {
			if (mAdResponse.getMediaItemStats() != null) {
				if (mCurrentAdItemIndex < mAdResponse.getMediaItemStats().length) {
					// Load time is recorded only if a start time was set.
					if (mStartLoadTime > 0) {
						mAdResponse.getMediaItemStats()[mCurrentAdItemIndex]
								.setVideott(System.currentTimeMillis()
										- mStartLoadTime);
					}
				}
			}
		}

		// A loaded ad that never played is recorded as 301, replacing no error or error 101.
		if (isAdLoadSuc && !isPlayed
				&& (mErrorCode == null || mErrorCode.getCode() == 101)) {
			SLog.d("AdView", "EC301");
			mErrorCode = new ErrorCode(301, "ad not played.");
		}

		isAdLoadSuc = false;
		isPlayed = false;
		isFeedsVideoAdBeenRecord = false;

		destroy();
	}

	private void checkLastFramePing(int index) {
		// check end ping
		if (mAdListener != null) {
			SLog.d("AdView", "checkLastFramePing index " + index);
			int position = mAdListener.reportPlayPosition()
					- getPrevAdDuration(index);
			// The ping counts as completed unless the last item was skipped. Skips of earlier
			// items do not set mSkipped.
			boolean isCompleted = !mSkipped;
			AdPing
					.handlePing(mAdRequest, index, position, false, isCompleted);
		}
	}

	private void informCurrentAdIndex(int index) {
		SLog.d("AdView", "informCurrentAdIndex: " + index);

		if (mAdResponse == null || Utils.isEmpty(mAdResponse.getAdItemArray())) {
			return;
		}

		int count = mAdResponse.getAdItemArray().length;
		// Out-of-range indexes are ignored and leave the current index unchanged.
		if (index >= 0 && index < count) {
			int lastIndex = index - 1;
			mCurrentAdItemIndex = index;

			mAdMonitor.setCurrentAdIndex(mCurrentAdItemIndex);

			handleDsr();
			handleRichMediaAd();
			checkDownloadAd();

			// Moving past item 0 closes out the previous item: pings, played time and its stats.
			if (mCurrentAdItemIndex > 0) {
				doEmptyPing(false);
				checkLastFramePing(lastIndex);

				mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[lastIndex].getOid());

				mHandler.sendEmptyMessage(1008);

				mAdResponse.getMediaItemStats()[lastIndex]
						.setVideott(System.currentTimeMillis() - mStartLoadTime);

				mAdResponse.getMediaItemStats()[lastIndex]
						.setVideopt(mAdResponse.getAdItemArray()[lastIndex]
								.getDuration());

			}

			// This must come after the previous item's stats above, which read the old start time.
			mStartLoadTime = System.currentTimeMillis();

			AdItem wkAdItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			// isCurAdWK is never cleared here, so message 1012 is sent only for the first sponsor
			// item.
			if (!isCurAdWK
					&& AdParam.AD_TYPE_SPONSOR_VALUE.equals(wkAdItem.getType())) {
				isCurAdWK = true;
				mHandler.sendEmptyMessage(1012);
			}

			// The TrueView countdown is hidden for items shorter than the limit. For example, a
			// limit of 10 hides it for items under 10000ms.
			mHideTrueViewCountDown = mIsCurAdTrueView
					&& wkAdItem.getDuration() < AdConfig.getInstance().getTrueViewCountLimit() * 1000;
			if (mHideTrueViewCountDown && mHandler != null) {
				mHandler.sendEmptyMessage(1107);
			}
			setClickable(isFullScreenClickableAd());

			mIsItemReplace = true;
			mDspTag = wkAdItem.getDspName();
			// Non-sponsor items stop here. For sponsor items, the event at index 0 is deferred
			// through mPostWKEventDelay.
			if (!isCurAdWK) {
				return;
			} else {
				// 非第0项不做延时
				if (mCurrentAdItemIndex != 0) {
					callbackApp(0, 0, true);
				} else {
					SLog.d("AdView", "should post WK Event delay");
					mPostWKEventDelay = true;
				}
			}
		}
	}

}
