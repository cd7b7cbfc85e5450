/*
 * Adapts one object to four player interfaces so callers such as ControllerManager hold a single
 * player. Alongside the forwarding, it moves the shared PlaybackManager.playerState between
 * playing, paused, ad and stop states. When playInfo is set, it also starts or stops its progress
 * updates and play timer. bindData additionally records the video id in PlaybackManager before
 * forwarding.
 */
package com.meizu.media.video.tencent.player.controller;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.playerapi.PlaybackControl;
import com.meizu.media.video.playerapi.PlayerEventListener;
import com.meizu.media.video.playerapi.PlayerLayoutListener;
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.meizu.media.video.playerapi.PlayerStateListener;
import com.meizu.media.video.playerapi.PlayerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four player interfaces by forwarding each call to one of four delegates set in
 * setListeners. Until they are set, calls do nothing and queries return false or 0. start, pause
 * and stop also keep PlaybackManager.playerState in step.
 */
public class OnlineVideoPlayer implements
		PlaybackControl, PlayerView, PlayerLayoutListener, PlayerStateListener {

	private static String TAG = "OnlineVideoplayer";
	/**
	 * Optional; when set, start, pause, stop and seekTo also update its playback state and timers.
	 */
	private DanmukuGuidePrefs playInfo = null;
	/**
	 * The field names do not match their roles: viewListener serves PlayerLayoutListener calls,
	 * controlListener PlayerView, stateListener PlaybackControl and dataListener
	 * PlayerStateListener.
	 */
	private PlayerLayoutListener viewListener = null;
	private PlayerView controlListener = null;
	private PlaybackControl stateListener = null;
	private PlayerStateListener dataListener = null;

	public void setPlayInfo(DanmukuGuidePrefs playInfo) {
		this.playInfo = playInfo;
	}

	/**
	 * May be called again to swap delegates; passing null for one turns its calls into no-ops or
	 * false/0 results.
	 */
	public void setListeners(PlayerLayoutListener layoutListener,
			PlaybackControl control, PlayerStateListener dataListener,
			PlayerView playerView) {
		this.controlListener = playerView;
		this.viewListener = layoutListener;
		this.stateListener = control;
		this.dataListener = dataListener;
	}

	@Override
    public void start() {
        Log.d(TAG, "video VideoPlayer start()");
        // Ad states stay in the ad branch (ADV_PAUSE or ADV_PLAYING becomes ADV_PLAYING) and
        // PAUSED becomes PLAYING. Any other state becomes PLAYING only if the delegate already
        // reports playing, and is otherwise left unchanged.
        if (PlayerState.ADV_PAUSE == PlaybackManager.playerState
                || PlayerState.ADV_PLAYING == PlaybackManager.playerState) {
            PlaybackManager.playerState = PlayerState.ADV_PLAYING;
        } else if (PlayerState.PAUSED == PlaybackManager.playerState) {
            PlaybackManager.playerState = PlayerState.PLAYING;
        } else if (isPlaying()) {
            PlaybackManager.playerState = PlayerState.PLAYING;
        }
        // playInfo timers and callbacks are started before the delegate starts, and run even when
        // no stateListener is set.
        if (playInfo != null) {
            playInfo.setPlaybackState(3);
            playInfo.startProgressUpdate();
            playInfo.startPlayTimer();
            playInfo.onPlayStarted();
        }
        if (stateListener != null) {
            stateListener.start();
        }
    }

	@Override
    public void pause() {
        // Pausing happens only when the delegate reports canSeekForward, so with no stateListener
        // the call does nothing.
        if (canSeekForward()) {
            Log.d(TAG, "video pause()");
            // Already-paused states are skipped to avoid repeating the work. ADV_PLAYING becomes
            // ADV_PAUSE, and any other state becomes PAUSED.
            if (PlayerState.ADV_PAUSE != PlaybackManager.playerState
                    && PlayerState.PAUSED != PlaybackManager.playerState) {
                if (PlayerState.ADV_PLAYING == PlaybackManager.playerState) {
                    PlaybackManager.playerState = PlayerState.ADV_PAUSE;
                } else {
                    PlaybackManager.playerState = PlayerState.PAUSED;
                }
                if (playInfo != null) {
                    playInfo.setPlaybackState(2);
                    playInfo.stopProgressUpdate();
                    playInfo.stopPlayTimer();
                }
                if (stateListener != null) {
                    stateListener.pause();
                }
            }
        }
    }
	
	@Override
	public void stop() {
		// Guarded so repeated stops do nothing: the global state is set to STOP before the
		// delegate and playInfo are told.
		if (PlayerState.STOP != PlaybackManager.playerState) {
			PlaybackManager.playerState = PlayerState.STOP;
			Log.d(TAG, "video stop()");
			if (stateListener != null) {
				stateListener.stop();
			}
			if (playInfo != null) {
				playInfo.setPlaybackState(1);
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		return stateListener == null ? 0 : stateListener.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return stateListener == null ? 0 : stateListener.getDuration();
	}

	@Override
	public int getBufferPercentage() {
		return stateListener == null ? 0 : stateListener.getBufferPercentage();
	}

	@Override
	public void seekTo(int position) {
		// Progress updates and the play timer are restarted on every seek, whatever the current
		// player state.
		if (playInfo != null) {
			playInfo.startProgressUpdate();
			playInfo.startPlayTimer();
		}
		if (stateListener != null) {
			stateListener.seekTo(position);
		}
	}

	@Override
	public boolean isPlaying() {
		return stateListener != null && stateListener.isPlaying();
	}

	@Override
	public boolean isPrepared() {
		return stateListener != null && stateListener.isPrepared();
	}

	@Override
	public boolean isFullScreen() {
		return stateListener != null && stateListener.isFullScreen();
	}

	@Override
	public boolean canPause() {
		return stateListener != null && stateListener.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return stateListener != null && stateListener.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return stateListener != null && stateListener.canSeekForward();
	}

	@Override
	public void initView(Context context, boolean isFloat) {
		if (viewListener != null) {
			viewListener.initView(context, isFloat);
		}
	}

	@Override
	public void attachTo(ViewGroup parent) {
		if (viewListener != null) {
			viewListener.attachTo(parent);
		}
	}

	@Override
	public void setEventListener(PlayerEventListener listener) {
		if (viewListener != null) {
			viewListener.setEventListener(listener);
		}
	}

	@Override
	public void setProgressListener(PlayerProgressListener listener) {
		if (controlListener != null) {
			controlListener.setProgressListener(listener);
		}
	}

	@Override
	public void bindData(JSONObject data) {
	    try {
            // Records the "vid" value as PlaybackManager's last key; if the key is missing, the
            // JSONException is printed, lastKey keeps its old value, and the data is still
            // forwarded.
            PlaybackManager.getInstance().lastKey =data.getString("vid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
		if (viewListener != null) {
			viewListener.bindData(data);
		}
	}

	@Override
	public void setOrientation(int orientation) {
		if (viewListener != null) {
			viewListener.setOrientation(orientation);
		}
	}

	@Override
	public void showLayer() {
		if (viewListener != null) {
			viewListener.showLayer();
		}
	}

	@Override
	public void hideLayer() {
		if (viewListener != null) {
			viewListener.hideLayer();
		}
	}

	@Override
	public void setAlpha(float alpha) {
		if (viewListener != null) {
			viewListener.setAlpha(alpha);
		}
	}

	@Override
	public boolean isReady() {
		return dataListener != null && dataListener.isReady();
	}

	@Override
	public boolean isEnabled() {
		return dataListener != null && dataListener.isEnabled();
	}

	@Override
	public void reset() {
		if (dataListener != null) {
			dataListener.reset();
		}
	}

	@Override
	public void setScaleMode(int mode) {
		if (controlListener != null) {
			controlListener.setScaleMode(mode);
		}
	}

	@Override
	public void setVideoSize(float x, float y) {
		if (controlListener != null) {
			controlListener.setVideoSize(x, y);
		}
	}

	@Override
	public void show() {
		if (controlListener != null) {
			controlListener.show();
		}
	}

	@Override
	public boolean isLoaded() {
		return controlListener != null && controlListener.isLoaded();
	}

	@Override
	public void release() {
		if (controlListener != null) {
			controlListener.release();
		}
	}

	@Override
	public void setMuted(boolean muted) {
		if (controlListener != null) {
			controlListener.setMuted(muted);
		}
	}

	@Override
	public void applyConfig(JSONObject config) {
		if (controlListener != null) {
			controlListener.applyConfig(config);
		}
	}

	@Override
	public int getState() {
		// Returns 0 when no PlayerView delegate is set; ControllerManager reads this value as the
		// current position.
		return controlListener == null ? 0 : controlListener.getState();
	}
}
