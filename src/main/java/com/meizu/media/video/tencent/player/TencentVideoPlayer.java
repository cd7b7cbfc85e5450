/*
 * Wraps a TVK SDK media player behind the app's playback, view, layout and state interfaces, as a
 * singleton that is rebuilt after teardown. initView creates the video view and player and
 * registers the SDK callbacks, attachTo puts the view into a host layout, bindData reads a JSON
 * config and opens the stream, and hideLayer tears everything down. SDK callbacks update the
 * shared playState code and the ad flags, then forward events to eventListener and
 * progressListener. Each ad start wraps that ad's view in an ADEventProxy held weakly, which show,
 * showLayer and the ad listener use to send app events. Nothing is attached or opened unless
 * initView has created the view and player first.
 */
package com.meizu.media.video.tencent.player;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.playerapi.PlaybackControl;
import com.meizu.media.video.playerapi.PlayerEventListener;
import com.meizu.media.video.playerapi.PlayerLayoutListener;
import com.meizu.media.video.playerapi.PlayerProgressListener;
import com.meizu.media.video.playerapi.PlayerStateListener;
import com.meizu.media.video.playerapi.PlayerView;
import com.meizu.media.video.tencent.download.DownloadManager;
import com.meizu.media.video.tencent.player.definition.VideoDefinition;
import com.tencent.ads.ADEvent;
import com.tencent.ads.ADEventListener;
import com.tencent.ads.view.AdView;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.player.meizu.TencentApplication;
import com.tencent.qqlive.player.meizu.report.SReportHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentVideoPlayer implements PlaybackControl, PlayerView, PlayerLayoutListener, PlayerStateListener {
	/**
	 * Holder idiom: the JVM creates the first instance when getInstance first touches this class.
	 */
	private static class InstanceHolder {
		static TencentVideoPlayer instance = new TencentVideoPlayer();
	}

	/**
	 * hideLayer nulls the holder field, so the next call here builds a fresh instance with no view
	 * or player.
	 */
	public static TencentVideoPlayer getInstance() {
		if (InstanceHolder.instance == null)
			InstanceHolder.instance = new TencentVideoPlayer();
		return InstanceHolder.instance;
	}

	/**
	 * Receives most player and ad events; every use in this class checks it for null first.
	 */
	private PlayerEventListener eventListener;
    private PlayerProgressListener progressListener;
	private ViewGroup anchorViewGroup;

	// 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 ad, 7 stopped, 8 released
	private int playState = 0;
	/**
	 * Set by seekTo and cleared by seek-complete or prepared; while it is true, info code 22 is
	 * not forwarded as onPause.
	 */
	private boolean seeking = false;
	
	/**
	 * Flipped by reset, which uses it to choose the VR view pattern.
	 */
	private boolean isReady = false;
	/**
	 * Written by the mid-roll and post-roll ad callbacks and copied into the ad JSON;
	 * postrollAdPlaying also suppresses app event 6 in the ad listener.
	 */
	private boolean midAdPlaying = false;
	private boolean postrollAdPlaying = false;
	/**
	 * Duration from the most recent pre-roll, mid-roll or post-roll callback, copied into the ad
	 * JSON.
	 */
	private long adDuration = 0;
	/**
	 * Last mid-ad countdown second reported, so repeated callbacks within one second send one
	 * update.
	 */
	private int lastCountdownSeconds = -1;
	/**
	 * Taken from the net video info and handed to onProgress when the permission timeout fires.
	 */
	private long prePlayTime = 0;
	
	/**
	 * Overwritten by bindData's mapping; a value of 3 makes onNetVideoInfo offer only the current
	 * definition.
	 */
	int playType = 2;
	/**
	 * Both ids come from bindData and feed the download lookup, the report-map key and the error
	 * report.
	 */
	private String vid = null;
	private String aid = null;
	
	//腾讯播放器参数初始化
	private TVK_IProxyFactory mProxyFactory = null;		//SDK代理工厂类
	private TVK_IMediaPlayer mVideoPlayer = null;		//TVK播放器
	
	private IVideoViewBase mVideoView = null; 			//对播放器外观的描述
	private TVK_UserInfo mUserInfo = null;              //用户信息
	private TVK_PlayerVideoInfo mPlayerInfo = null;     //视频信息
	/**
	 * Filled by recordDefinition with equal key and value (1 to 5) and cleared on each net video
	 * info callback.
	 */
	private Map<Integer , Integer> definitionMap = new HashMap<>();	//清晰度
	
	private ADEventListener mADEventListener;   //广告监听
    /**
     * Replaced at every ad start; if the proxy is collected or no ad has started, show and
     * showLayer do nothing.
     */
    private WeakReference<ADEventListener> mAdEventListenerRef;

    /**
     * Last ad summary built by the ad listener; resent on pre-ad prepared and mid-ad end, and
     * cleared by info code 23 and mid-ad completion.
     */
    private JSONObject mAdJson = null;

	@Override
	public boolean isReady() {
		return isReady;
	}

	/** True while an opened video prepares (play state 1). */
	public boolean isLoading() {
		return playState == 1;
	}

	@Override
	public boolean isEnabled() {
		// False until initView has created a view, otherwise the view's VR-enable state.
		return mVideoView == null ? false : mVideoView.isVrEnable();
	}

	@Override
	public void reset() {
		// Example: isReady false gives type 2 and the flag becomes true; the next call gives type
		// 1 and false. The flag flips even with no view.
		int type = !isReady ? 2 : 1;
		isReady = !isReady;
		if (mVideoView != null) {
			mVideoView.setVrViewPattern(type);
		}
	}

	@Override
	public void setProgressListener(PlayerProgressListener listener) {
		this.progressListener = listener;
	}

	@Override
	public void setScaleMode(final int scaleSize) {
		// A scaleSize of 1 sets axis mode 1 and reports "full"; any other value sets mode 0 and
		// reports "adaptation". mVideoView is used without a null check, so initView must have
		// run.
		String type = "adaptation";
		if(scaleSize == 1) {
			mVideoView.setXYaxis(1);
			type = "full";
		} else if(scaleSize == 2) {
			mVideoView.setXYaxis(0);
		} else {
			mVideoView.setXYaxis(0);
		}
		StatsProxy.getInstance().reportTriple("播放页", "v_click_windowsize_player", type);
	}

	@Override
	public void setVideoSize(float scaleX, float scaleY) {
		if (mVideoView != null) {
			// The third argument passed to doRotate is always -1; with no view this does nothing.
			mVideoView.doRotate(scaleX, scaleY, -1);
		}
	}

	@Override
	public void show() {
		// Sends app event 1 with no message through the current ad proxy.
		if (mAdEventListenerRef != null) {
			ADEventListener listener = mAdEventListenerRef.get();
			if (listener != null)
				listener.onEvent(ADEvent.createAppEvent(1, null));
		}
	}

	@Override
	public boolean isLoaded() {
		// Reports whether the SDK shows its mid-ad page; false with no player.
		return mVideoPlayer == null ? false : mVideoPlayer.isAdMidPagePresent();
	}

	@Override
	public void release() {
		// Only removes the mid-ad page; the player itself is released by release3 and hideLayer.
		if (mVideoPlayer != null)
			mVideoPlayer.removeAdMidPagePresent();
	}

	@Override
	public void setMuted(boolean muted) {
		// Hands the flag to the SDK as the skip-ad result; no other call is made here.
		if (mVideoPlayer != null)
			mVideoPlayer.onSkipAdResult(muted);
	}

	@Override
	public void applyConfig(JSONObject jsonObject) {
		boolean isVip = false;
		String cookie = "";
		String openId = "";
		String accessToken = "";
		String appId = "";
		
		// Keys are read in order, so when one is missing the exception stops the block and it and
		// all later values keep their defaults.
		try {
			isVip = jsonObject.getBoolean("isvip");
			cookie = jsonObject.getString("cookie");
			openId = jsonObject.getString("openId");
			accessToken = jsonObject.getString("accessToken");
			appId = jsonObject.getString("appId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reuses the user info built by bindData when present; the new data reaches the SDK only
		// if a player exists.
		if(mUserInfo == null)
			mUserInfo = new TVK_UserInfo();
		
		mUserInfo.setLoginCookie(cookie);
		mUserInfo.setVip(isVip);
		mUserInfo.setOpenApi(openId, accessToken, appId, "");
		
		if(mVideoPlayer != null)
			mVideoPlayer.updateUserInfo(mUserInfo);
	}

	@Override
	public void initView(Context context, boolean arrive) {
		// A null factory leaves everything untouched, including playState.
		mProxyFactory = TVK_SDKMgr.getProxyFactory();
		Log.d("VideoPlayer", "video initVideoview mfactory = " + mProxyFactory);
		if (mProxyFactory != null) {
			playState = 0;
			// The view and player are built only once; a later call just resets playState to 0.
			// arrive picks a 360-degree VR view with VR turned on.
			if (mVideoView == null) {
				if (arrive) {
					mVideoView = mProxyFactory.createVideoView_Vr_360(context);
					mVideoView.setVREnable(true);
				} else {
					mVideoView = mProxyFactory.createVideoView (context);
				}
				mVideoPlayer = mProxyFactory.createMediaPlayer(context, mVideoView);
				// Callbacks are registered once per player, straight after it is created.
				bindPlayerListeners();
			}
		}
	}

	@Override
	public void attachTo(ViewGroup anchorView) {
		// The anchor is stored even when no view exists yet, so hideLayer can still clear it.
		this.anchorViewGroup = anchorView;
		View view = (View) mVideoView;
		Log.d("VideoPlayer", "video addVideoviewAnchor mParamViewGroup = " + anchorViewGroup);
		if (view != null && anchorViewGroup != null) {
			anchorViewGroup.removeAllViews();
			// A View can have only one parent, and addView throws IllegalStateException otherwise,
			// so the view leaves any previous container first.
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null){
			    parent.removeView(view);
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
					);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// Index 0 puts the video below any other child later added to the anchor.
			anchorViewGroup.addView(view, 0, layoutParams);
		}
	}

	@Override
	public void setEventListener(PlayerEventListener l) {
		this.eventListener = l;
	}

	@Override
	public void bindData(JSONObject jsonObject) {

		boolean isVip = false;
		String cookie = "";
		String openId = "";
		String accessToken = "";
		String appId = "";
		int startPos = 0;
		String formate;
		formate = null;
		
		Log.d("VideoPlayer", "video playVideo jsonObject = " + jsonObject);
		
		// Keys are read in order; the first missing key skips the rest, so a missing "startpos"
		// leaves startPos 0 and formate null, while vid, aid and playType keep their earlier
		// values.
		try {
			isVip = jsonObject.getBoolean("isvip");
			cookie = jsonObject.getString("cookie");
			openId = jsonObject.getString("openId");
			accessToken = jsonObject.getString("accessToken");
			appId = jsonObject.getString("appId");
			vid = jsonObject.getString("vid");
			aid = jsonObject.getString("aid");
			playType = jsonObject.getInt("playtype");
			startPos = jsonObject.getInt("startpos");
			formate = VideoDefinition.getDefinitionName(jsonObject.getInt("bitrate"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The download record is only logged; it does not change what is opened.
		IDownloadRecord record = DownloadManager.getInstance().getDownloadManager().queryDownload(vid, formate);
		Log.d("VideoPlayer", "video playVideo record = " + record);
		if (record == null) {
			Log.d("VideoPlayer", "video playVideo no cached");
		}

		// Example: a playtype of 1 becomes 3; 2, 4 and any other value become 2.
		if (playType == 1) {
			playType = 3;
		} else if (playType == 2) {
			playType = 2;
		} else if (playType == 4) {
			playType = 2;
		} else {
			playType = 2;
		}

		// A new user info is built on every open, replacing any set by applyConfig.
		mUserInfo = new TVK_UserInfo();
		mUserInfo.setLoginCookie(cookie);
		mUserInfo.setVip(isVip);
		mUserInfo.setOpenApi(openId, accessToken, appId, "");
		mPlayerInfo = new TVK_PlayerVideoInfo(playType, vid, "");
		String mJsonKey = "rsqJson@" + vid;
		// The report JSON is looked up under "rsqJson@" plus vid and is null when the shared map
		// is missing or lacks the key.
		String mPlayerRSQJsonMap = (ConstansBean.sCpVidRsqJsonMap != null && ConstansBean.sCpVidRsqJsonMap.containsKey(mJsonKey)) ? (String) ConstansBean.sCpVidRsqJsonMap.get(mJsonKey) : null;
		Map<String, String> getTenCentNormalMap = SReportHelper.getInstance().getPlayerTenCentNormalMap(mPlayerRSQJsonMap);
		if (getTenCentNormalMap != null) {
			Log.d("VideoPlayer", "video playVideo getTenCentNormalMap = " + getTenCentNormalMap.toString());
		}

		mPlayerInfo.setReportInfoMap(getTenCentNormalMap);

		// Marked preparing before the open call, even when there is no player to open.
		playState = 1;
		boolean isSucceed = false;
		// The skip-ad result sent to the SDK equals the VIP flag.
		if (isVip) {
			isSucceed = true;
		}

		Log.d("VideoPlayer", "video playVideo mPlayType = " + playType + "  formate = " + formate + "  isSucceed = " + isSucceed);
		if (mVideoPlayer != null) {
			mVideoPlayer.onSkipAdResult(isSucceed);
			mVideoPlayer.setLoopback(false);
			// formate may be null when the JSON lacked "bitrate"; the last argument is always 0.
			mVideoPlayer.openMediaPlayer(TencentApplication.getContext(), mUserInfo, mPlayerInfo, formate, startPos, 0);
		} else {
			Log.d("VideoPlayer", "video playVideo mVideoPlayer null");
		}
	}

	@Override
	public void setOrientation(final int definition) {
		if (mVideoPlayer != null) {
			mVideoPlayer.switchDefinition(VideoDefinition.getDefinitionName(definition));
		}
	}

	@Override
	public void showLayer() {
		// Sends app event 3 with no message through the current ad proxy.
		if (mAdEventListenerRef != null) {
			ADEventListener listener = mAdEventListenerRef.get();
			if (listener != null)
				listener.onEvent(ADEvent.createAppEvent(3, null));
		}
	}

	@Override
	public void hideLayer() {
		Log.d("VideoPlayer", "video onlifeCycleOndestroy");
		stop();
		release3();
		
		if (mVideoPlayer != null) 
			mVideoPlayer.removeAllListener();
		
		if (anchorViewGroup != null)
			anchorViewGroup.removeAllViews();
		
		mVideoPlayer = null;
		mProxyFactory = null;
		mVideoView = null;
		mUserInfo = null;
		mPlayerInfo = null;
		
		eventListener = null;
		progressListener = null;
		anchorViewGroup = null;
		mADEventListener = null;
        mAdEventListenerRef = null;
		InstanceHolder.instance = null;
	}

	@Override
	public void setAlpha(float ratio) {
		Log.d("VideoPlayer", "video setPlaySpeedRatio ratio = " + ratio);
		if (mVideoPlayer != null) {
			mVideoPlayer.setPlaySpeedRatio(ratio);
		}
	}

	@Override
	public void start() {
		Log.d("VideoPlayer", "video start()");
		// Clears the shared muted flag before starting; playState becomes 3 even when no player
		// exists.
		PlayerOutData.getInstance().setMuted(false);
		if (mVideoPlayer != null) 
			mVideoPlayer.start();
		playState = 3;
	}

	@Override
	public void pause() {
		Log.d("VideoPlayer", "video pause()");
		
		if(mVideoPlayer != null)
			mVideoPlayer.pause();
		
		// playState changes whether or not a player exists.
		playState = 4;
	}// 暂停

	@Override
	public void stop() {
		Log.d("VideoPlayer", "video stop()");
		if(mVideoPlayer != null)
			mVideoPlayer.stop();

		playState = 7;
	}

	/**
	 * Releases the SDK player and marks state 8 but keeps the reference; hideLayer is what nulls
	 * it.
	 */
	public void release3() {
		Log.d("VideoPlayer", "video release()");
		if(mVideoPlayer != null)
			mVideoPlayer.release();
		playState = 8;
	}

	@Override
	public int getState() {
		// Returns the SDK buffer percent, or 0 with no player.
		return mVideoPlayer == null ? 0 : mVideoPlayer.getBufferPercent();
	}

	@Override
	public int getCurrentPosition() {
		// The SDK returns a long; the int cast wraps values above Integer.MAX_VALUE.
		long mCurrentTime = mVideoPlayer == null ? 0 : mVideoPlayer.getCurrentPostion();
		return (int)mCurrentTime;
	}

	@Override
	public int getDuration() {
		long mTotalTime = mVideoPlayer == null ? 0 : mVideoPlayer.getDuration();
		return (int)mTotalTime;
	}

	@Override
	public int getBufferPercentage() {
		// Always 0 in this class.
		return 0;
	}

	@Override
	public void seekTo(final int msec) {
		// The flag is set even with no player, and then it stays true until a seek-complete or
		// prepared callback clears it.
		seeking = true;
		if (mVideoPlayer != null) 
			mVideoPlayer.seekTo(msec);
	}

	@Override
	public boolean isPlaying() {
		// Returns the SDK's isPauseing result.
		return mVideoPlayer == null ? false : mVideoPlayer.isPauseing();
	}

	@Override
	public boolean isPrepared() {
		// True when the SDK reports either playing or pausing.
		return mVideoPlayer == null ? false : mVideoPlayer.isPlaying() || mVideoPlayer.isPauseing();
	}

	@Override
	public boolean isFullScreen() {
		// Returns the SDK's isPlaying result.
		return mVideoPlayer == null ? false : mVideoPlayer.isPlaying();
	}

	@Override
	public boolean canPause() {
		// Returns whether the SDK reports an ad running.
		return mVideoPlayer == null ? false : mVideoPlayer.isADRunning();
	}

	@Override
	public boolean canSeekBackward() {
		// Returns the SDK's isContinuePlaying result.
		return mVideoPlayer == null ? false : mVideoPlayer.isContinuePlaying();
	}

	@Override
	public boolean canSeekForward() {
		// False for states 0, 1, 7 and 8 and true for 2 to 6; for example, during an ad (6) this
		// returns true.
		return (playState == 0 || playState == 8 || playState == 1 || playState == 7) ? false : true;
	}

    /**
     * Builds a fresh listener for each ad start. It acts only on event id 2, whose message must be
     * a HashMap keyed by integers.
     */
    private void createAdEventListener() {
        mADEventListener = new ADEventListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onEvent(final ADEvent e) {
                int eventID = e.getID();
                Object obj = e.getMessage();
                switch (eventID) {
                    case 2:
                        if (obj == null) {
                            Log.e("VideoPlayer", "the message is null");
                            return;
                        }
                        int height = PhoneUtils.getNavBarHeight(TencentApplication.getContext());
                        HashMap<Integer, Object> default_hashmap = (HashMap<Integer, Object>) obj;
                        Log.e("VideoPlayer", "attrimap : " + default_hashmap);
                        // When key 0 is present, it sends app event 6 with message 8 (skipped
                        // during a post-roll), then event 7 carrying the navigation bar height,
                        // and returns without building the ad JSON.
                        if (default_hashmap.containsKey(0)) {
                            if (mAdEventListenerRef != null) {
                                ADEventListener listener = mAdEventListenerRef.get();
                                if (listener != null) {
                                	if (!postrollAdPlaying) {
                                		listener.onEvent(ADEvent.createAppEvent(6, 8));
                                	}
                                    listener.onEvent(ADEvent.createAppEvent(7, height));
                                }
                            }
                            return;
                        }
                        // Missing keys fall back to 0 or false; a present value of another boxed
                        // type makes the cast throw ClassCastException.
                        int count = default_hashmap.get(1) == null ? 0 : (int) default_hashmap.get(1);
                        int trueviewCount = default_hashmap.get(10) == null ? 0 : (int) default_hashmap.get(10);
                        boolean isTrueview = default_hashmap.get(3) == null ? false : (boolean) default_hashmap.get(3);
                        boolean isFullScreen = default_hashmap.get(4) == null ? false : (boolean) default_hashmap.get(4);
                        boolean isVip = default_hashmap.get(9) == null ? false : (boolean) default_hashmap.get(9);
                        boolean isWk = default_hashmap.get(11) == null ? false : (boolean) default_hashmap.get(11);
                        default_hashmap.get(7);
                        // The summary is built only when there is at least one ad or the isWk flag
                        // is set.
                        if (count > 0 || isWk) {
                            mAdJson = new JSONObject();
                            try {
                                mAdJson.put("adDuration", adDuration);
                                mAdJson.put("count", count);
                                mAdJson.put("trueviewCount", trueviewCount);
                                mAdJson.put("isTrueview", isTrueview);
                                mAdJson.put("isFullScreen", isFullScreen);
                                mAdJson.put("isVip", isVip);
                                mAdJson.put("isWk", isWk);
                                mAdJson.put("isPostrollAd", postrollAdPlaying);
                                mAdJson.put("isMidAd", midAdPlaying);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // Every case that reaches this point passes this test, so the JSON
                            // goes to eventListener whenever one is set.
                            if (count >= 0 || trueviewCount > 0 || isWk) {
                                if (eventListener != null) {
                                    eventListener.onEventData(mAdJson);
                                }
                            }
                        }
                        break;
                    default:
                        Log.e("VideoPlayer", "the id is not event_ad_logic");
                        break;
                }
            }
        };
    }

	private void recordDefinition(final String definition) {
		// Example: "hd" stores 3 under key 3. Names outside the five listed are ignored.
		if (StringUtils.equals(definition, "fhd")) {
			definitionMap.put(1, 1);
		} else if (StringUtils.equals(definition, "shd")) {
			definitionMap.put(2, 2);
		} else if (StringUtils.equals(definition, "hd")) {
			definitionMap.put(3, 3);
		} else if (StringUtils.equals(definition, "sd")) {
			definitionMap.put(4, 4);
		} else if (StringUtils.equals(definition, "msd")) {
			definitionMap.put(5, 5);
		}
	}

	/**
	 * Registers every SDK callback on the current player; only initView calls it, right after
	 * creating the player.
	 */
	private void bindPlayerListeners() {
		mVideoPlayer.setOnVideoPreparingListener(new TVK_IMediaPlayer.OnVideoPreparingListener() {
			@Override
			public void onVideoPreparing(TVK_IMediaPlayer player) {
				playState = 1;
				Log.d("VideoPlayer", "video onVideoPreparing");
				if (eventListener != null) {
					// Preparing is forwarded to the listener as onSeekComplete(0).
					eventListener.onSeekComplete(0);
				}
			}
		});

		mVideoPlayer.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {
			@Override
			public void onVideoPrepared(TVK_IMediaPlayer player) {
				Log.d("VideoPlayer", "video onVideoPrepared");
				playState = 2;
				
				// Starts the SDK player directly, so playState stays 2 until this class's start()
				// runs.
				mVideoPlayer.start();
				
				seeking = false;
			}
		});

		mVideoPlayer.setOnVideoSizeChangedListener(new TVK_IMediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(TVK_IMediaPlayer player, int width,	int height) {
				if (eventListener != null)
					eventListener.onSizeChanged(width, height);
			}
		});

		mVideoPlayer.setOnNetVideoInfoListener(new TVK_IMediaPlayer.OnNetVideoInfoListener() {
			@Override
			public void onNetVideoInfo(TVK_IMediaPlayer player, TVK_NetVideoInfo netVideoinfo) {
				prePlayTime = netVideoinfo.getPrePlayTime();
				// The current definition name is turned into a code with VideoDefinition, and that
				// code goes out with the map.
				int curDefn = VideoDefinition.getDefinitionCode(netVideoinfo.getCurDefinition().getmDefn());
				ArrayList<TVK_NetVideoInfo.DefnInfo> defnInfoList = netVideoinfo.getDefinitionList();
				Log.d("VideoPlayer", "video onNetVideoInfo DefnInfo list = " + defnInfoList);
				if (definitionMap != null)
					definitionMap.clear();
				if (playType == 3) {
					// only the current definition is offered
					recordDefinition(netVideoinfo.getCurDefinition().getmDefn());
				} else {
					// Every offered definition is recorded; duplicates overwrite the same key.
					for (Iterator<?> it = defnInfoList.iterator(); it.hasNext(); ) {
						TVK_NetVideoInfo.DefnInfo defnInfo = (TVK_NetVideoInfo.DefnInfo) it.next();
						recordDefinition(defnInfo.getmDefn());
					}
				}

				if (eventListener != null)
					eventListener.onTrackSelected(definitionMap, curDefn);
			}
		});

		mVideoPlayer.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(TVK_IMediaPlayer player) {
				Log.d("VideoPlayer", "video onCompletion");
				// Marks completed (5) before notifying, so state checks during onStop3 already see
				// it.
				playState = 5;

				if (eventListener != null)
					eventListener.onStop3();
			}
		});

		mVideoPlayer.setOnSeekCompleteListener(new TVK_IMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(TVK_IMediaPlayer player) {
				Log.d("VideoPlayer", "video onSeekComplete");
				// Clearing the flag here lets later info code 22 events reach onPause again.
				seeking = false;
				if (eventListener != null)
					eventListener.onPause();
			}
		});

		mVideoPlayer.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(TVK_IMediaPlayer iMediaPlayer, int module, int errortype, int extra, String errorMsg, Object player) {
				String detailInfo = StringUtils.removeMatches(errorMsg,"\\r|\n");
				Log.d("VideoPlayer", "video onError 视频播放失败(" + module + ", " + errortype + ")  extra = " + extra + "  detailInfo = " + detailInfo + "  Info = " + player);

				final int localErrorCode;
				// Example: error type 130005 maps to 1010, 112041 maps to 1013, and any other
				// value maps to 1009.
				if (errortype == 1300080 || errortype == 130005) {
					localErrorCode = 1010;
				} else if (errortype == 112041) {
					localErrorCode = 1013;
				} else {
					localErrorCode = 1009;
				}

				// The listener gets every error; the server report goes out only when
				// isWithinHalfSecond returns false.
				if (eventListener != null) {
					eventListener.onMessage(localErrorCode, detailInfo);
				}
				if (!VideoUtils.isWithinHalfSecond()) {
					JSONObject jsonObject = new JSONObject();

					try {
						jsonObject.put("aid", aid);
						jsonObject.put("vid", vid);
						jsonObject.put("videoTitle", VideoPlayerData.getInstance().videoTitle);
						jsonObject.put("localErrorCode", String.valueOf(localErrorCode));
						jsonObject.put("cpErrorCode", String.valueOf(errortype));
						jsonObject.put("cpErrorModel", String.valueOf(module));
						jsonObject.put("cpDetailDesc", detailInfo);
						jsonObject.put("cpFrom", 32);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					final String errorJson = jsonObject.toString();
					// doInBackground runs on a worker thread, keeping the network call off the
					// main thread; onReportResult is empty, so the returned value is not used.
					new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void... params) {
							MZTotalEntity<String> playRightJsonString = MZRequestManager.getInstance().getErrorPlayReport(errorJson, null);
							if (playRightJsonString != null && MZUtil.ifCodeNormal(playRightJsonString.getCode()))
								return playRightJsonString.getValue();
							return "";
						}

						@Override
						protected void onPostExecute(String result) {
							onReportResult(result);
						}

						protected void onReportResult(String result) {
						}

					}.execute();
				}
				return false;
			}
		});

		mVideoPlayer.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(TVK_IMediaPlayer player, int what, Object info) {
				Log.d("VideoPlayer", "video onInfo what = " + what);
				// Codes 21 to 23 and 42 to 44 are forwarded; code 23 also drops the stored ad
				// summary, and all others are ignored.
				switch (what) {
				case 21:
					if (eventListener != null)
						eventListener.onSeekComplete(0);
					break;
				case 22:
					if (!seeking && eventListener != null)
						eventListener.onPause();
					break;
				case 23:
					if (eventListener != null) 
						eventListener.onFullScreenChanged();
					mAdJson = null;
					break;
                    case 42:
                        if (progressListener != null)
                            progressListener.onEnd();
                        break;
				case 43:
					if (eventListener != null)
						eventListener.onComplete2();
					break;
				case 44:
					if (eventListener != null)
						eventListener.onRetry();
					break;
				default :
						break;
				}
				return false;
			}
		});

		// Of the ad click callbacks, only the landing-view close does anything: it calls
		// progressListener.onStart.
		mVideoPlayer.setOnAdClickedListener(new TVK_IMediaPlayer.OnAdClickedListener() {
			@Override
			public void onAdSkipClick(TVK_IMediaPlayer tvk_iMediaPlayer, boolean isSkip) {}

			@Override
			public void onAdReturnClick(TVK_IMediaPlayer tvk_iMediaPlayer) {}

			@Override
			public void onAdFullScreenClick(TVK_IMediaPlayer tvk_iMediaPlayer) {}

			@Override
			public void onAdExitFullScreenClick(TVK_IMediaPlayer tvk_iMediaPlayer) {}

			@Override
			public void onAdWarnerTipClick(TVK_IMediaPlayer tvk_iMediaPlayer) {}

			@Override
			public void onLandingViewClosed(TVK_IMediaPlayer tvk_iMediaPlayer) {
				Log.d("VideoPlayer", "video setOnAdClickedListener onLandingViewClosed");
				if (progressListener != null)
					progressListener.onStart();
			}
		});

		mVideoPlayer.setOnPermissionTimeoutListener(new TVK_IMediaPlayer.OnPermissionTimeoutListener() {
			// Sends the pre-play time from the last net video info, or 0 if none arrived yet.
			@Override
			public void onPermissionTimeout(TVK_IMediaPlayer tvk_iMediaPlayer) {
				Log.d("VideoPlayer", "video onPermissionTimeout tvk_iMediaPlayer = " + tvk_iMediaPlayer + "  mPreplayTime = " + prePlayTime);
				if (progressListener != null)
					progressListener.onProgress(prePlayTime);
			}
		});

		mVideoPlayer.setOnPreAdListener(new TVK_IMediaPlayer.OnPreAdListener() {
			@Override
			public void onPreAdPreparing(TVK_IMediaPlayer tvk_iMediaPlayer) {
				Log.d("VideoPlayer", "video onPreAdPreparing");
			}

			@Override
			public void onPreAdPrepared(TVK_IMediaPlayer tvk_iMediaPlayer, long duration) {
				Log.d("VideoPlayer", "video onPreAdPrepared adDuration = " + duration);
				// A pre-roll clears both ad flags, so the ad JSON reports neither mid-roll nor
				// post-roll.
				postrollAdPlaying = false;
				midAdPlaying = false;
				adDuration = duration;
				if (eventListener != null) {
					eventListener.setAlpha(0, false);
				}
				playState = 6;
				AdView adView = mVideoPlayer.getPreAdView();
				createAdEventListener();
				// The proxy for the pre-roll view replaces any earlier one and is held only
				// weakly.
				mAdEventListenerRef = new WeakReference<>(adView.createADEventProxy(mADEventListener));
				// A summary left from an earlier ad is sent again here, before the new ad's event
				// can rebuild it.
				if (mAdJson != null && eventListener != null) {
					eventListener.onEventData(mAdJson);
				}
				Log.e("VideoPlayer", "onPreAdPrepared: "+"__________preAdView" + adView);
			}
		});

		mVideoPlayer.setOnMidAdListener(new TVK_IMediaPlayer.OnMidAdListener() {
			@Override
			public void onMidAdStartCountdown(TVK_IMediaPlayer tvk_iMediaPlayer, long countDownMilsec, long endMilsec) {
				Log.d("VideoPlayer", "video onMidAdStartCountdown countDownMilsec = " + countDownMilsec);
				postrollAdPlaying = false;
				AdView adView = mVideoPlayer.getMidAdView();
				createAdEventListener();
				mAdEventListenerRef = new WeakReference<>(adView.createADEventProxy(mADEventListener));
			}

			@Override
			public void onMidAdCountdown(TVK_IMediaPlayer tvk_iMediaPlayer, long countDownMilsec) {
				Log.d("VideoPlayer", "video onMidAdCountdown countDownMilsec = " + countDownMilsec);
				// The cast binds before the division, so 4999 ms becomes 4; further callbacks that
				// still give 4 send nothing.
				int countDownSeconds = (int) countDownMilsec/1000;
				if (lastCountdownSeconds != countDownSeconds && progressListener != null) {
					progressListener.onBufferUpdate(countDownSeconds);
				}
				lastCountdownSeconds = countDownSeconds;
			}

			@Override
			public void onMidAdEndCountdown(TVK_IMediaPlayer tvk_iMediaPlayer, long duration) {
				Log.d("VideoPlayer", "video onMidAdEndCountdown");
				// Resumes the SDK player and marks the mid-roll as playing, state 6.
				mVideoPlayer.start();
				midAdPlaying = true;
				adDuration = duration;
				if (eventListener != null)
					eventListener.setAlpha(0, false);
				if (mAdJson != null && eventListener != null) {
					eventListener.onEventData(mAdJson);
				}
				playState = 6;
			}

            @Override
            public boolean onMidAdRequest(TVK_IMediaPlayer iMediaPlayer) {
                // Always returns false.
                return false;
            }

            @Override
			public void onMidAdPlayCompleted(TVK_IMediaPlayer tvk_iMediaPlayer) {
				Log.d("VideoPlayer", "video onMidAdPlayCompleted");
				// Mid-ad completion is forwarded as onBuffering(0), and the stored summary is
				// dropped.
				if (eventListener != null)
					eventListener.onBuffering(0);
				mAdJson = null;
			}
		});

		mVideoPlayer.setOnPostrollAdListener(new TVK_IMediaPlayer.OnPostrollAdListener() {
			@Override
			public void onPostrollAdPreparing(TVK_IMediaPlayer tvk_iMediaPlayer) {
				Log.d("VideoPlayer", "video onPostrollAdPreparing");
			}

			@Override
			public void onPostrollAdPrepared(TVK_IMediaPlayer tvk_iMediaPlayer, long duration) {
				Log.d("VideoPlayer", "video onPostrollAdPrepared");
				// Marks a post-roll, so the ad listener skips app event 6 while it plays, then
				// wraps the post-roll view and sets state 6.
				adDuration = duration;
				midAdPlaying = false;
				postrollAdPlaying = true;
				if (eventListener != null) {
					eventListener.setAlpha(0, false);
				}
				AdView adView = mVideoPlayer.getPostrollAdView();
				createAdEventListener();
				mAdEventListenerRef = new WeakReference<>(adView.createADEventProxy(mADEventListener));
				playState = 6;
			}
		});
	}
}
