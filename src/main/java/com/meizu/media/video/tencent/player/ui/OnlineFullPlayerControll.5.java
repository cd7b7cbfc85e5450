package com.meizu.media.video.tencent.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.ControllerAnimator;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.state.PlayerConstants;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.tencent.player.controller.ControllerManager.ControllerAction;
import com.tencent.qqlive.player.meizu.R;

/**
 * 在线视频全屏播放控制器
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
	/**
	 * This is the lower end of the brightness range used in the 0..10000 mapping. MAX_ALPHA, 255,
	 * is the upper end.
	 */
	private static int gestureMinValue = 30;
	private static int MAX_ALPHA = 255;
	private static int AUDIO_STREAM = AudioManager.STREAM_MUSIC;
	private int displayMode;

	private RelativeLayout adTopContainer;
	private RelativeLayout floatBottomControlLayout;
	private RelativeLayout bitratePanel;
	private VideoImageButton detailVideoBackBtn;
	private VideoImageButton floatSwitchBtn;
	private RelativeLayout controlPanel;
	private TextView currentTimeViewSmall;
	private SeekBar progressSeekBar;
	private VideoImageButton backButton;
	private VideoImageButton shareBtn;
	private LinearLayout fullTopButtons;
	private TextView fullTimeViewSmall;
	private VideoImageButton fullscreenBtn;
	private VideoImageButton floatToFullscreenBtn;
	private ImageView maskImage;
	private RelativeLayout bottomLockLayout;
	private RelativeLayout lockLayout;
	private LinearLayout leftLinearLayout;
	private RelativeLayout readyPlayContainer;
	private LinearLayout bitrateLayout;
	private ImageView coverImage;
	private TextView miniTitleTv;
	private SeekBar brightnessSeekBar2;
	private BtnTextview tipButton;
	private LinearLayout bottomBarLayout;
	private VideoImageButton rotateBtn;
	private TextView tipsTv;
	private VideoImageButton actionButton;
	private RelativeLayout adContainer;
	private RelativeLayout adBottomLayout;
	private TextView adDetailText;
	private VideoImageButton volumeButton;
	private TextView vipFreeText;
	private MoveTextview adCountText;
	private RelativeLayout videoTipLayout;
	private LinearLayout rightLinearLayout;
	private TextView durationText;

	/**
	 * 分辨率选择窗口
	 */
	private NewVideoBitrateWidget bitrateWidget;

	/**
	 * 菜单选择窗口
	 */
	private NewPlayerMenuWidget menuWidget;

	/**
	 * 分集列表选择
	 */
	private VideoOnlineTvList tvListWidget;

	private PlayerConstants.TipType playerState = PlayerConstants.TipType.NONE;
	private int gestureStartValue = 0;
	private int brightnessLevel = 0;
	private int adTimeRemaining = 0;
	private int volumeProgress = 0;
	private int adCounter = 0;
	private int dragOffsetB = 0;
	/**
	 * A value of -1 marks these as not yet set.
	 */
	private float mCurBrightness = -1f;
	private float mCurVolume = -1f;
	private int lastAudioState = 0;
	private int currentPosition = 0;
	private int duration = 0;
	private int maxStreamVolume = 0;
	private int volumeStepSize = 1;
	private int currentVolume = 0;
	private int adRetryCount = 0;
	private long lastTouchTime = 0;
	private long hideDelayStart = 0;
	private boolean isControllerShowing = false;

	/**
	 * 区分是否锁屏
	 */
	private boolean isLocked = false;
	private boolean actionButtonEnabled = false;
	private boolean bitrateDirty = false;
	private boolean adPlaying = false;
	private boolean isMuted = false;
	private boolean isFirstShow = false;
	private boolean bitrateChanged = false;
	private boolean controlsLocked2 = false;
	private boolean isTipShowing = false;
	private boolean isPanelShown = false;
	private boolean isVolumeOff = false;
	private boolean isBackPressed = false;
	private boolean isFloatSwitch = false;
	private boolean isNetworkTipShown = false;
	private boolean isDanmakuOn = false;
	private boolean guideShowing = false;
	private boolean controlsVisible2 = true;
	private boolean adPlayingFlag = false;
	private boolean isSeekTouched = false;
	private boolean isFullSeek = false;
	private boolean isAdLayoutShown = false;
	private boolean attached = false;
	private boolean fromDiscoverList = false;
	private boolean isFloatShown = false;
	private boolean isAdSkipShown = false;
	private String bitrateLabel = "";
	private int guideOffsetY = 0;
	private Toast toast = null;
	private UiHandler uiHandler = new UiHandler(getCurrentContext());
	private View rootView;
	private Context context;
	private Activity activity;
	private ControllerManager eventListener;
	private AudioManager audioManager;
	private PlayerHelper playerHelper;
	private int screenWidth;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		Log.d("OnlineFullPlayerControll", "video onClick view: " + v);
		if (id == R.id.fordetails_id) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.ADV_FORDETAILS);
			}
			PlayerOutData.getInstance().setFocus(true);
		} else if (id == R.id.close_trueview_btn || id == R.id.video_player_trueview_ad_ly) {
			onPlayComplete();
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.ADV_SKIP);
			}
		} else if (id == R.id.horizontal_rotate_btn || id == R.id.vertical_rotate_btn) {
			// The player toggles orientation only when system auto-rotate is off. With auto-rotate
			// on, a hint is shown instead.
			if (!PhoneUtils.isAutoRotateOn(context)) {
				OrientationManager.getInstance().toggleOrientation();
			} else {
				// The toast is built once and reused, so repeated taps show the same toast instead
				// of creating a new one each time.
				if (toast == null) {
					toast = Toast.makeText(context, getResources().getString(R.string.vb_player_rotate_invalid),
							Toast.LENGTH_SHORT);
					((TextView) toast.getView().findViewById(android.R.id.message)).setAlpha(0.6f);
				}
				toast.show();
			}
		} else if (id == R.id.detailvideoback_btn) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.MINI_BACK);
			}
		} else if (id == R.id.float_to_fullscreen) {
			if (isFullScreenPlayer()) {
				// Returning here also skips reportClickEvent, so a tap while already in full
				// screen records no stats event.
				return;
			}
			PlayerOutData.getInstance().setDlna(true);
			if (isPlaying()) {
				PlayerOutData.getInstance().setOnline(false);
			}
			// From a discover list, isFloatShown is set and fromDiscoverList cleared. The
			// fullscreen_back branch swaps the two back, so they act as one paired state.
			if (isDiscoverListPlay()) {
				isFloatShown = true;
				fromDiscoverList = false;
			}
			if (eventListener != null) {
				eventListener.setDiscover(isDiscoverListPlay());
				eventListener.setAction(ControllerAction.MINI_SWITCH_FULL);
			}
			PlayerOutData.getInstance().setFullScreen(false);
			attached = false;
			hideAllControls();
			applyScreenOrientationLayout();
			applySavedBrightness();
		} else if (id == R.id.vip_free_id) {
			if (vipFreeText != null) {
				vipFreeText.setEnabled(false);
			}
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.ADV_VIP_FREE);
			}

		} else if (id == R.id.volume_id) {
			adPlayingFlag = true;
			// The flag flips before the icon and listener are updated, so both see the new state.
			// setVolumeOn receives the off flag, so true means muted.
			isVolumeOff = !isVolumeOff;
			if (isVolumeOff) {
				volumeButton.setImageDrawable(getResources()
						.getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
			} else {
				volumeButton.setImageDrawable(getResources().getDrawable(
						R.drawable.mz_video_player_toast_ic_volume_on));
			}

			if (eventListener != null) {
				eventListener.setVolumeOn(isVolumeOff);
				eventListener.setAction(ControllerAction.ADV_VALUME);
			}
		} else if (id == R.id.video_player_tip_button_text) {

			switch (playerState) {
			case MOBILE_NETWORK:
				hideNetWorkTip2();
				// After the mobile network tip is accepted, the playback and logging flags are set
				// to true and reported before the listener acts.
				hideViewBackground3();
				VideoUtils.isPlaying = true;
				VideoUtils.isLogging = true;
				VideoServiceHelper.getInstance().notifyPlayback(VideoUtils.isPlaying, VideoUtils.isLogging);
				if (eventListener != null) {
					eventListener.setAction(ControllerAction.TIPS_NETWORK);
				}
				break;
			case NONE_NETWORK:
				// Taps that fall inside isWithinOneSecond are ignored, which keeps a quick double
				// tap from firing the setting action twice. The mobile network case above has no
				// such guard.
				if (!VideoUtils.isWithinOneSecond()) {
					hideNetWorkTip2();
					if (eventListener != null) {
						eventListener.setAction(ControllerAction.TIPS_NETWORK_SETTING);
					}
				}
				break;
			case VIP:
				if (!VideoUtils.isWithinOneSecond()) {
					hidePlayVideoVipTip2();
					if (eventListener != null) {
						eventListener.setAction(ControllerAction.TIPS_VIP_VIDEOPLAY);
					}
				}
				break;
			case TIP:
				if (!VideoUtils.isWithinOneSecond()) {
					hidePlayVideoTip2();
					if (eventListener != null) {
						eventListener.setLayoutFullScreen(isTipShowing);
						eventListener.setAction(ControllerAction.TIPS_VIDEOPLAY);
					}
				}
				break;
			default:
				break;
			}

		} else if (id == R.id.horizontal_vr) {
			toggleVrMode();
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.VR);
			}
		} else if (id == R.id.vertical_download || id == R.id.horizontal_download) {
			showCachedListWidget();
			hideController();
		} else if (id == R.id.mini_replay_title || id == R.id.replay_view) {
			hideReplayLayout2();
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.TIPS_REPLAY);
			}
		} else if (id == R.id.jump_browser_textview) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.TIPS_JUMPBROWER);
			}
		} else if (R.id.fullscreen_back == id) {
			PlayerOutData.getInstance().setDlna(false);
			removeDelayHideControl();
			if (isDiscoverListPlay()) {
				// Reverses the flag swap done in the float_to_fullscreen branch, but only if that
				// branch set isFloatShown.
				if (isFloatShown) {
					isFloatShown = false;
					fromDiscoverList = true;
				}

			} else {
				resetBackLayout();
			}

			hideController();
			showRecommend();
			if (eventListener != null) {
				eventListener.setDiscover(isDiscoverListPlay());
				eventListener.setAction(ControllerAction.BACK);
			}
		} else if (id == R.id.horizontal_more || id == R.id.online_vertical_more) {
			VideoUtils.saveFlag("isFirstUpdate", false);
			showPlayerMenu();
		} else if (id == R.id.vertical_next || id == R.id.horizontal_next) {
			playNext();
		} else if (id == R.id.float_play_pause ||
				id == R.id.vertical_pause ||
				id == R.id.horizontal_pause) {
			clickStartPause();
		} else if (id == R.id.switch_float) {
			// The first-switch preference is cleared only outside discover replay and
			// multi-window. Either way, the float switch proceeds.
			if (!isDiscoverReplayEnabled() && !PhoneUtils.isInMultiWindow(activity)) {
				PreferenceUtils.setFirstSwitchFloat(PreferenceUtils.getPreferences("video-firstswitchfloat"), false);
			}
			isFloatSwitch = true;
			switchFloatWindow(false);
		} else if (id == R.id.horizontal_swtich || id == R.id.vertical_swtich) {
			isFloatSwitch = true;
			switchFloatWindow(false);
		} else if (id == R.id.horizontal_share_btn || id == R.id.vertical_share_btn
				|| id == R.id.ad_share_btn || id == R.id.share_btn) {
			if (eventListener != null) {
				eventListener.setAction(ControllerAction.SHARE);
			}
		} else if (id == R.id.vertical_expand_list
				|| id == R.id.horizontal_expand_list) {
			showTvVarietyList();
		}

		// This runs after the branch above, so the play or pause label in reportClickEvent reads
		// isPlaying() after the click has been handled.
		reportClickEvent(id);
	}

	private void reportClickEvent(int id) {
		String eventName = "";
		String pageType = "播放页";
		String eventLabel = "";

		// Live playback is reported under the small-window page name instead of the regular play
		// page.
		if (isLive()) {
			pageType = "小窗口播放页";
		}

		boolean reportSuccess = true;
		if (id == R.id.horizontal_swtich
				|| id == R.id.vertical_swtich
				|| id == R.id.switch_float) {
			eventName = "v_click_switchfloat_player";
		} else if (id == R.id.vertical_next
				|| id == R.id.horizontal_next) {
			eventName = "v_click_next_player";
		} else if (id == R.id.float_play_pause ||
				id == R.id.vertical_pause ||
				id == R.id.horizontal_pause) {
			eventName = "v_click_startpause_player";
			eventLabel = isPlaying() ? "start" : "pause";
		} else if (id == R.id.float_to_fullscreen) {
			eventName = "v_click_switchfull_player";
		} else if (id == R.id.vertical_expand_list
				|| id == R.id.horizontal_expand_list) {
			eventName = "v_click_list_player";
		} else {
			// Only the switch, next, play/pause, switch-to-full and list ids produce a stats
			// event. Every other id is dropped here.
			reportSuccess = false;
		}

		if (reportSuccess) {
			StatsProxy.getInstance().reportTriple(pageType, eventName, eventLabel);
		}
	}

	private void switchFloatWindow(boolean isSideDragged) {
		// When not side-dragged, the overlay check is skipped. The request must also pass the
		// permission prompt, and isFloatSwitch is cleared only after it passes, so a refused
		// request stays armed for the next call.
		if (isFloatSwitch && (!isSideDragged || PhoneUtils.canDrawOverlays())) {

			if (CommonUtil.checkAndPromptPermission(activity)) {
				PlayerOutData.getInstance().setDlna(false);
				isFloatSwitch = false;
				hideRecommend();
				if (eventListener != null) {
					eventListener.setAction(ControllerAction.SWITCH_FLOAT);
				}
			}
		}
	}

	private void hideAllTips() {
		hideTvVarietyList();
		hideCachedListWidget2();
		hideController();
		showLockButton2();
		OrientationManager.getInstance().release();
	}

	private void unlockScreen() {
		Log.d("OnlineFullPlayerControll", "video unLockScreen()");
		showController();
		// If the controls are already showing, any pending hide is cancelled. Otherwise a hide is
		// scheduled after 5000 ms.
		if (isControlsAutoHide()) {
			if (isControlsShowing()) {
				removeDelayHideControl();
			} else {
				delayHideControl(5000);
			}
		}
		OrientationManager.getInstance().onResume();
	}

	private void delayHideControl(int dismissTime) {
		Log.d("OnlineFullPlayerControll", "video delayHideControll dismissTime = " + dismissTime);
		if (canDelayHide() && uiHandler != null) {
			// Removing the pending 1001 message first leaves at most one hide queued, so each call
			// restarts the countdown rather than adding another.
			uiHandler.removeMessages(1001);
			uiHandler.sendEmptyMessageDelayed(1001, dismissTime);
		}
	}

	private void removeDelayHideControl() {
		Log.d("OnlineFullPlayerControll", "video removeDelayHideControllMsg()");
		if (uiHandler != null) {
			uiHandler.removeMessages(1001);
		}
	}

	private void applyBrightness() {
		PhoneUtils.setWinBrightness(activity, brightnessLevel, MAX_ALPHA);
		PhoneUtils.revertSysBrightness(activity);
	}

	private void applySavedBrightness() {
		// Brightness is applied only when NetworkUtils.fileCount is non-zero. Otherwise the window
		// brightness is left unchanged.
		if (NetworkUtils.fileCount != 0) {
			PhoneUtils.setWinBrightness(activity, gestureStartValue, MAX_ALPHA);
		}
	}

	private void resetVolumeBar() {
		if (audioManager != null) {
			maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Splits the stream range into about 15 steps and never uses a step of 0. For example,
			// a maximum of 30 gives a step of 2, while a maximum of 10 divides to 0 and falls back
			// to 1.
			volumeStepSize = maxStreamVolume / 15 != 0 ? maxStreamVolume / 15 : 1;
			Log.d("OnlineFullPlayerControll", "video resetVolumeBar mMaxVolume :" + maxStreamVolume
					+ " mVolumeStep:" + volumeStepSize + "  mCurrentVolume = "
					+ currentVolume);
			// Puts the current volume on a 0..10000 scale using integer arithmetic. For example,
			// volume 7 of a maximum of 15 gives 70000 / 15 = 4666.
			volumeProgress = 10000 * currentVolume / maxStreamVolume;
			// When muted, the level is forced to 0, but currentVolume keeps the real stream
			// volume.
			if (isVolumeOff) {
				setVolumeLevel(0);
			} else {
				setVolumeLevel(currentVolume);
			}
			if (volumeButton != null) {
				// The "on" icon needs both the unmuted flag and a non-zero stream volume. A volume
				// of 0 shows the "off" icon even when unmuted.
				if (!isVolumeOff && currentVolume != 0) {
					volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
				} else {
					volumeButton.setImageDrawable(getResources().getDrawable(
							R.drawable.mz_video_player_toast_ic_volume_off));
				}
			}
		}
	}

	private void initVolumeLevels() {
		brightnessLevel = PhoneUtils.getScreenBrightness(getContext());
		// A non-zero NetworkUtils.fileCount takes precedence over the system screen brightness as
		// the starting value.
		gestureStartValue = NetworkUtils.fileCount != 0 ? NetworkUtils.fileCount : brightnessLevel;
		// Maps the starting brightness from the 30..255 range onto a 0..10000 scale. For example,
		// 255 gives 10000, 30 gives 0, and 128 gives 10000 * 98 / 225 = 4355 after integer
		// division.
		adTimeRemaining = 10000 * (gestureStartValue - gestureMinValue) / (MAX_ALPHA - gestureMinValue);

		if (NetworkUtils.fileCount != 0 && !isLive()) {
			if (!isDiscoverReplayEnabled()) {
				updateTimeDisplay();
			}
		}
	}

	private void showControllerWithTips() {
		showPauseButtons();
		delayHideControl(5000);
		// The bitrate tip is shown only if the controls are visible and the bitrate has changed.
		if (isControlsShowing() && bitrateChanged) {
			showTip(true, false, false, bitrateLabel);
		}
	}

	private void hideControllerAll(boolean isSideDragged) {
		removeDelayHideControl();
		if (isPlaying() && bitrateChanged) {
			showTip(false, false, true, "");
		}
		showPlayButtons();
		// When the controls cannot auto-hide and no ad is showing, they are kept on screen.
		if (!canDelayHide() && !PlayerOutData.getInstance().isAdShowing()) {
			showController();
		}
	}

	/**
	 * While playing, this goes through setFullScreen(true), which hides controls and calls
	 * togglePlay. Otherwise it takes the onVideoSizeChanged path, which clears tips and calls
	 * restore.
	 */
	private void clickStartPause() {
		Log.d("OnlineFullPlayerControll", "video clickStartPause isPlaying = " + isPlaying());
		if (isPlaying()) {
			setFullScreen(true);
		} else {
			onVideoSizeChanged();
		}
	}

	@Override
	public void onVideoSizeChanged() {
		if (durationText != null && durationText.isShown()) {
			hideController();
		}
		hideTipsView3();
		hideViewBackground3();
		showControllerWithTips();
		if (eventListener != null) {
			eventListener.restore();
		}
	}

	@Override
	public void setFullScreen(boolean isSideDragged) {
		hideControllerAll(isSideDragged);
		if (eventListener != null) {
			eventListener.togglePlay(isSideDragged);
		}
	}

	@Override
	public void clearGameInfo() {
		if (eventListener != null) {
			eventListener.showControls();
		}
	}

	@Override
	public void showDiscover() {
		hidePlayerMenu();
		hideTvVarietyList();
		hideCachedListWidget2();
		hideGuideCtrlLayout();
		releaseTipState();
		hideVideoBitrateWidget2();
	}

	private void hideTipsView3() {
		Log.d("OnlineFullPlayerControll", "vidoe hideTipsView()");
		onPlayComplete();
		onError();
	}

	private void showOrHideMiniTopCtrl(boolean isShow) {
		Log.d("OnlineFullPlayerControll", "video showOrhideMiniTopCtrl isShow = " + isShow
				+ "  mMiniTopCtrlLy.isShown() = "
				+ adTopContainer.isShown()
				+ "  mVideoTipLy.isShown() = "
				+ videoTipLayout.isShown());
		if (isDiscoverReplayEnabled()) {
			if (detailVideoBackBtn != null) {
				detailVideoBackBtn.setVisibility(GONE);
			}
		} else {
			if (detailVideoBackBtn != null) {
				detailVideoBackBtn.setVisibility(VISIBLE);
			}
		}
		// The full screen button is not restored while the guide is showing or after playback has
		// ended.
		if (!guideShowing) {
			if (PlaybackManager.gestureDetector != PlaybackManager.PlayerState.ENDED
					&& fullscreenBtn != null && !fullscreenBtn.isShown()) {
				fullscreenBtn.setVisibility(VISIBLE);
			}
		}
		if (adTopContainer != null) {
			if (isShow) {
				// The isShown checks keep the show and hide animations from restarting on a view
				// that is already in that state.
				if (!adTopContainer.isShown()) {
					ControllerAnimator.showController(adTopContainer, true);
				}
			} else {
				if (adTopContainer.isShown()) {
					ControllerAnimator.hideController(adTopContainer, true);
				}
				if (maskImage != null && maskImage.isShown()) {
					maskImage.setVisibility(GONE);
				}
			}
		}
	}

	private void showOrHideMiniBottomCtrl(boolean isShow) {
		Log.d("OnlineFullPlayerControll", "showOrhideMiniBottomCtrl isshow = " + isShow);
		if (floatBottomControlLayout != null) {
			if (isShow) {
				if (!floatBottomControlLayout.isShown()) {
					ControllerAnimator.showController(floatBottomControlLayout, false);
				}
			} else {
				if (floatBottomControlLayout.isShown()) {
					ControllerAnimator.hideController(floatBottomControlLayout, false);
				}
			}
		}
	}

	private void showMiniPauseSeekLy2() {
		if (bitratePanel != null && !bitratePanel.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showMiniPauseSeekLy()");
			bitratePanel.setVisibility(VISIBLE);
		}
	}

	private void hideMiniPauseSeekLy2() {
		if (bitratePanel != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniPauseSeekLy()");
			bitratePanel.setVisibility(GONE);
		}
	}

	private void showMiniSwitchToFullBtn2() {
		if (floatToFullscreenBtn != null && !floatToFullscreenBtn.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showMiniSwitchToFullBtn()");
			floatToFullscreenBtn.setVisibility(VISIBLE);
		}
	}

	private void hideMiniSwitchToFullBtn2() {
		if (floatToFullscreenBtn != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniSwitchToFullBtn()");
			floatToFullscreenBtn.setVisibility(GONE);
		}
	}

	private void emptyActionOne() {

	}

	private void emptyActionTwo() {

	}

	private void enableActionButton() {
		actionButtonEnabled = true;
	}

	private void disableActionButton() {
		actionButtonEnabled = false;
	}

	// the action button is only shown while enabled and while the tip button is hidden
	private void updateActionButton() {
		if (actionButtonEnabled) {
			if (tipButton != null && tipButton.isShown()) {
				actionButton.setVisibility(GONE);
			} else if (actionButton != null && !actionButton.isShown()) {
				actionButton.setVisibility(VISIBLE);
			}
		} else if (actionButton != null && actionButton.isShown()) {
			actionButton.setVisibility(GONE);
		}
	}

	// places the ad count text at the top right, below the ad layout height
	private void showAdCountText() {
		// The guard ensures that only the first show configures the position and size and fires
		// onAdCountTextShown.
		if (adCountText != null && !adCountText.isShown()) {
			computeAdCountOffset();
			adCountText.setPosition(MoveTextview.Position.TOP_RIGHT);
			adCountText.setType(MoveTextview.SizeType.HEIGHT);
			adCountText.setHWidthValue(getResources()
					.getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height), 0);
			adCountText.setExtraLayoutParams();
			adCountText.setVisibility(VISIBLE);
			onAdCountTextShown();
		}
	}

	private void hideAdCountText() {
		// onAdCountTextHidden fires only when the text actually goes from shown to hidden.
		if (adCountText != null && adCountText.isShown()) {
			adCountText.setVisibility(GONE);
			onAdCountTextHidden();
		}
	}

	private void showAdLayout() {
		if (adContainer != null && !adContainer.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showAdvLy");
			adContainer.setVisibility(VISIBLE);
			onAdLayoutShown();
		}
		updateAdLayout();
		// The ad detail text appears only when isAdSkipShown is set. It is never hidden here.
		if (isAdSkipShown && adDetailText != null && !adDetailText.isShown()) {
			adDetailText.setVisibility(VISIBLE);
		}
		if (adBottomLayout != null && !adBottomLayout.isShown()) {
			adBottomLayout.setVisibility(VISIBLE);
		}
		// Ad playback switches the window's system bars to immersive mode.
		if (activity != null) {
			SystemBarUtils.setImmersive(activity.getWindow(), true);
		}
	}
}
