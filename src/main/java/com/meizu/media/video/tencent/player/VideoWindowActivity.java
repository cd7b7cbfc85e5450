/*
 * Hosts online video playback in a window. The static start method builds the launch intent,
 * onCreate reads the play bean and flags from it and attaches the shared OnlinePlayerMethods view
 * to the root layout, and the lifecycle callbacks resume, suspend, stop and release that shared
 * player. If VideoPlayerService is already playing and the launch is not a switch or collapse,
 * onCreate hands the bean to the service and finishes at once; onResume, onPause and onStop return
 * early under the same condition. The fields switchOrCollapse, suspended, stopped, videoFinished
 * and fromMini carry state between callbacks, and a receiver registered in onCreate sets them and
 * finishes the activity. In multi-window mode the pause moves from onPause to onStop.
 */
package com.meizu.media.video.tencent.player;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.EmptyActivity;
import com.meizu.media.video.base.VideoActivity;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.util.SerialTask;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;

/**
 *
 *视频浮动窗口播放
 *
 * **/
public class VideoWindowActivity extends VideoActivity {

    /**
     * Instance handed out by getInstance; onDestroy sets it back to null.
     */
    private static VideoWindowActivity instance = null;
    private RelativeLayout rootLayout;
    /**
     * While true, the lifecycle callbacks leave the shared player's onResume, onPause and onStop
     * alone, and onDestroy does not release it. onResume clears it after its first full pass, and
     * the switch-to-float broadcast sets it again just before finish.
     */
    private boolean switchOrCollapse;

    private Toast toast;
    /**
     * Read by prepareFreshPlayback, which resets orientation and play state only when this is
     * null; suspendPlayback clears it.
     */
    private Bundle savedState;

    /**
     * Taken from BeanCache or from the launch intent in onCreate, and passed to play in onResume.
     */
    private RemotePlayBean remotePlayBean = null;
    //是否切换到Float
    private boolean switchedToFloat = false;
    /**
     * Copied from the bean and passed to OrientationManager.updateOrientation.
     */
    private boolean needSetScreenOrientation = false;

    /**
     * Set by suspendPlayback and cleared at the end of onResume; with stopped, it lets onResume
     * skip replaying after a multi-window pause that never reached onStop.
     */
    private boolean suspended = false;
    private boolean stopped = false;
    /**
     * Set by back press and by the finish broadcasts; once true, the multi-window deferral of the
     * pause no longer applies.
     */
    private boolean videoFinished = false;
    /**
     * Guards against registering or unregistering the receiver twice.
     */
    private boolean receiverRegistered = false;
    //是否初始化过
    private boolean initialized = false;

    /**
     * Passed only to the Tencent launch report.
     */
    private String preFromPage = null;

    //退出视频播放Activity时，是否从mini视频播放进入
    private boolean fromMini = false;

    /**
     * Synchronized so that concurrent callers create at most one instance; getInstance checks for
     * null before taking this lock.
     */
    public static synchronized void ensureInstance() {
        if (instance == null)
            instance = new VideoWindowActivity();
    }

    public static VideoWindowActivity getInstance() {
        if (null == instance) {
            ensureInstance();
        }
        return instance;
    }
    /**
     * 启动在线视频播放Activity
     * **/
    public void startOnlineWindow(Activity activity, VideoPlayerService playerService, RemotePlayBean remotePlayBean, boolean switchOrCollapse) {
        // The service is used as the launch context only when no activity is given.
        Context context = activity;

        Log.d("VideoWindowActivity", "video startOnlineWindowActivity remotePlayBean = " + remotePlayBean);

        // A null bean makes this method do nothing.
        if (remotePlayBean != null) {
            if (context == null) {
                if (playerService != null) {
                    context = playerService;
                }
            }
            Intent intent = new Intent(context, VideoWindowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("remotePlayBean", remotePlayBean);
            intent.putExtra("isSwitchOrCollapse", switchOrCollapse);
            intent.putExtra("isNative", false);
            // The intent may be fired through a PendingIntent first, and startActivity then runs
            // in either case.
            sendPendingIntent(context, intent);
            context.startActivity(intent);
        }
    }

    private void sendPendingIntent(android.content.Context context, android.content.Intent intent) {

        // lastPosition is subtracted from the wall-clock time, so it is used here as a millisecond
        // timestamp. For example, a value 3000 ms in the past gives 3000 < 5000, and the intent is
        // also sent through a PendingIntent with request code 0 and no flags.
        if(System.currentTimeMillis() - PlaybackManager.getInstance().lastPosition < 5000) {
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled PendingIntent is only logged, and startActivity still follows in the
                // caller.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and the window flags are set before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            CommonUtil.initWindowAttributes(window);
            SystemBarUtils.setImmersive(window);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        Log.d("VideoWindowActivity", "video onCreate");
        setContentView(R.layout.activity_video_window);

        // Tells listeners of "video_channel_finish" that the finish comes from this window, before
        // any playback setup.
        Intent intent = new Intent("video_channel_finish");
        intent.putExtra("isFromWidown", true);
        this.sendBroadcast(intent);

        rootLayout = (RelativeLayout) this.findViewById(R.id.root);

        if(getIntent() != null) {
            switchOrCollapse = getIntent().getBooleanExtra("isSwitchOrCollapse", false);
            // An "isFromvideo" launch takes the bean from BeanCache; any other launch reads the
            // parcelable extra.
            if(getIntent().getBooleanExtra("isFromvideo", false)){
                remotePlayBean = BeanCache.getRemotePlayBean();
            } else {
                remotePlayBean = getIntent().getParcelableExtra("remotePlayBean");
            }
            preFromPage = getIntent().getStringExtra("preFromPage");
        }

        // Hand-off path: the service already plays, so it gets the bean and the original intent.
        // The background goes transparent and the activity finishes with no animation, before the
        // receiver is registered or the player is attached.
        if (VideoPlayerService.getInstance().isPlaying() && !switchOrCollapse) {
            VideoPlayerService.getInstance().startOnline(this, remotePlayBean
                    , getIntent(), null);
            rootLayout.setBackgroundResource(R.drawable.trans);
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        if(remotePlayBean != null){
            needSetScreenOrientation = remotePlayBean.isNeedSetScreenOrtentation();
        }
        fromMini = false;
        PlayerOutData.getInstance().setFullScreen(false);
        OrientationManager.getInstance().setActivity(this);
        switchedToFloat = false;
        // buffering is set here and cleared again in onDestroy.
        PlaybackManager.getInstance().autoPlay = false;
        PlaybackManager.getInstance().buffering = true;
        // Attaches the shared player view with location type 3.
        OnlinePlayerMethods.getInstance().attachView(this, rootLayout, 3);

        // A switch or collapse keeps the current playback and only updates orientation and unlocks
        // controls; a normal launch prepares a fresh playback.
        if (switchOrCollapse) {
            OrientationManager.getInstance().updateOrientation(needSetScreenOrientation);
            OnlinePlayerMethods.getInstance().setLocked(false);
        } else {
            prepareFreshPlayback();
        }
        videoFinished = false;
        stopped = false;
        savedState = savedInstanceState;

        ((ScaledResources) ScaledResources.getResources()).updateScreenSize(this);
        if(!CommonUtil.isBeforeFlyme5())
            StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.white_80_color));

        // Reported only while TencentApplication.isTencentLaunchReport is false.
        if (!TencentApplication.isTencentLaunchReport) {
            com.meizu.media.video.tencent.statistics.StatisticsReporter.getInstance().reportTencentLaunch(this,
                    preFromPage);
        }
        listenForBroadcasts();
        // The account-side helper's playback is stopped on a SerialTask background task.
        new SerialTask() {
            @Override
            protected void doInBackground() {
                VideoServiceHelper.getInstance().stopPlayback();
            }
        }.executeInSerial();
        initialized = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("VideoWindowActivity", "video onResume");

        // The service owns playback, so there is nothing to resume here.
        if (VideoPlayerService.getInstance().isPlaying() && !switchOrCollapse) {
            return;
        }else{
            //分屏模式下仅暂停未停止时，不重新准备播放
            if(PhoneUtils.isAboveNougat() && PhoneUtils.isInMultiWindow(this)
                    && !videoFinished && suspended && !stopped){
                return;
            }
        }
        stopped = false;
        OrientationManager.getInstance().setActivity(this);
        DimenHelper.getInstance().updateDimens(this);
        // Only a normal entry resumes the shared player. If it is not already playing, it plays
        // the cached bundle from the intent extras when "isCached" is set, or else the remote
        // bean.
        if (!switchOrCollapse) {
            OnlinePlayerMethods.getInstance().onResume();
            if (!OnlinePlayerMethods.getInstance().isPlaying()) {
                if (getIntent().getBooleanExtra("isCached", false)) {
                    OnlinePlayerMethods.getInstance().playCached(getIntent().getExtras());
                } else {
                    OnlinePlayerMethods.getInstance().play(remotePlayBean);
                }
            }

        }
        // Cleared so that the next pause, stop or destroy treats this as ordinary playback.
        switchOrCollapse = false;

        suspended = false;

        if(AppConfig.statsEnabled){
            StatsProxy.getInstance().reportToggle(TencentApplication.getContext(), "播放页", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VideoWindowActivity", "video onPause");

        if (VideoPlayerService.getInstance().isPlaying() && !switchOrCollapse) {
            return;
        }
        // The rotation observer is removed and the activity detached before the multi-window
        // check, so this happens in both modes.
        OrientationManager.getInstance().unregisterRotationObserver();
        OrientationManager.getInstance().setActivity(null);

        //分屏模式下暂停时继续播放，到onStop再暂停
        if(PhoneUtils.isAboveNougat() && PhoneUtils.isInMultiWindow(this) && !videoFinished){
            return;
        }
        // Suspends here unless the multi-window case above deferred it to onStop.
        suspendPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (VideoPlayerService.getInstance().isPlaying() && !switchOrCollapse) {
            return;
        }
        //分屏模式下在onPause中未暂停，这里暂停
        if(PhoneUtils.isAboveNougat() && PhoneUtils.isInMultiWindow(this) && !videoFinished){
            suspendPlayback();
        }
        // Read by onResume: a multi-window resume replays only once the activity has been stopped.
        stopped = true;
        // The shared player is stopped only for ordinary playback, not during a switch or
        // collapse.
        if (!switchOrCollapse) {
            OnlinePlayerMethods.getInstance().onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("VideoWindowActivity", "video onDestroy");
        // The shared player is released only when the close is neither a switch or collapse nor a
        // close from mini, and the float window does not own playback.
        boolean floatOwnsPlayback = VideoPlayerService.getInstance().isPlaying() && !switchOrCollapse;
        if (!switchOrCollapse && !fromMini && !floatOwnsPlayback) {
            OnlinePlayerMethods.getInstance().release();
        }
        // A pending toast is cancelled so it does not outlive the activity.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        initialized = false;
        fromMini = false;
        stopListeningBroadcasts();
        PhoneUtils.resetStatusBarFlag();
        // Orientation state is reset only when the float window is not using it for playback.
        if (!floatOwnsPlayback) {
            OrientationManager.getInstance().reset();
        }
        rootLayout = null;
        switchOrCollapse = false;
        remotePlayBean = null;
        instance = null;
        suspended = false;
        PlaybackManager.getInstance().buffering = false;
    }

    /**
     * Called from onPause, or from onStop in multi-window mode. It clears savedState so a later
     * prepareFreshPlayback takes the fresh path, and marks the activity suspended for onResume's
     * multi-window check.
     */
    private void suspendPlayback() {
        savedState = null;
        suspended = true;

        if (!switchOrCollapse) {
            OnlinePlayerMethods.getInstance().onPause();
        }
        if(AppConfig.statsEnabled){
            StatsProxy.getInstance().reportBool(TencentApplication.getContext(), "播放页", false);
        }
    }

    /**
     * Resets orientation, collapse, fullscreen and play state, but only when savedState is null.
     */
    private void prepareFreshPlayback() {
        if (null == savedState) {
            OrientationManager.getInstance().updateOrientation(needSetScreenOrientation);
            OnlinePlayerMethods.getInstance().setCollapsed(false);
            PlayerOutData.getInstance().setFullScreen(false);
            OnlinePlayerMethods.getInstance().resetPlayState();
        }
    }

    /**
     * Updates dimensions and screen size and posts the mode on EventCast. Entering multi-window
     * runs onResume's logic again, so playback restarts unless it was suspended but never stopped.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.d("VideoWindowActivity", "video onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        DimenHelper.getInstance().updateDimens(this);
        ((ScaledResources) ScaledResources.getResources()).updateScreenSize(this);
        EventCast.getInstance().post("onMultiWindowModeChanged", Boolean.valueOf(isInMultiWindowMode));
        if (isInMultiWindowMode) {
            onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("VideoWindowActivity", "video onConfigurationChanged");
        DimenHelper.getInstance().updateDimens(this);
        ((ScaledResources) ScaledResources.getResources()).updateScreenSize(this);
        // The player's landscape flag follows the new orientation.
        OnlinePlayerMethods.getInstance().setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    /**
     * Each finish, including the hand-off in onCreate and the broadcast paths, also starts
     * EmptyActivity with no transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent(this, EmptyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Log.d("VideoWindowActivity", "video onBackPressed()");
        // After super.onBackPressed, marks the video finished and clears switchOrCollapse, so the
        // multi-window deferral is bypassed and onDestroy may release the player.
        super.onBackPressed();
        switchOrCollapse = false;
        videoFinished = true;

    }

    private void listenForBroadcasts() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("flag_switchtofloat");
            filter.addAction("video_finish");
            filter.addAction("video_playrecommendvideo");
            filter.addAction("video_windown_finish");
            registerReceiver(receiver, filter);
        }
    }

    private void stopListeningBroadcasts() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(receiver);
        }
    }

    /**
     * On "flag_switchtofloat" it sets the switch flags, so onDestroy keeps the player, and hands
     * the current bean to the service with isSwitchOrCollapse in the extras. Both finish actions
     * set videoFinished. "video_windown_finish" also takes fromMini from the intent, and when true
     * it stops onDestroy from releasing the player.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action) {
                if (action.equals("flag_switchtofloat")) {
                    switchedToFloat = true;
                    switchOrCollapse = true;
                    Bundle extras = new Bundle();
                    extras.putBoolean("isSwitchOrCollapse", switchOrCollapse);
                    VideoPlayerService.getInstance().startOnline(VideoWindowActivity.this, OnlinePlayerMethods.getInstance().getPlayBean(), null,
                            extras);
                    finish();
                } else if (action.equals("video_finish")) {
                    videoFinished = true;
                    fromMini = false;
                    finish();
                } else if (action.equals("video_windown_finish")) {
                    videoFinished = true;
                    fromMini = intent.getBooleanExtra("isFromMini", false);
                    finish();
                }
            }
        }
    };
}
