package com.meizu.media.video.tencent.player.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoDanmukuGuideWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.tencent.qqlive.player.meizu.R;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Full-screen and floating controller for online playback. Its show/hide helpers check
 * `isShown()`, which is false whenever any ancestor is hidden. So a guarded hide leaves a view
 * under a hidden parent VISIBLE, and it reappears when the parent is shown again.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
	private int playState;
	private String contentTitle;
	private RelativeLayout rootLayout;
	private View floatControlView;
	private View auxLayout;
	private LinearLayout leftLinearLayout;
	private RelativeLayout miniCtrlView;
	private RelativeLayout adTopContainer;
	private RelativeLayout floatBottomControlLayout;
	private RelativeLayout cornerLayout;
	private RelativeLayout bitratePanel;
	private VideoImageButton backButton2;
	private VideoImageButton floatPlayPauseBtn;
	private VideoImageButton floatSwitchBtn;
	private VideoImageButton vPlayPrevBtn;
	private VideoImageButton replayButton;
	private VideoImageButton vShareButton;
	private RelativeLayout bottomLockLayout;
	private TextView durationText;
	private LinearLayout hTopButtonsLayout;
	private VideoImageButton hShareButton;
	private VideoImageButton danmakuButton;
	private VideoImageButton definitionButton;
	private RelativeLayout bottomControlLayout;
	private VideoImageButton nextButton;
	private BtnTextview tipButton;
	private VideoImageButton fullscreenButton;
	private VideoImageButton playPauseButton;
	private VideoImageButton prevButton;
	private SeekBar progressSeekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private ImageView maskImage;
	private TimeAndPowerView timeAndPowerView;
	private RelativeLayout controlPanel;
	private RelativeLayout topControlLayout;
	private LinearLayout fullTopButtons;
	private VideoImageButton lockButton;
	private TextView currentTimeTextView;
	private RelativeLayout lockLayout;
	private LinearLayout replayLayout;
	private LinearLayout centerInfoLayout;
	private ImageView percentageIcon;
	private TextView percentageText;
	private SeekBar percentageSeekBar;
	private MoveTextview shareTextView;
	private LinearLayout vPlayTopLayout;
	private BtnTextview cachedListButton;
	private RelativeLayout adPanel;
	private LinearLayout vBottomButtons;
	private VideoImageButton floatToFullscreenBtn;
	private VideoImageButton bitrateBtn;
	private RelativeLayout guideCtrlLayout;
	private RelativeLayout danmakuLayout;
	private DanmakuInputView danmakuInput;
	private RelativeLayout adContainer;
	private RelativeLayout adBottomLayout;
	private TextView adDetailText;
	private TextView tipsTv;
	private TextView miniReplayTitle;
	private RelativeLayout seekTimeInfoLayout;
	private NewVideoBitrateWidget bitrateWidget;
	private NewPlayerMenuWidget menuWidget;
	private VideoDanmukuGuideWidget danmakuGuideWidget;
	private VideoRecommendWidget recommendWidget;
	private VideoOnlineTvList tvListWidget;
	private CachedListWidget cachedListWidget;
	private Timer hideTimer;
	private PopupWindow guidePopup;
	private PlayerConstants.TipType playerState = PlayerConstants.TipType.NONE;
	private int brightnessLevel = 0;
	private int guideOffsetY = 0;
	private int rightInset = 0;
	private int displayMode = 1;
	private boolean adTipShowing = false;
	private boolean isLocked = false;
	private boolean bitrateDirty = false;
	private boolean isAdVolumeMuted = false;
	private boolean bitrateChanged = false;
	private boolean isFullScreen = false;
	private boolean controlsVisible = true;
	private boolean advertising = false;
	private boolean inMultiWindow = false;
	private boolean isTvListShown = false;
	private boolean attached = false;
	private boolean isFloatShown = false;
	private boolean fromDiscoverList = false;
	private boolean autoPlayNext = false;
	private boolean isAdSkipShown = false;
	private boolean isSpeedShown = false;
	private boolean isGuideShown = false;
	private String bitrateLabel = "";
	private ArrayList<String> pendingItems = new ArrayList<>();
	private int adCounter = 0;
	private UiHandler uiHandler = new UiHandler(getCurrentContext());
	private View rootView;
	private Context context;

	@Override
	public void hideAdvLayout() {
		// Each ad view is hidden only if currently shown, so views under a hidden parent keep
		// their visibility.
		if (adContainer != null && adContainer.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideAdvLy");
			adContainer.setVisibility(View.GONE);
		}
		if (adDetailText != null && adDetailText.isShown()) {
			adDetailText.setVisibility(View.GONE);
		}
		if (adBottomLayout != null && adBottomLayout.isShown()) {
			adBottomLayout.setVisibility(View.GONE);
		}
	}

	private void updateSeekUi() {
		// The seek-time overlay and the percentage readout share the centre, so one is hidden
		// before the other is shown.
		hideSeekTimeInfo();
		showVolumeLightPercentage();
	}

	private void showFullTopLayout() {
		Log.d("OnlineFullPlayerControll", "video showFullTopCtrlLy");
		if (topControlLayout != null && !topControlLayout.isShown()) {
			ControllerAnimator.showController(topControlLayout,true);
		}
		// When locked, the top bar itself still animates in, but its buttons and the clock stay
		// hidden.
		if (isScreenLocked()) {
			hideHorizontalTopButtons();
		} else {
			showPlayTopLayout();
		}
	}
	private void hideFullTopLayout() {
		if (topControlLayout != null) {
			ControllerAnimator.hideController(topControlLayout,true);
		}
	}
	private void showPlayTopLayout() {
		Log.d("OnlineFullPlayerControll", "video showPlayTopLy() isHorizontalScreen = " + isHorizontalScreen());
		// Both orientation variants are cleared first, so only the one matching the current
		// orientation is left visible.
		resetTopLayouts();
		if (isHorizontalScreen()) {
			showHorizontalTopButtons();
		}
		else {
			showVerticalPlayTopLayout();
		}
	}
	private void resetTopLayouts() {
		hideHorizontalTopButtons();
		hideVerticalPlayTopLayout();
	}
	private void showHorizontalTopButtons() {
		// Top buttons stay hidden while controls are disabled or an ad is playing.
		if (!isControlEnabled()||isAdShowing()||hTopButtonsLayout==null) {
			return;
		}
		// the last child is left untouched
		for (int i = 0; i < hTopButtonsLayout.getChildCount()-1; i++) {
			if (!hTopButtonsLayout.getChildAt(i).isShown()) {
				// `&&` binds tighter than `||`, so `isAdVolumeMuted` gates only the VR button.
				// Switch, more and rotate are always shown; every other child keeps its state.
				if (hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_vr && isAdVolumeMuted
						|| hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_swtich
						|| hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_more
						|| hTopButtonsLayout.getChildAt(i).getId() == R.id.horizontal_rotate_btn) {
					hTopButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					// Called once per child made visible, but the preference flag inside lets the
					// guide appear only once.
					showMoreTipsGuide(definitionButton);
				}
			}
		}
	}
	private void hideHorizontalTopButtons() {
		if (timeAndPowerView!=null&&timeAndPowerView.isShown()){
			timeAndPowerView.setVisibility(View.GONE);
		}
		if (hTopButtonsLayout != null) {
			// Uses the same bound as the show loop, so the last child is never hidden here either.
			for (int i = 0; i < hTopButtonsLayout.getChildCount()-1; i++) {
				if (hTopButtonsLayout.getChildAt(i).isShown()) {
					hTopButtonsLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}
	private void showVerticalPlayTopLayout() {
		if (vPlayTopLayout != null && !vPlayTopLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVPlayTopLy()");
			vPlayTopLayout.setVisibility(View.VISIBLE);
		}
		showMoreTipsGuide(replayButton);
	}
	private void hideVerticalPlayTopLayout() {
		if (vPlayTopLayout != null && vPlayTopLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVPlayTopLy()");
			vPlayTopLayout.setVisibility(View.GONE);
		}
	}
	private void showHorizontalBottomLayout() {
		if (isControlEnabled() && bottomControlLayout != null && !bottomControlLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showHFullBottomCtrlLy");
			ControllerAnimator.showController(bottomControlLayout,false);
		}
	}
	private void hideHorizontalBottomLayout() {
		if (bottomControlLayout != null && bottomControlLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideHFullBottomCtrlLy");
			ControllerAnimator.hideController(bottomControlLayout,false);
		}
	}
	private void showVerticalBottomLayout() {
		if (isControlEnabled() && adPanel != null && !adPanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVFullBottomCtrlLy");
			ControllerAnimator.showController(adPanel,false);
		}
	}
	private void hideVerticalBottomLayout() {
		if (adPanel != null && adPanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVFullBottomCtrlLy");
			ControllerAnimator.hideController(adPanel,false);
		}
	}
	private void showSeekTimeInfo() {
		// Control bars are hidden first so they do not cover the centred seek overlay.
		hideControllerLayouts(false);
		if (seekTimeInfoLayout != null && !seekTimeInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSeekTimeInfoLy()");
			seekTimeInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideSeekTimeInfo() {
		if (seekTimeInfoLayout != null && seekTimeInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSeekTimeInfoLy()");
			seekTimeInfoLayout.setVisibility(View.GONE);
		}
	}
	private void showLockButton2() {
		showFullCtrlView();
		if (lockLayout != null && !lockLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showLockButton()");
			lockLayout.setVisibility(View.VISIBLE);
		}
		// Removing before re-sending keeps a single pending 1003. Repeated calls restart one 2 s
		// timer instead of stacking several.
		uiHandler.removeMessages(1003);
		uiHandler.sendEmptyMessageDelayed(1003, 2000L);
	}
	private void hideLockButton2() {
		if (lockLayout != null && lockLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideLockButton()");
			lockLayout.setVisibility(View.GONE);
		}
	}
	private void showFullCtrlView() {
		if (controlPanel != null && !controlPanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showFullCtrlView");
			controlPanel.setVisibility(View.VISIBLE);
		}
	}
	private void hideFullCtrlView() {
		// Unlike most hide helpers, this sets GONE without an `isShown()` check, so it also takes
		// effect under a hidden parent.
		if (controlPanel != null) {
			Log.d("OnlineFullPlayerControll", "video hideFullCtrlView");
			controlPanel.setVisibility(View.GONE);
		}
	}

	private void showMiniCtrlView() {
		if (miniCtrlView != null) {
			Log.d("OnlineFullPlayerControll", "video showMiniCtrlView");
			miniCtrlView.setVisibility(View.VISIBLE);
		}
	}
	private void hideMiniCtrlView() {
		if (miniCtrlView != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniCtrlView");
			miniCtrlView.setVisibility(View.GONE);
		}
	}
	private void hideAllControls() {
		// A pending delayed hide is cancelled first, so it cannot fire after every bar has already
		// been forced GONE here.
		removeDelayHideControl();
		if (bottomControlLayout != null) {
			bottomControlLayout.setVisibility(View.GONE);
		}
		if (adPanel != null) {
			adPanel.setVisibility(View.GONE);
		}
		if (topControlLayout != null) {
			topControlLayout.setVisibility(View.GONE);
		}
		if (floatBottomControlLayout != null) {
			floatBottomControlLayout.setVisibility(View.GONE);
		}
		if (adTopContainer != null) {
			adTopContainer.setVisibility(View.GONE);
		}
		if (maskImage != null) {
			maskImage.setVisibility(View.GONE);
		}
		hideMiniCtrlView();
		hideFullCtrlView();
	}
	private void showAuxLayout() {
		if (auxLayout != null && !auxLayout.isShown()) {
			auxLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideAuxLayout() {
		if (auxLayout != null && auxLayout.isShown()) {
			auxLayout.setVisibility(View.GONE);
		}
	}
	private void showSwitchTipsTv() {
		if (shareTextView != null && !shareTextView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSwitchTipsTv");
			shareTextView.setPosition(MoveTextview.Position.BOTTOM_LEFT);
			shareTextView.setMarginValue(getResources().getDimensionPixelSize(R.dimen.vb_play_switch_bitrate_tip_text_left_margin), 0, 0, 0);
			shareTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideSwitchTipsTv() {
		if (shareTextView != null && shareTextView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSwitchTipsTv");
			// `bitrateChanged` is cleared only when the tip was actually visible.
			bitrateChanged = false;
			shareTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showPlayVideoTip(String tip, boolean flag) {
		// Nothing happens while the recommendation widget is on screen; the tip is dropped, not
		// queued.
		if (recommendWidget == null || !recommendWidget.isShown()) {
			if (danmakuGuideWidget != null && danmakuGuideWidget.isShown()) {
				danmakuGuideWidget.dismiss();
			}
			hideTipLayouts();
			showTipButtons();
			if (tipsTv != null) {
				// Only these two strings change the button text and `playerState`. Any other tip
				// keeps the previous state and button label.
				if (StringUtils.equals((CharSequence) tip,
						(CharSequence) getResources().getString(R.string.vb_no_network))) {
					setTipButtonText(R.string.vb_setup_network);
					playerState = PlayerConstants.TipType.NONE_NETWORK;
				} else if (StringUtils.equals((CharSequence) tip,
						(CharSequence) getResources().getString(R.string.vb_use_mobile_clickplay))) {
					setTipButtonText(R.string.vb_play_on_mobile_network);
					playerState = PlayerConstants.TipType.MOBILE_NETWORK;
				}
				// The tip view is made visible before its text is set; both happen only when
				// `tipsTv` exists.
				showNetWorkTip();
				tipsTv.setText(tip);
			}
		}
	}

	private void showNetWorkTip() {
		if (tipsTv != null && !tipsTv.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showNetWorkTip()");
			tipsTv.setVisibility(View.VISIBLE);
		}
	}

	private void hideNetWorkTip() {
		if (tipsTv != null && tipsTv.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideNetWorkTip()");
			tipsTv.setVisibility(View.GONE);
		}
		hideTipButtons();
	}

	// Shows again the tip that belongs to the current tip state
	private void updateTipByState() {
		// Both network states restore only the network tip. States not listed here (such as NONE)
		// leave the views untouched and are not reset.
		if (playerState != PlayerConstants.TipType.MOBILE_NETWORK
				&& playerState != PlayerConstants.TipType.NONE_NETWORK) {
			if (playerState == PlayerConstants.TipType.VIP) {
				resetTipViews();
				showVipTip();
			} else if (playerState == PlayerConstants.TipType.TIP) {
				resetTipViews();
				showTipLayout();
			} else if (playerState == PlayerConstants.TipType.REPLAY) {
				resetTipViews();
				showReplayLayout2();
			} else if (playerState == PlayerConstants.TipType.BROWSER) {
				resetTipViews();
				showBrowserLayout();
			}
		} else {
			resetTipViews();
			showNetWorkTip();
		}
	}

	private void showReplayLayout2() {
		Log.d("OnlineFullPlayerControll", "video showReplayLayout()");
		// The state is recorded before any view changes, so `updateTipByState` can later bring
		// this layout back.
		playerState = PlayerConstants.TipType.REPLAY;
		hideTipLayouts();
		// Precedence is discover-list play, then recommendation data, then live, then the plain
		// replay layout. Only the first branch that applies is shown.
		if (isFromDiscoverListPlay()) {
			if (isDiscoverListModeActive()) {
				if (miniReplayTitle != null && !miniReplayTitle.isShown()) {
					miniReplayTitle.setVisibility(View.VISIBLE);
				}
				// In active discover-list mode the fullscreen button is hidden along with showing
				// the mini title. `hideReplayLayout2` does not restore it.
				if (fullscreenButton != null) {
					fullscreenButton.setVisibility(View.GONE);
				}
			} else if (replayLayout != null && !replayLayout.isShown()) {
				replayLayout.setVisibility(View.VISIBLE);
			}
		} else if (hasRecommendData()) {
			if (recommendWidget != null) {
				recommendWidget.show();
				recommendWidget.setLayoutType(false, isLive(), isHorizontalScreen());
			}
		} else if (isLive()) {
			if (miniReplayTitle != null && !miniReplayTitle.isShown()) {
				miniReplayTitle.setVisibility(View.VISIBLE);
			}
		} else if (replayLayout != null && !replayLayout.isShown()) {
			replayLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideReplayLayout2() {
		Log.d("OnlineFullPlayerControll", "video hideReplayLayout()");
		if (replayLayout != null) {
			replayLayout.setVisibility(View.GONE);
		}
		if (miniReplayTitle != null) {
			miniReplayTitle.setVisibility(View.GONE);
		}
	}
	private void showVolumeLightPercentage() {
		// Same as the seek overlay: control bars are hidden before the volume/brightness readout
		// appears.
		hideControllerLayouts(false);
		if (centerInfoLayout != null && !centerInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVolumeLightPercentageTextView()");
			centerInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideVolumeLightPercentage() {
		if (centerInfoLayout != null && centerInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVolumeLightPercentageTextView()");
			centerInfoLayout.setVisibility(View.GONE);
		}
	}

	private void clearPendingState(){

	}
	private void releaseTipState() {

	}

	private void showGuideCtrlLayout() {
		if (guideCtrlLayout != null && !guideCtrlLayout.isShown()) {
			guideCtrlLayout.setVisibility(View.VISIBLE);
		}
	}
	private void hideGuideCtrlLayout() {
		if (guideCtrlLayout != null && guideCtrlLayout.isShown()) {
			guideCtrlLayout.setVisibility(View.GONE);
			// Video size is recalculated only when no other widget still occupies the screen.
			if(!isWidgetShowing()) {
				onVideoSizeChanged();
			}
		}
	}
	private void showPlayerMenu() {
		if (menuWidget != null && !menuWidget.isShown()) {
			addWidget(menuWidget);
		}
	}

	private void hidePlayerMenu() {
		if (menuWidget != null && menuWidget.isShown()) {
			menuWidget.hide();
		}
	}

	// Shows the "more" tips popup next to the anchor, only the first time
	private void showMoreTipsGuide(final View anchor) {
		if (anchor != null && anchor.isShown()
				&& PreferenceUtils.getBoolean(PreferenceUtils.getKey("video-firstshowmore"))) {
			// The flag is cleared before the popup is posted, so the guide is tried at most once
			// even if it never ends up on screen.
			PreferenceUtils.putBoolean(PreferenceUtils.getKey("video-firstshowmore"), false);
			// Auto-hide is cancelled while the guide is up; the dismiss listener re-arms it for 5
			// s unless playback is paused.
			removeDelayHideControl();
			if (uiHandler != null) {
				// The 200 ms delay lets the just-shown top bar lay out, so its height is known
				// when the popup is positioned.
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						View view = LayoutInflater.from(getCurrentContext())
								.inflate(R.layout.vb_player_more_tips_guide, null);
						((ImageView) view.findViewById(R.id.close_img)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dismissGuidePopup();
							}
						});
						// Both branches of the inner test equal `rightInset + 55`. Example:
						// horizontal with `rightInset` 24 gives 79 px; vertical always uses 0.
						int offsetX = isHorizontalScreen() ? (rightInset != 0 ? rightInset + 55 : 55) : 0;
						guidePopup = new PopupWindow(view, -2, -2, true);
						guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								if (!isPaused()) {
									delayHideControl(5000);
								}
							}
						});
						guidePopup.setOutsideTouchable(true);
						guidePopup.setTouchable(true);
						guidePopup.setTouchInterceptor(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent event) {
								// A tap outside the popup closes it and consumes the event, so the
								// tap does not reach the player underneath.
								if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
									dismissGuidePopup();
									return true;
								}
								return false;
							}
						});
						guidePopup.setBackgroundDrawable(new BitmapDrawable());
						// 8388661 is `Gravity.TOP | Gravity.END`, so the popup hangs from the
						// top-right corner, just below the top bar's current height plus
						// `guideOffsetY`.
						guidePopup.showAtLocation(anchor, 8388661, offsetX,
								topControlLayout.getHeight() + guideOffsetY);
					}
				}, 200L);
			}
		}
	}

	private void dismissGuidePopup() {
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.dismiss();
		}
	}
	private void showVideoBitrateWidget2() {
		if (bitrateWidget != null && !bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVideoBitrateWidget()");
			// In landscape the widget goes through `addWidget`; in portrait it is shown in place.
			if (isHorizontalScreen()) {
				addWidget(bitrateWidget);
			}
			else{
				bitrateWidget.show();
			}
			// The stats event is sent only when the widget actually opens, not on repeated calls
			// while it is visible.
			StatsProxy.getInstance().onEvent("播放页", "v_click_definition_player", "");
		}
	}
	private void hideVideoBitrateWidget2() {
		if (bitrateWidget != null && bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVideoBitrateWidget()");
			bitrateWidget.hide();
		}
	}
	private int getGuideWidgetRightMargin() {
		int dimension = 0;
		if (danmakuButton != null) {
			// Mode 0x80000000 is `MeasureSpec.AT_MOST` and 0x3fffffff is the largest size a spec
			// can hold, so the button reports its natural width whatever the layout has done to
			// it.
			int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000);
			int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000);
			danmakuButton.measure(makeMeasureSpec, makeMeasureSpec2);
			dimension = danmakuButton.getMeasuredWidth();
		}
		// Skips past the right-hand top buttons, which all share the danmaku button's width. The
		// VR button is shown only when `isAdVolumeMuted` is set, so it adds a fourth width.
		// Example: padding 10, margin 20, width 40, not muted gives 30 + 40 * 3 = 150 px.
		return (getResources().getDimensionPixelOffset(R.dimen.vb_play_swtich_horizontal_left_right_padding) +
				getResources().getDimensionPixelSize(R.dimen.vb_play_top_horizontal_layout_right_margin)) + dimension * (isAdVolumeMuted ? 4 : 3);
	}
	private void hideDanmakuGuide() {
		if (danmakuGuideWidget != null && danmakuGuideWidget.isShown()) {
			danmakuGuideWidget.dismiss();
		}
	}
	private void showCachedListWidget() {
		if (cachedListWidget != null && !cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			cachedListWidget.setRemotePlayBean(getRemotePlayBean());
			cachedListWidget.show();
			StatsProxy.getInstance().onEvent("播放页", "v_click_cache_player", "");
		}
	}
	private void hideCachedListWidget2() {
		// `resetState` runs even when the widget is not on screen, so stale selection state is
		// cleared either way.
		if (cachedListWidget != null) {
			cachedListWidget.resetState();
		}
		if (cachedListWidget != null && cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideCachedListWidget()");
			cachedListWidget.hide();
		}
	}
	private void showTvVarietyList() {
		if (tvListWidget != null && !tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			addWidget(tvListWidget);
		}
	}
	private void hideTvVarietyList() {
		if (tvListWidget != null && tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideTvVarietyListLayout()");
			tvListWidget.hide();
		}
	}
	private void showPlayNextBtn2() {
		if (nextButton != null && !nextButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showPlayNextBtn() mHPlayNextBtn");
			nextButton.setVisibility(View.VISIBLE);
		}
		if (floatSwitchBtn != null && !floatSwitchBtn.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showPlayNextBtn() mVPlayNextBtn");
			floatSwitchBtn.setVisibility(View.VISIBLE);
		}
	}
	private void hidePlayNextBtn2() {
		if (nextButton != null && nextButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hidePlayNextBtn() mHPlayNextBtn");
			nextButton.setVisibility(View.GONE);
		}
		if (floatSwitchBtn != null && floatSwitchBtn.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hidePlayNextBtn() mVPlayNextBtn");
			floatSwitchBtn.setVisibility(View.GONE);
		}
	}

	private boolean hasRecommendData() {
		return recommendWidget != null && recommendWidget.hasRecommendData();
	}
	private boolean isLockActive() {
		// When `isLive()` is true the lock is ignored, even if `isLocked` is set.
		return isLocked && !isLive();
	}
	@Override
	public boolean isLive() {
		return PlayerOutData.getInstance().isFullScreen();
	}

	private boolean isFromDiscoverListPlay() {
		return getRemotePlayBean() != null && getRemotePlayBean().isFromDiscoverListPlay();

	}
	private boolean isDiscoverListModeActive() {
		// `fromDiscoverList` counts only while the current play bean reports discover-list play;
		// otherwise this is false.
		return isFromDiscoverListPlay() ? fromDiscoverList : false;
	}
	private boolean isWifiDevice() {
		return PlayerOutData.getInstance().isWifiDevice();
	}
	private boolean isPlaying() {
		return PlayerOutData.getInstance().isPlaying();
	}
	private boolean isAnyWidgetShowing() {
		return (menuWidget != null && menuWidget.isShown()) || (tvListWidget != null && tvListWidget.isShown())
				|| (cachedListWidget != null && cachedListWidget.isShown()) ||( danmakuInput != null && danmakuInput.isShown())
				|| ( guideCtrlLayout != null && guideCtrlLayout.isShown()) || ( danmakuLayout != null && danmakuLayout.isShown())
				|| ( bitrateWidget != null && bitrateWidget.isShown());
	}
}
