package com.tencent.ads.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.MraidAdViewFactory;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import java.util.ArrayList;

public class AdView extends FrameLayout implements RichMediaAdView {

	protected Context mContext;

	protected AdResponse mAdResponse;
	private AdRequest mAdRequest;

	protected int mCurrentAdItemIndex;
	private int mAdPlayedDuration;

	protected int mAdType = -1;
	protected AdListener mAdListener;

	private BaseMraidAdView mBaseMraidAdView;

	private BroadcastReceiver mConnectionChangeReceiver;
	private BroadcastReceiver mScreenLockReceiver;

	private CountDownView mCountDownUI;
	private DetailView mDetailView;
	private boolean mDisableDetail;

	private boolean mIsPausing;

	private ErrorCode mErrorCode = null;

	private void skipCurRichMedia() {
		SLog.d("AdView", "skipCurRichMedia");
		onH5SkipAd();
	}


	public void showMraidAdView(final String richMediaUrl, final boolean isSafe, 
			final FrameLayout container, final FrameLayout h5ExpandContainer) {
		// Each receiver is created at most once per view. A failed registration is swallowed and
		// the field stays set, so it is not attempted again.
		if (mScreenLockReceiver == null) {
			mScreenLockReceiver = new ScreenLockReceiver();
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁
				filter.addAction(Intent.ACTION_SCREEN_ON); // 亮屏
				filter.addAction(Intent.ACTION_SCREEN_OFF); // 灭屏
				mContext.registerReceiver(mScreenLockReceiver, filter);
				SLog.v("AdView", "registerScreenLockReceiver:");
			} catch (Throwable t) {
			}
		}
		if (mConnectionChangeReceiver == null) {
			mConnectionChangeReceiver = new ConnectionChangeReceiver();
			try {
				IntentFilter filter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				mContext.registerReceiver(mConnectionChangeReceiver, filter);
				SLog.v("AdView", "registerConnectionChangeReceive:");
			} catch (Throwable t) {
			}
		}
		SLog.d("AdView", "richMediaUrl: " + richMediaUrl);
		// The MRAID view is created and attached on mHandler's thread. Index 0 places it beneath
		// the container's existing children.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mBaseMraidAdView = MraidAdViewFactory.createMraidAdView(mContext, AdView.this,
						h5ExpandContainer, getVideoAdServieHandler(), isSafe, false);
				if (mBaseMraidAdView != null) {
					mBaseMraidAdView.loadRichAdUrl(richMediaUrl);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					container.addView(mBaseMraidAdView, 0, layoutParams);
				} else {
					SLog.d("mraid", "mBaseMraidAdView is null");
				}
			}
		});
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mBaseMraidAdView != null) {
				mBaseMraidAdView
						.onNetworkStatusChange(SystemUtil
								.getMraidNetworkStatus(mContext));
			}
		}

	}


	/** mraid api */




	@Override
	public String getParams() {
		String params = "";
		try {
			// Any failure, such as a null response or a bad index, returns the empty string.
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if(item != null && item.isRichMediaAd()) {
				params = item.getControlParams();
			}
		}catch(Exception e) {
		}
		return params;
	}

	@Override
	public float getVideoPlayedProgress() {
		float progress = 0f;
		if(mAdType == 1 || mAdType == 4 || mAdType == 3) {
			if(mAdPlayedDuration > 0) {
				try {
					// Played time is cumulative across the sequence, so the offset from
					// getPrevAdDuration is removed before dividing by the current item's duration.
					// For example, 20000 played with an offset of 15000 and a duration of 10000
					// gives 0.5. A null response or an index out of range leaves the progress at
					// 0.
					progress = (float)(mAdPlayedDuration-getPrevAdDuration(mCurrentAdItemIndex)) 
							/ mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration();
				}catch(Exception e) {}
			}
		}else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: getProgress");
		}
		return progress;
	}

	@Override
	public int getPlayedPosition() {
		return (mAdListener != null) ? mAdListener.reportPlayPosition() : 0;
	}

	public int getCurAdPosition() {
		return mAdPlayedDuration-getPrevAdDuration(mCurrentAdItemIndex);
	}

	@Override
	public void seekVideo(int seek) {
		if (mAdType == 1 && seek >= 0) {
			if(mAdResponse != null) {
				int adDuration = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration();
				// The seek is clamped to the current item's duration and then shifted by
				// getPrevAdDuration, so the listener receives a position on the whole sequence.
				// For example, a seek of 50000 on a 15000 item with an offset of 30000 becomes
				// 45000.
				seek = (seek > adDuration) ? adDuration : seek;
				int curAdSeek = seek;
				seek = (mCurrentAdItemIndex > 0) ? curAdSeek+getPrevAdDuration(mCurrentAdItemIndex) : curAdSeek;
				if (mAdListener != null) {
					mAdListener.onSeekAd(seek);
				}
			}
		} else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: seekVideo");
		}
	}

	@Override
	public void pause() {
		SLog.d("AdView", "pause");
		mIsPausing = true;
		if (mAdListener != null) {
			mAdListener.onPauseApplied();
		}
	}

	@Override
	public void resume() {
		SLog.d("AdView", "resume");
		// The listener is told to resume only after a pause. removeRichMediaView calls resume()
		// unconditionally, and without this guard that would forward an unmatched resume.
		if (mIsPausing && mAdListener != null) {
			mAdListener.onResumeApplied();
		}
		mIsPausing = false;
	}


	@Override
	public String getUserKey() {
		return Utils.getUserData(mAdRequest != null ? mAdRequest.getRequestId() : null);
	}

	@Override
	public void onH5StageReady() {
		if(mBaseMraidAdView != null) {
			if(mAdResponse != null) {
				if(mAdResponse.getAdItemArray() != null 
						&& mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
					AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex]; 
					if(adItem != null) {
						// Integer division truncates, so 15500 becomes 15.
						mBaseMraidAdView.onVideoDurationChanged(adItem.getDuration()/1000);
					}
				}
			}
		}
	}

	@Override
	public void viewMore(String adClickUrl) {
		SLog.d("AdView", "mraid viewMore:" + adClickUrl);
			// An empty value or the literal "undefined" from the H5 side falls back to the ad's
			// own click URL, with click parameters appended.
			if(TextUtils.isEmpty(adClickUrl) || adClickUrl.equalsIgnoreCase("undefined")) {
				adClickUrl = getAdClickUrl();
				if(mAdResponse != null && adClickUrl != null) {
					int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
					adClickUrl = InternetService.createUrl(adClickUrl, AdPing.getClickMap(mAdResponse, lcount),
							true, mAdRequest.getRequestId());
				}
			}
		final String newUrl = adClickUrl;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mAdResponse != null
						&& !Utils.isEmpty(mAdResponse.getAdItemArray())) {
					openLandingPage(newUrl, false);
				}
			}
		});
	}

	public void removeRichMediaView() {
		// This re-enables the detail view, resumes playback and re-shows the countdown after
		// destroying the MRAID view. For types 5 and 8 it also notifies the listener and closes.
		mDisableDetail = false;
		resume();
		if (mBaseMraidAdView != null) {
			mBaseMraidAdView.destroy();
			mBaseMraidAdView = null;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mCountDownUI != null
							&& mCountDownUI.isShown() == false) {
						mCountDownUI.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		if (mAdType == 5
				|| mAdType == 8) {
			if (mAdListener != null) {
				mAdListener.onIvbDestoryed();
			}
			close();
		}
	}

	@Override
	public void removeRichAd() {
		// The removal is posted so that it runs on mHandler's thread.
		mHandler.post(new Runnable() {
			public void run() {
				removeRichMediaView();
			}
		});
	}

	@Override
	public void setObjectViewable(final int uiNumber,
			final boolean enableViewable) {
		if(mAdType == 1 || mAdType == 4 || mAdType == 3) {
			SLog.d("AdView", "mraid uiNumber:" + uiNumber + " viewable:"
					+ enableViewable);
			if (uiNumber == 1) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCountDownUI != null) {
							if (enableViewable) {
								mCountDownUI.setVisibility(View.VISIBLE);
							} else {
								mCountDownUI.setVisibility(View.GONE);
							}
						}
					}
				});
			} else if (uiNumber == 2) {
				// mDisableDetail records the H5 request. A message is sent only when the detail
				// view's shown state differs from the one requested.
				if (mDetailView != null) {
					if (enableViewable) {
						mDisableDetail = false;
						if (!mDetailView.isShown()) {
							mHandler.sendEmptyMessage(1001);
						}
					} else {
						mDisableDetail = true;
						if (mDetailView.isShown()) {
							mHandler.sendEmptyMessage(1008);
						}
					}
				}
			}
		}else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: setObjectViewable");
		}
	}

	boolean isPinged = false;
	@Override
	public void richMediaViewPing() {
		// A successful view ping clears any stored error code.
		mErrorCode = null;
		isPinged = true;
		AdPing.handlePing(mAdRequest, 0, 0, true, false);
	}

	@Override
	public void richMediaClickPing() {
		if(mAdResponse != null) {
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			String adClickUrl = getAdClickUrl(mAdResponse, mCurrentAdItemIndex);
			int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
			AdPing.pingUrl(InternetService.createUrl(adClickUrl, AdPing.getClickMap(mAdResponse, lcount),
					true, mAdResponse.getAdRequest().getRequestId()) + "&busi=ping");
			AdPing.doClickPing(item.getReportClickItems());
		}
	}

	@Override
	public void getUrlsForVids(final String[] vids, final String requestId) {
		try {
			new Thread(new GetUrlsForVidsRunnable(vids, mAdRequest, mBaseMraidAdView, requestId)).start();
		}catch(Throwable t) {
		}
	}

	@Override
	public void onH5SkipAd() {
		if(mAdType == 1 || mAdType == 4 || mAdType == 3) {
			skipCurAd(false);
		}else {
			SLog.e("UnsupportedOperationException for excluded loading h5 ad: skipAd");
		}
	}
	
	@Override
	public void cancelSplashAdCountdown() {
		SLog.e("UnsupportedOperationException for excluded loading h5 ad: cancelSplashAdCountdown");
	}

	@Override
	protected void onDetachedFromWindow() {
		SLog.d("AdView", "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	public AdTickerInfo getTickerInfo() {
		if(mAdType == 5
				|| mAdType == 6
				|| mAdType == 8) {
			// Ticker info is returned only for types 5, 6 and 8 when both ZC values are
			// non-negative. Otherwise it is null.
			if (mAdRequest != null
					&& mAdRequest.getZCTime() > -1
					&& mAdRequest.getZCIndex() > -1) {
				return new AdTickerInfo(mAdType, -1,
						mAdRequest.getZCTime(), mAdRequest.getZCIndex());
			}
		}
		return null;
	}

	

	public AdListener getAdListener() {
		return mAdListener;
	}

	public void notifyPlayerHasSuperCornerAd() {
		SLog.d("AdView", "notifyPlayerHasSuperCornerAd");
		if (mAdRequest != null && mAdRequest.getAdListener() != null) {
			ArrayList<AdTickerInfo> tickerInfoList = new ArrayList<AdTickerInfo>();
			// A single ticker entry of type 9 with zero time and index is reported.
			tickerInfoList.add(new AdTickerInfo(9, 0, 0, 0));
			mAdRequest.getAdListener().onGetTickerInfoList(tickerInfoList);
		}
	}

	protected void onStartAd(int index) {
		SLog.d("AdView", "onStartAd, index:" + index);
	}

	protected void onSwitchAd(int index) {
		SLog.d("AdView", "onSwitchAd, index:" + index);
	}

	/**
	 * This view shows a single image for vip-commend items and otherwise a rounded text pill with
	 * an optional icon.
	 */
	class DetailView extends LinearLayout {
		private static final int TYPE_TEXT = 0;
		private static final int TYPE_IMAGE = 1;
		int styleType;

		ImageView detailImg;
		TextView detailText;
		ShapeDrawable sd;
		boolean isTipsShown = true;
		boolean isFullscreenClick;
		String clickTips = "轻触视频，了解更多";
		String downloadClickTips = "轻触视频，下载APP";
		String openAppClickTips = "轻触视频，打开APP";
		long tipsDuration = 5000;
		int textWidth;
		/**
		 * Margins are fixed pixel values computed from Utils.sDensity when the view is
		 * constructed.
		 */
		int textLeftMargin = (int) (5 * Utils.sDensity);
		int textRightMargin = (int) (10 * Utils.sDensity);
		int imgLeftMargin = (int) (5 * Utils.sDensity);

		private AdItem adItem;

		public DetailView(Context context, AdItem item) {
			super(context);

			adItem = item;

			init(context, item);
		}

		public void update(AdItem item) {
			if (null == item) {
				removeAllViews();
				init(getContext(), null);
			} else {
				// The view is rebuilt only when the vip-commend flag differs between the old and
				// new item (XOR). A null item always rebuilds the text style. If the current item
				// is null and the new one is not, nothing is rebuilt.
				if (adItem != null
						&& (adItem.isVipCommendAd() ^ item.isVipCommendAd())) {
					removeAllViews();
					init(getContext(), item);
				}
			}
		}

		private void init(Context context, AdItem item) {
			adItem = item;
			if (null != item && item.isVipCommendAd()) {
				ImageView imageView = new ImageView(AdView.this.mContext);
				Drawable background = Utils.drawableFromAssets(
						"images/ad_recommendation.png", Utils.sDensity / 3);
				imageView.setImageDrawable(background);
				addView(imageView);
				styleType = TYPE_IMAGE;
			} else {
				LinearLayout layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER);
				layout.setOrientation(HORIZONTAL);

				// The radius is 30 density units in pixels (90 at a density of 3). All eight radii
				// are equal, so every corner is rounded alike.
				int round = (int) (30 * Utils.sDensity);
				float[] outerR = new float[] { round, round, round, round, round, round, round,
						round };
				RoundRectShape rr = new RoundRectShape(outerR, null, null);
				sd = new ShapeDrawable(rr);
				sd.getPaint().setColor(0x99000000);
				sd.getPaint().setStyle(Paint.Style.FILL);
				layout.setBackgroundDrawable(sd);

				detailImg = new ImageView(context);
				detailImg.setVisibility(View.GONE);
				setFullScreenImg(false);
				LayoutParams lp = new LayoutParams((int) (30 * Utils.sDensity),
						(int) (30 * Utils.sDensity));
				lp.leftMargin = imgLeftMargin;
				layout.addView(detailImg, lp);

				detailText = new TextView(AdView.this.mContext);
				detailText.setTextColor(0xffffffff);
				detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				detailText.setSingleLine();
				LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = textLeftMargin;
				lp2.rightMargin = textLeftMargin;
				layout.addView(detailText, lp2);
				addView(layout);
				styleType = TYPE_TEXT;
			}
			setGravity(Gravity.CENTER);
			setOrientation(HORIZONTAL);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFullscreenClick) {
						// The pending auto slide-out is cancelled before a manual toggle, so it
						// cannot undo the user's choice.
						detailText.removeCallbacks(autoSlideRunnable);
						if (isTipsShown) {
							slideOut();
							isTipsShown = false;
						} else {
							slideIn();
							isTipsShown = true;
						}
					} else {
						doClick();
					}
				}

			});

			if (styleType == TYPE_TEXT) {
				// This is attached only for the text style, because sd exists only there. It
				// returns false so the click listener still fires.
				setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (!isFullscreenClick) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								sd.getPaint().setColor(0xBFE56300);
								detailText.setTextColor(Integer.MAX_VALUE);
								invalidate();
								break;
							case MotionEvent.ACTION_UP: {
								sd.getPaint().setColor(0xBFFF7000);
								detailText.setTextColor(0xffffffff);
								invalidate();
								break;
							}
							}
						}
						// Returning false leaves the event unconsumed.
						return false;
					}
				});
			}
		}

		/**
		 * The tips slide out after tipsDuration only if the text is still visible.
		 */
		private Runnable autoSlideRunnable = new Runnable() {
			@Override
			public void run() {
				if (detailText.getVisibility() == VISIBLE) {
					slideOut();
					isTipsShown = false;
				}
			}
		};

		private void slideOut() {
			detailText.clearAnimation();
			Animation animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					LayoutParams lp = (LayoutParams) detailText
							.getLayoutParams();
					// The width shrinks linearly from textWidth to 0 over the animation. With
					// textWidth 200, t = 0.25 gives 150. The margins are zeroed only on the final
					// frame, so only the icon remains.
					lp.width = (int) (textWidth * (1f - interpolatedTime));
					if (interpolatedTime == 1f) {
						lp.leftMargin = 0;
						lp.rightMargin = 0;
						LayoutParams ilp = (LayoutParams) detailImg
								.getLayoutParams();
						ilp.leftMargin = 0;
						detailImg.setLayoutParams(ilp);
					}
					detailText.setLayoutParams(lp);
				}
			};
			animation.setDuration(500);
			detailText.startAnimation(animation);
		}

		private void slideIn() {
			detailText.clearAnimation();
			Animation animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					LayoutParams lp = (LayoutParams) detailText
							.getLayoutParams();
					lp.width = (int) (textWidth * interpolatedTime);
					// The left margins are restored on the first frame and the right margin on the
					// last. The auto slide-out is scheduled from the start, so tipsDuration
					// includes the 500 ms slide.
					if (interpolatedTime == 0f) {
						lp.leftMargin = textLeftMargin;
						LayoutParams ilp = (LayoutParams) detailImg
								.getLayoutParams();
						ilp.leftMargin = imgLeftMargin;
						detailImg.setLayoutParams(ilp);
					}
					if (interpolatedTime == 1f) {
						lp.rightMargin = textRightMargin;
					}
					detailText.setLayoutParams(lp);
				}
			};
			animation.setDuration(500);
			detailText.startAnimation(animation);
			detailText.postDelayed(autoSlideRunnable, tipsDuration);
		}

		private void resetFullscreen() {
			sd.getPaint().setColor(0x99000000);
			detailImg.setVisibility(View.VISIBLE);
			detailText.clearAnimation();
			// The label is swapped for a tip only when it is exactly the button text. Other labels
			// are kept. adItem must be non-null here.
			if (adItem.isDownload()) {
				if ("下载应用".equals(detailText.getText())) {
					setText(downloadClickTips);
				}
			} else if (adItem.isOpenAppEnable()) {
				if ("打开APP".equals(detailText.getText())) {
					setText(openAppClickTips);
				}
			} else {
				setText(clickTips);
			}
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = textLeftMargin;
			lp.rightMargin = textRightMargin;
			detailText.setLayoutParams(lp);

			LayoutParams ilp = (LayoutParams) detailImg.getLayoutParams();
			ilp.leftMargin = imgLeftMargin;
			detailImg.setLayoutParams(ilp);
			invalidate();
		}

		private void resetNormal() {
			// Normal mode hides the icon and uses a fixed 30-unit height with symmetric margins.
			sd.getPaint().setColor(0xBFFF7000);
			detailImg.setVisibility(View.GONE);
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					(int) (30 * Utils.sDensity));
			lp.leftMargin = textRightMargin;
			lp.rightMargin = textRightMargin;
			detailText.setLayoutParams(lp);
			detailText.setGravity(Gravity.CENTER);
			invalidate();
		}

		public void setFullScreenImg(boolean focus) {
			if (detailImg != null) {
				if (focus) {
					Drawable drawable = Utils.drawableFromAssets(
							"images/ad_click_tips_pressed.png", Utils.sDensity
									/ (float) 3);
					detailImg.setImageDrawable(drawable);
				} else {
					Drawable drawable = Utils.drawableFromAssets(
							"images/ad_click_tips.png",
							Utils.sDensity / (float) 3);
					detailImg.setImageDrawable(drawable);
				}
			}
		}

		public void setText(String text) {
			if (styleType != TYPE_IMAGE) {
				if (isFullscreenClick && "下载应用".equals(text)) {
					text = downloadClickTips;
				}
				detailText.setText(text);
				if (isFullscreenClick) {
					// measure(0, 0) passes UNSPECIFIED specs, so textWidth is the natural
					// single-line width that the slide animations scale.
					detailText.measure(0, 0);
					textWidth = detailText.getMeasuredWidth();
				}
				invalidate();
			}
		}

		public void setFullscreen(boolean isFullscreenClick) {
			this.isFullscreenClick = isFullscreenClick;
		}

		public void show() {
			if (styleType == TYPE_IMAGE) {
				// The view fades in to 0.9 alpha, not fully opaque, over 500 ms.
				Animation anim = new AlphaAnimation(0, 0.9f);
				anim.setDuration(500);
				startAnimation(anim);
				setVisibility(VISIBLE);
			} else {
				// Any pending auto slide-out and running animation from an earlier show are
				// cancelled, so they cannot hide the tips shown now.
				detailText.removeCallbacks(autoSlideRunnable);
				detailText.clearAnimation();
				if (isFullscreenClick) {
					isTipsShown = true;
					resetFullscreen();
					detailText.measure(0, 0);
					textWidth = detailText.getMeasuredWidth();
					detailText.postDelayed(autoSlideRunnable, tipsDuration);
				} else {
					resetNormal();
				}
				Animation anim = new AlphaAnimation(0, 0.9f);
				anim.setDuration(500);
				startAnimation(anim);
				setVisibility(VISIBLE);
			}
		}
	}

}
