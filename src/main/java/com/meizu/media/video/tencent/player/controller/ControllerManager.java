/*
 * Turns user actions on the player UI into calls on the player layout, the OnlineVideoPlayer or
 * app-wide broadcasts. A caller sets a ControllerAction through setAction, which at once routes it
 * to one private handler. init must supply the layout, player and playInfo, and setActivity the
 * activity. Until then the null checks turn most handlers into no-ops. Several handlers also read
 * shared global state: PlaybackManager.playerState, PlayerOutData and the OrientationManager and
 * EventCast singletons. The public query methods map player and layout calls onto names the
 * controllers use and return null, "" or 0 when nothing is attached.
 */
package com.meizu.media.video.tencent.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.PlaybackManager.PlayerState;
import com.meizu.media.video.base.player.PlaybackManager.StreamInfo;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.base.player.control.DanmukuGuidePrefs;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.PreferenceUtils;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Map;

public class ControllerManager {

    /**
     * Each value except NONE and PREV has a handler in dispatchAction; those two fall to the
     * default branch and do nothing.
     */
    public enum ControllerAction {
        NONE,
        ADV_FORDETAILS, /*广告进入详情页*/
        ADV_SKIP, /*广告跳过、继续播放*/
        ADV_VIP_FREE, /*广告免费观看*/
        ADV_VALUME, /*广告音量*/
        MINI_BACK, /*小屏后退，播放器退出*/
        MINI_SWITCH_FLOAT, /*小屏切换浮窗*/
        MINI_SWITCH_FULL, /*小屏切换全屏*/
        SWITCH_FLOAT, /*全屏切换浮窗*/
        START_PAUSE, /*开始播放、暂停*/
        BACK, /*返回*/
        TIPS_NETWORK, /*网络提示*/
        TIPS_NETWORK_SETTING, /*网络提示--设置网络*/
        TIPS_VIP_VIDEOPLAY, /*vip试看--播放*/
        TIPS_VIDEOPLAY, /*无vip试看--播放*/
        TIPS_REPLAY, /*重播*/
        VR, /*VR穿戴*/
        TIPS_JUMPBROWER, /*跳转浏览器*/
        NEXT,
        PREV,
        SHARE,/*分享*/
        CLOSE_WINDOWN,/*关闭提示*/
        FLOAT_SWITCH_FULL, /*浮窗切换全屏*/
        FAVORITE, /*收藏*/
    };

    /**
     * Holds the last action passed to setAction; it is read only by dispatchAction, straight after
     * it is set.
     */
    private ControllerAction action = ControllerAction.NONE;
    private Activity activity = null;
    private Context context = null;
    private PlayerControlBase layout;
    private OnlineVideoPlayer player;
    private DanmukuGuidePrefs playInfo;
    /**
     * Read only by advVolume, so setVolumeOn must be called before ADV_VALUME is dispatched for
     * the new value to take effect.
     */
    private boolean volumeOn = false;//广告音量
    /**
     * When true, miniSwitchFull and back also deactivate or detach playInfo and post
     * setDiscoverState false.
     */
    private boolean isDiscover = false;//是否为发现页视频
    private static String TAG = "ControllerManager";

    /**
     * init does not set the activity; setActivity must be called separately before actions that
     * use it, such as ADV_FORDETAILS or MINI_SWITCH_FLOAT.
     */
    public void init(Context context, PlayerControlBase layout,
            OnlineVideoPlayer player, DanmukuGuidePrefs playInfo) {
        this.context = context;
        this.layout = layout;
        this.player = player;
        this.playInfo = playInfo;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void setDiscover(boolean isDiscover) {
        this.isDiscover = isDiscover;
    }

    public void setLayoutFullScreen(boolean fullscreen) {
        if (layout != null) {
            layout.setLoading(fullscreen);
        }
    }

    /**
     * Dispatch is synchronous, and nothing suppresses repeats: setting the same action twice runs
     * its handler twice.
     */
    public void setAction(ControllerAction action) {
        this.action = action;
        dispatchAction();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void dispatchAction() {
        switch (action) {
            case FAVORITE:
                favorite();
                break;
            case FLOAT_SWITCH_FULL:
                floatSwitchFull();
                break;
            case ADV_FORDETAILS:
                advForDetails();
                break;
            case ADV_SKIP:
                advSkip();
                break;
            case ADV_VIP_FREE:
                advVipFree();
                break;
            case ADV_VALUME:
                advVolume();
                break;
            case TIPS_NETWORK_SETTING:
                tipsNetworkSetting();
                break;
            case MINI_BACK:
                miniBack();
                break;
            case MINI_SWITCH_FLOAT:
                miniSwitchFloat();
                break;
            case MINI_SWITCH_FULL:
                miniSwitchFull();
                break;
            case SWITCH_FLOAT:
                switchFloat();
                break;
            case START_PAUSE:
                startPause();
                break;
            case BACK:
                back();
                break;
            case TIPS_NETWORK:
                tipsNetwork();
                break;
            case TIPS_VIP_VIDEOPLAY:
                tipsVipVideoPlay();
                break;
            case TIPS_VIDEOPLAY:
                tipsVideoPlay();
                break;
            case TIPS_REPLAY:
                tipsReplay();
                break;
            case TIPS_JUMPBROWER:
                tipsJumpBrowser();
                break;
            case VR:
                vr();
                break;
            case NEXT:
                next();
                break;
            case SHARE:
                share();
                break;
            case CLOSE_WINDOWN:
                closeWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏
     */
    private void favorite() {
        if (layout != null) {
            layout.toggleFavorite();
        }
    }
    
    /**
     * 浮窗切换全屏
     */
    private void floatSwitchFull() {
        if (layout != null) {
            layout.switchToFullScreen();
        }
    }

    /**
     * 广告跳转详情页
     */
    private void advForDetails() {
        if (layout != null) {
            layout.pausePlayback();
        }
        // The status bar update runs even when no layout is attached, using the activity given to
        // setActivity.
        StatusBarHelper.setStatusBar(activity, true);
    }

    /**
     * 广告跳过
     */
    private void advSkip() {
        if (layout != null) {
            layout.onNetworkError();
        }
    }

    /**
     * 广告免费观看
     */
    private void advVipFree() {
        if (layout != null) {
            layout.openMemberPage(true);
        }
    }

    /**
     * 声音控制
     */
    private void advVolume() {
        if (layout != null) {
            layout.setAdVolumeState(volumeOn);
        }
    }

    /**
     * 网络提示设置
     */
    private void tipsNetworkSetting() {
        if (layout != null) {
            layout.openSystemSettings();
        }
    }

    /**
     * 小屏界面关闭
     */
    private void miniBack() {
        // Sends the finish broadcast with isFullScreen set to false; back sends the same event
        // with true.
        sendFlag("video_finish", false);
    }

    /**
     * 小屏切换浮窗
     */
    private void miniSwitchFloat() {
        // The preference is cleared only outside multi-window mode; this handler does not itself
        // switch to the float window.
        if (!VideoUtils.isInMultiWindow(activity)) {
            PreferenceUtils.setFirstSwitchFloat(
                    PreferenceUtils.getPreferences("video-firstswitchfloat"), false);
        }

    }

    /**
     * 小屏切换全屏
     */
    private void miniSwitchFull() {
        // While PlayerOutData reports playing, the whole switch is skipped, including the discover
        // cleanup and the broadcast.
        if (isPlayerBusy()) {
            // 播放器被占用时不切换
            return;
        }
        // In discover mode playInfo is deactivated only in a normal state, but it is always
        // detached, before the discover state is cleared.
        if (isDiscover) {
            if (playInfo != null) {
                if (isNormalState()) {
                    playInfo.setActive(false);
                }
                playInfo.detach();
            }
            EventCast.getInstance().post("setDiscoverState", false);
        }
        // The orientation change runs before the full-screen broadcast, so receivers see the new
        // orientation handling already requested.
        OrientationManager.getInstance().handleOrientationChange(false,
                false, true);
        sendFlag("video_swtichtofull", false);
    }

    /**
     * 全屏切换浮窗
     */
    private void switchFloat() {
        switchToFloat();
    }

    /**
     * 跳转浏览器
     */
    private void tipsJumpBrowser() {
        if (layout != null) {
            layout.onPlayStart();
        }
    }

    /**
     * 开始播放、暂停
     */
    private void startPause() {
        // A paused player goes through togglePlay(true), which mutes, pauses and shows the
        // controls; otherwise restore starts playback only if it has started, then hides the
        // controls.
        if (isPaused()) {
            togglePlay(true);
        } else {
            restore();
        }
    }

    /**
     * 返回
     */
    private void back() {
        // With auto-play on, the player returns to the mini view and is reset if completed;
        // otherwise the finish broadcast carries isFullScreen true. The discover steps below run
        // after either branch.
        if (PlayerOutData.getInstance().isAutoPlay()) {
            sendFlag("video_swtichtomini", false);
            if (isCompleted()) {
                toggleFloat();
            }
        } else {
            sendFlag("video_finish", true);
        }
        if (isDiscover) {
            if (isNormalState() && playInfo != null) {
                playInfo.setActive(false);
            }
            EventCast.getInstance().post("setDiscoverState", false);
            sendFlag("video_swtichtodiscovermini", false);
        }
    }

    /**
     * 网络提示
     */
    private void tipsNetwork() {
        // Both static flags are set before notifyPlayback, so the service always receives true for
        // both, and only then does the layout resume.
        VideoUtils.isPlaying = true;
        VideoUtils.isLogging = true;
        VideoServiceHelper.getInstance().notifyPlayback(VideoUtils.isPlaying, VideoUtils.isLogging);
        if (layout != null) {
            layout.resume();
        }
    }

    /**
     * VIP视频,vip用户试看--播放
     */
    private void tipsVipVideoPlay() {
        if (layout != null) {
            layout.openMemberPage(false);
        }
    }

    /**
     * 无vip试看--播放
     */
    private void tipsVideoPlay() {
        // Behaves the same as tipsReplay: both call replay(true).
        if (layout != null) {
            layout.replay(true);
        }
    }

    /**
     * 重播
     */
    private void tipsReplay() {
        if (layout != null) {
            layout.replay(true);
        }
    }

    /**
     * vr穿戴
     */
    private void vr() {
        // Unless playback has completed, togglePlay(false) runs first: it clears the mute flag and
        // may pause. toggleFloat then resets the player in either case.
        if (!isCompleted()) {
            togglePlay(false);
        }
        toggleFloat();
    }

    private void next() {
        if (layout != null) {
            layout.playNextItem();
        }
    }

    private void share() {
        if (layout != null) {
            layout.share();
        }
    }

    private void closeWindow() {
        if (layout != null) {
            layout.closePlayer();
        }
    }

    /**
     * 判断是否为正常状态
     */
    private boolean isNormalState() {
        //不为以下状态，即为正常状态
        return PlayerState.ERROR != PlaybackManager.playerState
                && PlayerState.CACHEDERROR != PlaybackManager.playerState
                && PlayerState.NOCOPYRIGHT != PlaybackManager.playerState
                && PlayerState.VIDEONEEDPW != PlaybackManager.playerState
                && PlayerState.NONETWORK != PlaybackManager.playerState
                && PlayerState.MOBILENETWOR != PlaybackManager.playerState
                && PlayerState.JUMPBRAWSER != PlaybackManager.playerState
                && PlayerState.ENDED != PlaybackManager.playerState
                && PlayerState.VIPVIDEOTIP != PlaybackManager.playerState
                && PlayerState.VIPVIDEOLOGINTIP != PlaybackManager.playerState
                && PlayerState.ADV_PLAYING != PlaybackManager.playerState
                && PlayerState.LOADING != PlaybackManager.playerState;
    }

    /**
     * The isFinish argument is used only for "video_finish", as the isFullScreen extra; for
     * example sendFlag("video_finish", true) adds isFullScreen=true, while other events carry no
     * extra.
     */
    private void sendFlag(String event, boolean isFinish) {
        Intent intent = new Intent(event);
        if (StringUtils.equals((CharSequence) event, (CharSequence) "video_finish")) {
            intent.putExtra("isFullScreen", isFinish);
        }
        //发送广播
        AppContextHolder.getInstance().sendBroadcast(intent);
    }

    /**
     * The order matters: the float broadcast goes out first, the orientation listener is stopped
     * before the orientation change, then the layout switches and a completed player is reset. A
     * busy player skips all of it.
     */
    private void switchToFloat() {
        if (isPlayerBusy()) {
            // 播放器被占用时不切换
            return;
        }
        sendFlag("flag_switchtofloat", false);
        OrientationManager.getInstance().stopOrientationListener();
        OrientationManager.getInstance().handleOrientationChange(true,
                false, false);
        if (layout != null) {
            layout.switchToFloatWindow();
        }
        if (isCompleted()) {
            toggleFloat();
        }
    }

    public void dispatchTouch(View v, MotionEvent event) {
        if (layout != null) {
            layout.onTouch(v, event);
        }
    }

    public void onScroll(float onscollX, float onscollY) {
        if (player != null) {
            player.setVideoSize(onscollX, onscollY);
        }
    }

    /**
     * Playback is resumed only when isStarted is true, but the controls are hidden in every case.
     */
    public void restore() {
        if (isStarted()) {
            if (player != null) {
                player.start();
            }
        }
        setControlsVisible(false);
    }

    /**
     * The mute flag in PlayerOutData is always set to the argument. The pause and the controls
     * only follow when isPaused is true, and the controls are shown only for a true argument.
     */
    public void togglePlay(boolean isVipVideo) {
        PlayerOutData.getInstance().setMuted(isVipVideo);
        if (isPaused()) {
            if (player != null) {
                player.pause();
            }
            if (isVipVideo) {
                setControlsVisible(true);
            }
        }
    }

    public void showControls() {
        if (layout != null) {
            layout.replay(true);
        }
    }

    public void onSlide(float alpha) {
        if (player != null) {
            player.setAlpha(alpha);
        }
    }

    /**
     * Resets the player, which forwards to its PlayerStateListener delegate; used after completion
     * in back, vr and switchToFloat.
     */
    private void toggleFloat() {
        if (player != null) {
            player.reset();
        }
    }

    public void refreshLayout() {
        if (layout != null) {
            layout.seekEndUp();
        }
    }

    public void onSeek(int seekto) {
        if (player != null) {
            player.seekTo(seekto);
        }
    }

    public void setControlsVisible(boolean isVisible) {
        if (layout != null) {
            layout.setControllerVisible(isVisible);
        }
    }

    public void setProgress(final int calculatePercentage) {
        if (layout != null) {
            layout.switchPlayBitrate(calculatePercentage);
        }
    }

    /**
     * Releases the player, which forwards to its PlayerView delegate; unlike toggleFloat this is
     * not a state reset.
     */
    public void reset() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * 判断播放器是否被占用
     */
    private boolean isPlayerBusy() {
        return PlayerOutData.getInstance().isPlaying();
    }

    /**
     * The state queries below each call a differently named player method and return false when no
     * player is attached: for example isPlayingNow is true only when the player reports isLoaded.
     */
    public boolean isPlayingNow() {
        return player != null && player.isLoaded();
    }

    public boolean isBuffering() {
        return player != null && player.isEnabled();
    }

    public boolean isCompleted() {
        return player != null && player.isReady();
    }

    public boolean isPaused() {
        return player != null && player.isFullScreen();
    }

    public boolean isStarted() {
        return player != null && player.isPlaying();
    }

    public boolean isSeeking() {
        return player != null && player.canPause();
    }

    public boolean isVipVideo() {
        return playInfo != null && playInfo.isVipVideo();
    }

    public boolean isFreeTrial() {
        return playInfo != null && playInfo.isFreeTrial();
    }

    public boolean isSwitching() {
        return layout != null && layout.isPausedState();
    }

    /**
     * The getters below return null, "" or 0 when nothing is attached. Some take their value from
     * a differently named source: the video title comes from getCopyrightInfo and the current
     * position from player.getState.
     */
    public RemotePlayBean getRemotePlayBean() {
        return playInfo == null ? null : playInfo.getRemotePlayBean();
    }

    public Map<Integer, Integer> getInfoMap() {
        return layout == null ? null : layout.getBitrateMap();
    }

    public ArrayList<StreamInfo> getSelections() {
        return layout == null ? null : layout.getStreamList();
    }

    public String getVideoTitle() {
        return layout == null ? "" : layout.getCopyrightInfo();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getState();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * The buffer position is the player's current position, and the cache size is its buffer
     * percentage.
     */
    public int getBufferPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getCacheSize() {
        return player == null ? 0 : player.getBufferPercentage();
    }
}
