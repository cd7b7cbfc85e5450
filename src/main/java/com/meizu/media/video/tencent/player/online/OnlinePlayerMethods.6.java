package com.meizu.media.video.tencent.player.online;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.util.Log;
import android.widget.Toast;

import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.absmethod.AbstractPlayerHelper;
import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.callback.PlayerCallback;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.tencent.feedpage.ui.videofeedpage.FeedpagePlayerController;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.ChannelProgramDetailWholeListFragment;
import com.meizu.media.video.tencent.player.controller.ControllerManager;
import com.meizu.media.video.player.api.PlayerEventListener;
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePlayerMethods extends AbstractPlayerHelper implements PlayerCallback {

	private static String TAG = "OnlinePlayerMethods";
	private PlaybackState playbackState;
	private ChannelProgramDetailBean programDetailBean;
	private boolean isPrepared;
	private String channelId;
	private String errorMessage;
	private FeedPageCallbacks.LifecycleCallback lifecycleCallback;
	private MediaSession mediaSession;
	private ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = null;

	private SharedPreferences preferences = null;

	private Activity activity = null;

	private BaseControllerLayout controllerLayout = null;

	private RemotePlayBean remotePlayBean = null;

	private ControllerEventListener controlListener = null;

	private ScaledResources scaledResources = (ScaledResources) ScaledResources.getInstance();

	private ControllerManager mLoader = null;

	private JSONObject adInfo = null;
	private Toast toast = null;

	private boolean isStarted = false;
	private boolean hasFormat = false;
	private boolean isPaused = false;
	private boolean hasSeekPosition = false;
	private boolean isReleased = false;
	private boolean isFirstLoad = true;
	private boolean isSeeking = false;
	private boolean isStopped = false;
	private boolean hasPlayError = false;
	private boolean isInBackground = false;
	private boolean isBufferStalled = false;
	private boolean isPendingPause = false;

	private boolean hasNextChannel = false;
	private boolean isChannelDetailPage = false;
	private boolean isPlaybackPaused = false;
	private boolean isSwitching = false;

	private boolean hasAdInfo = false;
	private boolean waitingForPlay = false;
	private boolean isUserPaused = false;

	private boolean isEpisodeChanged = false;
	private boolean isPostrollAd = false;
	private boolean isAdStarted = false;

	private int mRetryCount = 0;
	private int currentPageIndex = 0;
	private int bufferingCount = 0;
	private int lastPosition = 0;
	private int adRetryCount = 0;
	private int resumePosition = 0;

	private long preRollDuration = 0;
	private long preRollSkipTime = 0;
	private long midRollDuration = 0;
	private long midRollSkipTime = 0;
	private long postRollDuration = 0;
	private long postRollSkipTime = 0;

	private int bitrateIndex = 2;
	private Map<Integer, Integer> bitrateMap = new HashMap<Integer, Integer>();

	public ArrayList<PlaybackManager.StreamInfo> playList = new ArrayList<PlaybackManager.StreamInfo>();

	private PlayerHandler handler = new PlayerHandler(TencentApplication.getContext());

	class ControllerEventListener implements PlayerProgressListener, PlayerEventListener {

		@Override
		public void onCachingPercentUpdate(int percent) {
			Log.d(TAG, "video onCachingPercentUpdate percent = " + percent);
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			if (width > 0 && height > 0) {
				Log.d(TAG, "video onVideoSizeChanged width = " + width + "  height = " + height);
			}
		}

		@Override
		public void onBufferUpdate(int arg0) {
			Log.d(TAG, "video onMidAdStartCountdown() countDownMilsec = " + arg0);
			// This flag is read and cleared by the next onFullScreenChanged call, so it affects
			// one ad start only.
			isEpisodeChanged = true;
			if (controllerLayout != null) {
				controllerLayout.setSpeed(arg0);
			}
		}

		@Override
		public void onComplete2() {
			Log.d(TAG, "video onQualitySwitchFinished()");
			VideoPlayerData.getInstance().bitrate = bitrateIndex;
			PreferenceUtils.setBitrate(preferences, bitrateIndex);
			if (controllerLayout != null) {
				controllerLayout.showVipTip();
			}
		}

		@Override
		public void onEnd() {
			// Clearing hasFormat sends later errors and buffer starts back through the
			// shouldStop() check.
			hasFormat = false;
			if (controllerLayout != null) controllerLayout.hideDiscover();
			if (toast != null) {
				toast.show();
			}
		}

		@Override
		public void onFullScreenChanged(int arg0, boolean arg1) {
			Log.d(TAG, "video onAdBegin: " + arg0 + " isTrueview = " + arg1);
			if (lifecycleCallback != null) {
				lifecycleCallback.onPause();
			}
			isAdStarted = true;
			hideLoadingView();
			PlaybackManager.playerState = PlaybackManager.PlayerState.ADV_PLAYING;
			VideoPlayerData.getInstance().playCount = 0;
			// adCount is one-based, e.g. index 0 gives 1. playCount stays 0 during ads until
			// onPrepared sets it to 1.
			VideoPlayerData.getInstance().adCount = arg0 + 1;
			updatePlayInfo();
			if (hasAdInfo && adInfo != null && controllerLayout != null) {
				controllerLayout.setRecommendInfo(adInfo);
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("index", arg0);
				obj.put("isResume", false);
				obj.put("isTrueview", false);
				obj.put("isTencent", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (controllerLayout != null) {
				// The ad info is shown unless the player should exit after play. A preceding
				// onBufferUpdate overrides that exit for this one ad start.
				if (!shouldExitAfterPlay() || isEpisodeChanged) {
					controllerLayout.setAdInfo(obj);
				} else {
					pausePlayback(false);
					exitPlayer();
				}
			}
			isEpisodeChanged = false;
		}

		@Override
		public void onRetry() {
			Log.d(TAG, "video onQualitySwitchFailed()");
			// The bitrate reverts to the last value stored in VideoPlayerData, and that value is
			// persisted again.
			bitrateIndex = VideoPlayerData.getInstance().bitrate;
			PlayerOutData.getInstance().setScreenMode(bitrateIndex);
			PreferenceUtils.setBitrate(preferences, bitrateIndex);
			if (controllerLayout != null) controllerLayout.hideVipTip();
		}

		@Override
		public void onTrackSelected(Map<Integer, Integer> arg0, int arg1) {
			Log.d(TAG, "video onBitrateInfo realIndex = " + arg1 + "  bitrates = " + arg0);
			bitrateMap = arg0;
			bitrateIndex = arg1;
			int mode = arg1;
			// With a single bitrate on offer, that one is used
			if (arg0 != null && arg0.size() == 1) {
				// A one-entry map can hold only one of these keys, so the check order never
				// matters. If the single key is none of 2, 3 or 4, mode stays arg1.
				if (arg0.containsKey(2)) mode = 2;
				if (arg0.containsKey(4)) mode = 4;
				if (arg0.containsKey(3)) mode = 3;
			}
			PlayerOutData.getInstance().setPlayMode(mode);
			VideoPlayerData.getInstance().bitrate = mode;
		}

		@Override
		public void onMessage(int type, String msg) {
			Log.d(TAG, "video onError what:" + type + " info: " + msg);
			PlaybackManager.playerState = PlaybackManager.PlayerState.ERROR;
			// When shouldStop() holds and no format has arrived, playback stops with no error
			// shown. With a format, only type 1013 is acted on, and other types just leave the
			// state at ERROR.
			if (shouldStop() && !hasFormat) {
				stopPlayback(false, false);
			} else if (hasFormat) {
				if (type == 1013) {
					pausePlayback(true);
					stopProgressTimer();
					PlaybackManager.playerState = PlaybackManager.PlayerState.CACHEDERROR;
					errorMessage = getPlayerResources().getString(R.string.local_play_error);
					if (handler != null) {
						// Removing pending message 5 before sending it keeps at most one queued,
						// so repeated errors show the message once.
						handler.removeMessages(5);
						handler.sendEmptyMessage(5);
					}
				}
			} else {
				pausePlayback(true);
				if (type == 1010) {
					PlaybackManager.playerState = PlaybackManager.PlayerState.NOCOPYRIGHT;
					showErrorMessage(TencentApplication.getContext().getResources().getString(R.string.video_no_copyright), false);
				} else {
					// Allows two retries per failure run (index 0 to 1, then 1 to 2). The third
					// failure resets the index to 0 and shows the error. onPrepared also resets
					// it, so only consecutive failures count.
					if (currentPageIndex < 2) {
						currentPageIndex++;
						retryPlay();
					} else {
						currentPageIndex = 0;
						PlaybackManager.playerState = PlaybackManager.PlayerState.ERROR;
						showPlayError(getPlayerResources().getString(R.string.online_player_cannot_paly));
					}
				}
			}
		}

		@Override
		public void onPrepared() {
			Log.d(TAG, "video onBeingPlay()");
			if (shouldStop() && !hasFormat) {
				stopPlayback(false, false);
			} else {
				if (lifecycleCallback != null) {
					lifecycleCallback.onPause();
				}
				// All retry and buffering counters restart here, so later failures are counted
				// from zero.
				adRetryCount = 0;
				mRetryCount = 0;
				hasPlayError = false;
				isBufferStalled = false;
				currentPageIndex = 0;
				bufferingCount = 0;
				resumePosition = getCurrentPosition();
				VideoPlayerData.getInstance().playCount = 1;
				PlaybackManager.playerState = PlaybackManager.PlayerState.PLAYING;
				startProgressTimer();
				hideLoadingView();
				resetBufferingState();
				if (controllerLayout != null) controllerLayout.onBufferUpdate();
				if (mLoader != null) {
					// retryCount 1 maps to 1.25f, 2 maps to 1.5f, and any other value maps to
					// 1.0f.
					mLoader.onSlide((PlaybackManager.getInstance().retryCount == 1) ? 1.25f : ((PlaybackManager.getInstance().retryCount == 2) ? 1.5f : 1.0f));
				}
				refreshControllerState();
				updatePlayInfo();
				updateSessionPlaying();
				waitingForPlay = false;
			}
		}

		@Override
		public void onBitrateInfoEnd(int count) {
			Log.d(TAG, "video onAdEnd count = " + count);
			adInfo = null;
			if (controllerLayout != null) {
				controllerLayout.setBufferProgress(count);
			}
			PlaybackManager.playerState = PlaybackManager.PlayerState.PLAYING;
		}

		@Override
		public void onAdInfoUpdate(JSONObject object) {
			adInfo = object;
			// The state is forced to ADV_PLAYING only from a non-ad state, so an ADV_PAUSE set
			// earlier is kept.
			if (PlaybackManager.playerState != PlaybackManager.PlayerState.ADV_PLAYING
					&& PlaybackManager.playerState != PlaybackManager.PlayerState.ADV_PAUSE) {
				PlaybackManager.playerState = PlaybackManager.PlayerState.ADV_PLAYING;
			}
			if (object != null) {
				isPostrollAd = object.optBoolean("isPostrollAd", false);
				boolean isMidAd = object.optBoolean("isMidAd", false);
				long adDuration = object.optLong("adDuration", 0L);
				int count = object.optInt("count", 0);
				// The mid-roll flag is checked first, so an object flagged both mid and postroll
				// is stored as mid-roll while isPostrollAd is still set. Skip time is duration
				// minus count * 1000, e.g. adDuration 30000 and count 5 give 25000.
				if (isMidAd) {
					midRollDuration = adDuration;
					midRollSkipTime = adDuration - count * 1000;
				} else if (isPostrollAd) {
					postRollDuration = adDuration;
					postRollSkipTime = adDuration - count * 1000;
				} else {
					preRollDuration = adDuration;
					preRollSkipTime = adDuration - count * 1000;
				}
			}
			if (controllerLayout != null) {
				controllerLayout.setRecommendInfo(object);
			}
		}

		@Override
		public void onBufferStart(int arg0) {
			if (!hasFormat && shouldStop()) {
				stopPlayback(false, false);
			} else {
				PlaybackManager.playerState = PlaybackManager.PlayerState.LOADING;
				if (controllerLayout != null) controllerLayout.onPause5();
				bufferingCount++;
				// The counter runs 1, 2, 3 and then wraps to 0, so it stays within 0..2.
				// onBufferEnd and onPrepared also zero it.
				if (bufferingCount > 2) {
					bufferingCount = 0;
				}
			}
		}

		@Override
		public void onBufferEnd() {
			bufferingCount = 0;
			resetBufferingState();
			// A buffer end does not move a user-paused player back to PLAYING or hide its loading
			// view.
			if (controllerLayout == null || !controllerLayout.isUserPaused()) {
				PlaybackManager.playerState = PlaybackManager.PlayerState.PLAYING;
				if (controllerLayout != null) {
					controllerLayout.hideLoading();
				}
			}
		}

		@Override
		public void onStart() {
			Log.d(TAG, "video onLandingViewClosed()");
			PlayerOutData.getInstance().setFocus(false);
			// The white_80 status bar colour is used only when the bar is not immersive, the
			// screen is portrait, there is no multi-window, and isBeforeFlyme5() is false. Every
			// other case clears the dark flag.
			if (!StatusBarHelper.isImmersive() && !isLandscape() && !isInMultiWindow()) {
				if (!CommonUtil.isBeforeFlyme5()) {
					StatusBarHelper.setStatusBarColor(activity, getPlayerResources().getColor(R.color.white_80_color));
				} else {
					StatusBarHelper.setStatusBarDark(activity, false);
				}
			} else {
				StatusBarHelper.setStatusBarDark(activity, false);
			}
		}

		@Override
		public void onProgress(long arg0) {
			mRetryCount = (int) arg0 * 1000;
			hasSeekPosition = true;
			SLoginHelper mLoginHelper = getLoginHelper();
			// Refresh the login at most three times in a row before giving up
			if (mLoginHelper != null && mLoginHelper.isVip() && adRetryCount <= 2) {
				adRetryCount++;
				pausePlayback(true);
				mLoginHelper.addListener(loginListener);
				mLoginHelper.refreshLogin();
				// The reload is posted to the handler, so it runs after this callback returns
				// rather than inside it.
				if (handler != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							updateLoginView();
							reloadPlayback();
						}
					});
				}
			} else {
				// Reached for non-VIP users or once the refresh limit is used up. The counter
				// resets so the next run gets three tries again.
				adRetryCount = 0;
				refreshLoginState(true);
			}
		}

		@Override
		public void onStop3() {
			Log.d(TAG, "video onComplete()");
			VideoPlayerData.getInstance().playPositionEntity.setPosition(getDuration());
			isPaused = true;
			// Both indices are read before currentIndex is advanced, so onEpisodeChanged receives
			// the old and new positions.
			int prevPosition = VideoPlayerData.getInstance().currentIndex;
			pausePlayback(true);
			int prevIndex = VideoPlayerData.getInstance().lastIndex;
			if (controllerLayout != null) {
				controllerLayout.setBtnState(false);
			}
			// On the feed page, completion only notifies the lifecycle callback. There is no
			// automatic advance.
			if (controllerLayout instanceof FeedpagePlayerController) {
				if (lifecycleCallback != null) {
					lifecycleCallback.onStart();
				}
			} else {
				// While lastIndex is before the last entry video, history is saved on every
				// completion. Past that point it is saved only when advancing within programList.
				if (VideoPlayerData.getInstance().lastIndex < OnlineDetailDataManager.getInstance().getEntryVideoCount(channelId) - 1) {
					saveHistory();
					if (prevPosition < VideoPlayerData.getInstance().programList.size() - 1) {
						VideoPlayerData.getInstance().currentIndex++;
						VideoPlayerData.getInstance().onPlayIndexChanged();
						loadCurrentPlayItem();
						if (currentPlayItem != null) {
							setPlayItem(currentPlayItem);
							if (shouldExitAfterPlay()) {
								exitPlayer();
							} else {
								startPlayItem(currentPlayItem);
							}
						} else {
							showErrorMessage(TencentApplication.getContext().getResources().getString(R.string.online_player_no_video_source), false);
						}
					} else {
						// Moving past the end of programList goes to the next program, so the
						// reported previous index is bumped to match.
						prevIndex++;
						if (shouldExitAfterPlay()) {
							exitPlayer();
						} else {
							playNextProgram(true);
						}
					}
					onEpisodeChanged(VideoPlayerData.getInstance().currentIndex, prevIndex);
				} else {
					if (prevPosition < VideoPlayerData.getInstance().programList.size() - 1) {
						saveHistory();
						VideoPlayerData.getInstance().currentIndex++;
						VideoPlayerData.getInstance().onPlayIndexChanged();
						loadCurrentPlayItem();
						if (currentPlayItem != null) {
							setPlayItem(currentPlayItem);
							if (shouldExitAfterPlay()) {
								exitPlayer();
							} else {
								startPlayItem(currentPlayItem);
							}
						} else {
							showErrorMessage(TencentApplication.getContext().getResources().getString(R.string.online_player_no_video_source), false);
						}
						onEpisodeChanged(VideoPlayerData.getInstance().currentIndex, prevIndex);
					}
					else if (!isFullScreen() && activity != null && activity instanceof ChannelProgramDetailActivity && hasNextChannel && isChannelDetailPage) {
						isPlaybackPaused = true;
						EventCast.getInstance().post(ChannelProgramDetailWholeListFragment.class, "startSortVideo");
					} else {
						// The timer and media session are stopped before either exiting or marking
						// the state ENDED.
						stopProgressTimer();
						updateSessionStopped();
						if (shouldExitAfterPlay()) {
							if (controllerLayout != null) exitPlayer();
						} else {
							PlaybackManager.playerState = PlaybackManager.PlayerState.ENDED;
							if (controllerLayout != null) controllerLayout.setPlaying(true);
						}
					}
				}
			}
		}

	}

}
