package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.utility.RichMediaCache;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.wsj.AdSuperCornerManager;

public class AdView extends FrameLayout implements RichMediaAdView {
	protected AdListener mAdListener;
	private AdServiceHandler.LoadingService mAdLoadingService;
	private View mAdLoadingView;
	private AdMonitor mAdMonitor;
	private AdRequest mAdRequest;
	protected AdResponse mAdResponse;
	private FrameLayout mBlurPauseBackground;
	private BroadcastReceiver mCornerAdReceiver;
	private Button mCornerCloseBtn;
	private ImageView mCornerImageView;
	protected int mCurrentAdItemIndex;
	private Bitmap mPlayerCapture;
	private AdSuperCornerManager superCornerManager;
	private ViewGroup mAnchor = null;
	private ViewState mViewState = ViewState.DEFAULT;
	/**
	 * -1 until a corner ad has been shown. The remaining time is in ms, with a 15000 ms default.
	 */
	private long mCornerAdResumeTime = -1L;
	private long mCornerAdRemainderTime = 15000L;
	private ErrorCode mErrorCode = null;
	private boolean mNeedLoadingAnim = false;
	private String mDspTag = "";
	protected Context mContext;

	private class CornerAdReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-on, foreground and landing-page-closed events resume the corner timer.
			// Screen-off, background and landing-page-entered events pause it. Intents with a null
			// action are ignored.
			if (intent != null && intent.getAction() != null) {
				SLog.d("AdView", "CornerAdReceiver action: " + intent.getAction());
				final String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)
						|| "app_on_switch_foreground".equals(action)
						|| "app_on_close_landing_page".equals(action)) {
					resumeCornerAd();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)
						|| "app_on_switch_background".equals(action)
						|| "app_on_enter_landing_page".equals(action)) {
					pauseCornerAd();
				}
			}
		}
	}

	private enum ViewState {
		DEFAULT,
		RESIZED,
		HIDDEN,
		OPENED,
		REMOVED,
		CLOSED,
		DESTROYED
	}

	private void addIvbAd() {
		SLog.d("AdView", "addIvbAd");
		// Nothing is shown for a missing response or an empty item list. The item array itself
		// must be non-null.
		if (mAdResponse == null || mAdResponse.getAdItemArray().length == 0) {
			return;
		}
		final AdItem ivbAdItem = mAdResponse.getAdItemArray()[0];
		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		mAdMonitor.addOid(String.valueOf(ivbAdItem.getOid()));
		// The monitor bookkeeping above runs at once. The view changes are posted through
		// mHandler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				AdView.this.setFocusable(true);
				AdView.this.requestFocus();
				// The view is added only when it has no parent, since Android rejects adding a
				// view that already has one.
				if (mAnchor != null && AdView.this.getParent() == null) {
					mAnchor.addView(AdView.this, params1);
				}
				if (ivbAdItem != null && ivbAdItem.isRichMediaAd()) {
					String html = ivbAdItem.getRichMediaUrl();
					// The error is recorded before the rich media view is shown, so it is already
					// set when checkRichMediaTimeout runs.
					mErrorCode = new ErrorCode(240,
							"Richmedia is not pinged.");
					showMraidAdView(html, ivbAdItem.useSafeInterface(),
							AdView.this, null);
					checkRichMediaTimeout();
				}
			}
		});
	}

	private void addSuperCornerAd() {
		SLog.d("AdView", "addSuperCornerAd");
		if (mAnchor != null && getParent() == null) {
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			mAnchor.addView(this, params1);
			if (superCornerManager != null) {
				superCornerManager.start();
			}
		}
	}

	public void setPlayerCapture(Bitmap bitmap) {
		if (bitmap != null && mAdResponse != null
				&& mAdResponse.getAdItemArray() != null
				&& mAdResponse.getAdItemArray().length > 0) {
			final AdItem adItem = mAdResponse.getAdItemArray()[0];
			if (adItem != null && adItem.isBlurBgAd()) {
				SLog.d("AdView", "origin blur image: " + bitmap.getWidth() + "&"
						+ bitmap.getHeight());
				SLog.d("AdView", "Start blur image: " + System.currentTimeMillis());
				try {
					mPlayerCapture = Utils.blurImage(bitmap);
				} catch (Exception e) {
					SLog.e("AdView", e.getMessage());
				}
				SLog.d("AdView", "End blur image: " + System.currentTimeMillis());
			}
		}
		// When no blurred copy is kept, the source bitmap is recycled here, so the caller must not
		// draw it afterwards. When the blur succeeds, the source is left as is.
		if (mPlayerCapture == null && bitmap != null) {
			bitmap.recycle();
		}
	}

	private void addPauseAd() {
		SLog.d("AdView", "addPauseAd");
		if (mAdResponse == null || mAdResponse.getAdItemArray().length == 0) {
			return;
		}
		AdItem pauseAdItem = mAdResponse.getAdItemArray()[0];
		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		mAdMonitor.addOid(String.valueOf(pauseAdItem.getOid()));
		Bitmap pauseAdImage = pauseAdItem.getPauseAdImage();
		if (pauseAdImage != null) {
			FrameLayout adContainer = new FrameLayout(mContext);
			int adWidth = pauseAdImage.getWidth();
			int adHeight = pauseAdImage.getHeight();
			// Container width in px derived from Utils.sHeight. For example, 1080 gives 1080/2 -
			// 50 = 490.
			int containerWidth = Utils.sHeight / 2 - 50;

			LinearLayout adPanel = new LinearLayout(mContext);
			adPanel.setOrientation(LinearLayout.VERTICAL);
			adPanel.setPadding(0, (int) (30 * Utils.sDensity), 0, 0);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			adContainer.addView(adPanel, params2);

			FrameLayout adImageContainer = new FrameLayout(mContext);
			int imageWidth = containerWidth - (int) (60 * Utils.sDensity);
			// The multiplication runs before the division so the integer result keeps the image's
			// aspect ratio. For example, containerWidth 490 and density 3 give imageWidth 310, and
			// a 600x400 image then gets imageHeight 400*310/600 = 206.
			int imageHeight = adHeight * imageWidth / adWidth;
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					imageWidth, imageHeight);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			adPanel.addView(adImageContainer, params3);

			ImageView adImageView = new RoundedImageView(mContext,
					(int) (3 * Utils.sDensity));
			adImageView.setImageBitmap(pauseAdImage);
			adImageContainer.addView(adImageView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdView.this.doClick();
				}
			});

			LinearLayout tipsLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams paramTips = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramTips.gravity = Gravity.CENTER;
			paramTips.setMargins(0, 20, 0, 0);
			adPanel.addView(tipsLayout, paramTips);

			ImageView tipsHead = new ImageView(mContext);
			tipsHead.setImageDrawable(Utils.drawableFromAssets(
					"images/ad_pause_tips_1.png", Utils.sDensity / 3.0f));
			tipsLayout.addView(tipsHead);

			TextView tipsContent = new TextView(mContext);
			tipsContent.setBackgroundDrawable(Utils.drawableFromAssets(
					"images/ad_pause_tips_2.png", Utils.sDensity / 3.0f));
			tipsContent.setText("\u6e29\u99a8\u63d0\u793a: \u4f11\u606f\u4e00\u4e0b\uff0c\u7cbe\u5f69\u7ee7\u7eed...");
			tipsContent.setTextColor(0xffffffff);
			tipsContent.setGravity(Gravity.CENTER);
			tipsContent.setPadding(0, 0, 0, 10);
			tipsContent.setTextSize(11);
			tipsLayout.addView(tipsContent, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			FrameLayout pauseAdCloseContainer = new FrameLayout(mContext);
			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
					(int) (60 * Utils.sDensity), (int) (60 * Utils.sDensity));
			params4.gravity = Gravity.RIGHT | Gravity.TOP;
			adContainer.addView(pauseAdCloseContainer, params4);

			ImageView pauseAdCloseImageView = new ImageView(mContext);
			pauseAdCloseImageView.setImageDrawable(Utils.drawableFromAssets(
					"images/ad_close_normal.png", Utils.sDensity / 2f));
			FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
					(int) (25 * Utils.sDensity), (int) (25 * Utils.sDensity));
			params5.gravity = Gravity.CENTER;
			pauseAdCloseContainer.addView(pauseAdCloseImageView, params5);

			pauseAdCloseContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdView.this.close();
				}
			});

			boolean downloadAd = isDownloadAd();
			boolean openAppEnable = isOpenAppEnable(pauseAdItem);
			AdTagView adTagView = new AdTagView(mContext).getBuilder()
					.setIsDownloadAD(downloadAd).setIsEnableOpenApp(openAppEnable)
					.setDefaultBackgroundShadow().build();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			// Places the tag 10dp below the image's height measured from the container top.
			params.topMargin = imageHeight + Utils.dip2px(10);
			// The image is centred with 30*density on each side (imageWidth = containerWidth -
			// 60*density). This margin lines the tag up with the image's left edge, plus 3dp.
			params.leftMargin = Utils.dip2px(3) + (int) (30 * Utils.sDensity);
			adContainer.addView(adTagView, params);

			if(!TextUtils.isEmpty(pauseAdItem.getDspName())) {
				FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params6.gravity = Gravity.LEFT;
				// The DSP tag sits 2dp lower and 35dp further right than the ad tag, so it reads
				// beside it.
				params6.topMargin = params.topMargin + Utils.dip2px(2);
				params6.leftMargin = params.leftMargin + Utils.dip2px(35);
				DSPTagView dspTagView = new DSPTagView(mContext).build(pauseAdItem.getDspName());
				mDspTag = pauseAdItem.getDspName();
				adContainer.addView(dspTagView, params6);
			}

			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(
					containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params7.gravity = Gravity.CENTER;
			this.addView(adContainer, params7);

			if (Utils.isH5Supported()) {
				// Rich media is taken from the item at mCurrentAdItemIndex, while the image came
				// from item 0.
				AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
				if (item != null && item.isRichMediaAd()) {
					String html = item.getRichMediaUrl();
					FrameLayout mraidContainer = new FrameLayout(mContext);
					// adImageContainer only holds adImageView at index 0, so index 1 draws the
					// rich media over the static image.
					adImageContainer.addView(mraidContainer, 1,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));

					FrameLayout mraidExpandContainer = new FrameLayout(mContext);
					this.addView(mraidExpandContainer,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));
					showMraidAdView(html, item.useSafeInterface(),
							mraidContainer, mraidExpandContainer);
				}
			}

			FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			if (mAnchor != null) {
				if (pauseAdItem.isBlurBgAd()) {
					mBlurPauseBackground = new FrameLayout(mContext);
					FrameLayout adBgContainer = new FrameLayout(mContext);
					if (mPlayerCapture != null) {
						ImageView bgImageView = new ImageView(mContext);
						bgImageView.setImageBitmap(mPlayerCapture);
						bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mBlurPauseBackground.addView(bgImageView, params9);
						// A translucent black layer dims the blurred capture. Without a capture, a
						// near-opaque dark fill stands in for it.
						adBgContainer.setBackgroundColor(0x7F000000);
					} else {
						adBgContainer.setBackgroundColor(0xff111111);
					}
					mBlurPauseBackground.addView(adBgContainer, params9);
					// The blurred background goes into mAnchor before this view, so it stays
					// beneath the ad.
					mAnchor.addView(mBlurPauseBackground, params9);
				}
				mAnchor.addView(this, params9);
			}
			setFocusable(true);
			requestFocus();
			callbackApp(0, 0, false);
			AdPing.handlePing(mAdRequest, 0, 0, true, false);
		}
	}

	private void addCornerAd() {
		SLog.d("AdView", "addCornerAd");
		if (mAdResponse == null || mAdResponse.getAdItemArray().length == 0) {
			return;
		}
		AdItem cornerAdItem = mAdResponse.getAdItemArray()[0];
		mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());
		mAdMonitor.addOid(String.valueOf(cornerAdItem.getOid()));
		Bitmap cornerImage = cornerAdItem.getCornerAdImage();
		if (cornerImage != null) {
			// The receiver is registered at most once per view. If registration throws, the ad is
			// still shown, but screen and app events no longer pause or resume its timer.
			if (mCornerAdReceiver == null) {
				mCornerAdReceiver = new CornerAdReceiver();
				try {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(Intent.ACTION_SCREEN_ON);
					intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
					intentFilter.addAction("app_on_switch_foreground");
					intentFilter.addAction("app_on_switch_background");
					intentFilter.addAction("app_on_enter_landing_page");
					intentFilter.addAction("app_on_close_landing_page");
					mContext.registerReceiver(mCornerAdReceiver, intentFilter);
					SLog.v("AdView", "registerCornerAdReceiver:");
				} catch (Throwable e) {
					SLog.d("AdView", e.getMessage());
				}
			}
			final FrameLayout adContainer = new FrameLayout(mContext);

			int roundRadius = (int) (5 * Utils.sDensity);
			mCornerImageView = new RoundedImageView(mContext, roundRadius);
			mCornerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mCornerImageView.setImageBitmap(cornerImage);
			mCornerImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdView.this.doClick();
				}
			});
			int width = (int) (112 * Utils.sDensity);
			int height = (int) (63 * Utils.sDensity);

			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					width, height);
			params2.gravity = Gravity.CENTER;
			adContainer.addView(mCornerImageView, params2);

			mCornerCloseBtn = createButton("images/ad_close_normal.png");
			mCornerCloseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a user tap marks corner ads as no longer allowed. The timed close
					// through 1103 does not.
					AdPlayController.getInstance().setCornerAdAllowed(false);
					doCloseCornerAd();
				}
			});
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
					(int) (20 * Utils.sDensity), (int) (20 * Utils.sDensity));
			params3.gravity = Gravity.TOP | Gravity.RIGHT;
			params3.topMargin = (int) (2 * Utils.sDensity);
			params3.rightMargin = (int) (2 * Utils.sDensity);
			adContainer.addView(mCornerCloseBtn, params3);
			TextView adTv = new TextView(mContext);
			adTv.setTextColor(Color.WHITE);
			adTv.setText("\u5e7f\u544a");
			adTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			adTv.setShadowLayer(1, 1f, 1f, 0xff000000);
			FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params6.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params6.leftMargin = (int) (3 * Utils.sDensity);
			params6.bottomMargin = (int) (3 * Utils.sDensity);
			adContainer.addView(adTv, params6);

			if (Utils.isH5Supported()) {
				AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
				if (item != null && item.isRichMediaAd()) {
					String html = item.getRichMediaUrl();
					FrameLayout mraidContainer = new FrameLayout(mContext);
					// Index 1 puts the rich media above mCornerImageView at index 0 and below the
					// close button and the label added after it. Those two stay drawn on top and
					// keep taking clicks.
					adContainer.addView(mraidContainer, 1,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));

					FrameLayout mraidExpandContainer = new FrameLayout(mContext);
					this.addView(mraidExpandContainer,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT));
					showMraidAdView(html, item.useSafeInterface(),
							mraidContainer, mraidExpandContainer);
				}
			}

			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params4.bottomMargin = (int) (12 * Utils.sDensity);
			params4.rightMargin = (int) (12 * Utils.sDensity);
			this.addView(adContainer, params4);

			FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			if (mAnchor != null) {
				mAnchor.addView(this, params5);
			}
			setFocusable(true);
			requestFocus();
			// Slides in from one own height below its resting place. setFillAfter keeps the final
			// position after the animation ends.
			final TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(500);
			this.startAnimation(translateAnimation);
			mCornerAdResumeTime = System.currentTimeMillis();
			// A non-positive item duration falls back to 15000 ms.
			mCornerAdRemainderTime = cornerAdItem.getDuration() > 0 ? cornerAdItem.getDuration() : 15000L;
			SLog.d("AdView", "cornerAd duration: " + mCornerAdRemainderTime);
			if (mHandler != null) {
				// 1103: close the corner ad
				mHandler.sendEmptyMessageDelayed(1103, mCornerAdRemainderTime);
			}
			AdPing.handlePing(mAdRequest, 0, 0, true, false);
		}
	}

	private void closeCornerAd() {
		SLog.d("AdView", "closeCornerAd");
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1103);
		}
	}

	private void doCloseCornerAd() {
		SLog.d("AdView", "doCloseCornerAd");
		// In portrait the ad closes at once. Otherwise it slides down by its own height over 500
		// ms and closes only in onAnimationEnd.
		if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			SLog.d("AdView", "close corner under portrait orientation");
			if (mAdListener != null) {
				mAdListener.onIvbDestoryed();
			}
			close();
		} else {
			final TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// do nothing
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The listener is told before close() runs, on both paths.
					if (mAdListener != null) {
						mAdListener.onIvbDestoryed();
					}
					close();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// do nothing
				}
			});
			this.startAnimation(translateAnimation);
		}
	}

	private void pauseCornerAd() {
		// A resume time of -1 means no corner ad has been shown, so pause and resume both do
		// nothing. A remainder of zero or less also skips them.
		if (mCornerAdResumeTime != -1 && mCornerAdRemainderTime > 0) {
			SLog.d("AdView", "cornerAd pause");
			if (mHandler != null) {
				mHandler.removeMessages(1103);
				// Subtracts the time shown since the last resume. For example, 15000 ms remaining
				// and a pause 4000 ms after mCornerAdResumeTime leave 11000 ms, and resumeCornerAd
				// reschedules 1103 after that.
				mCornerAdRemainderTime -= System.currentTimeMillis() - mCornerAdResumeTime;
			}
		}
	}

	private void resumeCornerAd() {
		if (mCornerAdResumeTime != -1 && mCornerAdRemainderTime > 0) {
			SLog.d("AdView", "cornerAd resume");
			if (mHandler != null) {
				mCornerAdResumeTime = System.currentTimeMillis();
				mHandler.sendEmptyMessageDelayed(1103, mCornerAdRemainderTime);
			}
		}
	}

	private void initPauseAdParameters() {
		mViewState = ViewState.DEFAULT;
	}

	private void initIvbAdParameters() {
		mViewState = ViewState.DEFAULT;
	}

	private void handleRichMediaAd() {
		if (Utils.isH5Supported()) {
			removeRichMediaView();
			AdItem item = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
			if (item != null && item.isRichMediaAd()) {
				// For the first item the loader is only flagged through mNeedLoadingAnim. Later
				// items send 1101 at once.
				if (mCurrentAdItemIndex == 0) {
					mNeedLoadingAnim = true;
				} else if(null != mHandler) {
					// 1101: show the rich media loading view
					mHandler.sendEmptyMessage(1101);
				}
				final boolean useSafeInterface = item.useSafeInterface();
				final boolean isSkipCurRichMedia = item.isSkipRichMediaAd();
				final String html = item.getRichMediaUrl();
				RichMediaCache.generateIndexFilePath(html, item.getRichMediaZip(),
						new RichMediaCache.GenerateIndexCallBack () {
							@Override
							public void onGeneratePath(String indexFileName) {
								SLog.d("AdView", "fetch index path: " + indexFileName);
								if (mCurrentAdItemIndex == 0) {
									mNeedLoadingAnim = false;
								}
								if(null != mHandler) {
									// 1102: hide the rich media loading view
									mHandler.sendEmptyMessage(1102);
								}
								SLog.d("AdView", "generate path succeed, showMraidAdView");
								showMraidAdView(indexFileName, useSafeInterface,
										AdView.this, null);
							}
							@Override
							public void onFailed() {
								if(null != mHandler) {
									mHandler.sendEmptyMessage(1102);
								}
								SLog.d("AdView", "isSkipCurRichMedia: "
										+ isSkipCurRichMedia);
								if (isSkipCurRichMedia) {
									SLog.d("AdView", "fetch index failed, skip current ad item");
									skipCurRichMedia();
								} else {
									SLog.d("AdView", "generate path failed, showMraidAdView");
									showMraidAdView(html, useSafeInterface,
											AdView.this, null);
								}
							}
						}, mCurrentAdItemIndex == 0 ? false : true);
			}
		}
	}

	private void showRichMediaLoading() {
		SLog.d("AdView", "showRichMediaLoading");
		// Playback is paused while the loader shows. hideRichMediaLoading resumes it.
		pause();
		if (mAdLoadingService == null && getVideoAdServieHandler() != null
				&& mContext != null) {
			mAdLoadingService = getVideoAdServieHandler()
					.generateAdLoadingService();
		}
		if (mAdLoadingService == null) {
			SLog.d("AdView", "generate adLoadingService failed");
			return;
		}
		mAdLoadingView = mAdLoadingService.getLoadingView(mContext);
		if (mAdLoadingView == null) {
			SLog.d("AdView", "get adLoadingView failed");
			// The service is dropped on failure, so the next call asks for a new one.
			mAdLoadingService = null;
			return;
		}
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		this.addView(mAdLoadingView, params1);
		mAdLoadingView.setVisibility(View.VISIBLE);
		SLog.d("AdView", "start Loading");
		mAdLoadingService.startLoading();
	}

	private void hideRichMediaLoading() {
		SLog.d("AdView", "hideRichMediaLoading");
		resume();
		if (mAdLoadingView != null) {
			mAdLoadingView.setVisibility(View.GONE);
			SLog.d("AdView", "stop Loading");
			mAdLoadingService.stopLoading();
			// The view is detached so a later show can add a new loading view to this container.
			if (mAdLoadingView.getParent() != null) {
				((ViewGroup) mAdLoadingView.getParent())
						.removeView(mAdLoadingView);
			}
			mAdLoadingView = null;
		}
		// Always cleared, so each show starts with a freshly generated service.
		mAdLoadingService = null;
	}
}
