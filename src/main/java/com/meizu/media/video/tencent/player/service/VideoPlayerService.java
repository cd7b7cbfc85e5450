/*
 * Plays online video in a floating overlay window hosted by an Android Service. startOnline is the
 * entry point: on a running service it plays or resumes the bean in place; otherwise it prepares
 * the bean and starts the service with the placement extras. onCreate builds the container and
 * attaches the player, super.onStartCommand calls onStart, onStart adds the window, and
 * onStartCommand then posts the foreground notification. The switchOrCollapse flag, set when
 * handing off to full screen, makes onStart skip playback and onDestroy keep the player. The
 * PlaybackControl methods handle window geometry: pause relays out, setVideoSize moves, and
 * getCurrentPosition and getDuration read x and y.
 */
package com.meizu.media.video.tencent.player.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meizu.gslb.R;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.control.PlaybackControl;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.FloatWindowController;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.tencent.feedpage.callback.FeedPageCallbacks;
import com.meizu.media.video.tencent.player.VideoWindowActivity;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import com.tencent.qqlive.player.meizu.TencentApplication;

/**
 * 悬浮窗播放服务
 */
public class VideoPlayerService extends Service implements PlaybackControl {
    /**
     * onCreate replaces this with the system-created service and onDestroy clears it. When it is
     * null, getInstance builds a plain object.
     */
    private static VideoPlayerService instance = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private RelativeLayout floatingView = null;

    /**
     * Holds the startId of the latest onStartCommand. It serves both as the notification id and as
     * the argument to stopSelf.
     */
    private int foregroundId;
    /**
     * "1" places the window at the caller's windowX/windowY after clamping. Any other value
     * centres the window.
     */
    private String needSetPosition = "";
    /**
     * These defaults are overwritten from VideoUtils in initWindowFloatView. clampWindowPosition
     * uses them as the pixels of window that must stay on screen vertically (minHeight) and
     * horizontally (minWidth).
     */
    private int minHeight = 150;
    private int minWidth = 214;


    private int windowWidth, windowHeight;
    /**
     * Static, so it outlives each service object. onStartCommand reads it for the notification
     * title.
     */
    private static RemotePlayBean currentPlayBean;
    private int screenWidth;
    private int screenHeight;
    /**
     * True while leaving the floating window for full screen. onStart then skips starting
     * playback, initWindowFloatView calls restoreFloatState instead of restoreState, and onDestroy
     * skips the player teardown.
     */
    private boolean switchOrCollapse = false; //进全屏
    private int windowX, windowY;
    private FeedPageCallbacks.SimpleCallback feedCallback;
    /**
     * The bundle from startOnline, handed to restoreState when the window is built without a
     * full-screen handoff.
     */
    private static Bundle savedExtras = null;


    /**
     * True from onCreate until closeFloatWindow or onDestroy. isPlaying returns it, pause does
     * nothing while it is false, and startOnline uses it to choose between reusing the service and
     * starting it.
     */
    private boolean running = false;

    public static synchronized void createInstance(){
        if( instance == null ){
            instance = new VideoPlayerService();
        }
    }

    public static VideoPlayerService getInstance(){
        if( instance == null ){
            createInstance();
        }
        return instance;
    }

    private Context getContext(){
        return TencentApplication.getContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    public void startOnline(Activity context, RemotePlayBean bean, Intent intent ,Bundle bundle) {
        if (bundle != null) {
            switchOrCollapse = bundle.getBoolean("isSwitchOrCollapse", false);
        }
        savedExtras = bundle;
        boolean isCached = false;
        needSetPosition = "";
        if (intent != null) {
            needSetPosition = intent.getStringExtra("isNeedSetPosition");
            windowX = intent.getIntExtra("positionX", 0);
            windowY = intent.getIntExtra("positionY", 0);
            isCached = intent.getBooleanExtra("isCached", false);
        }
        Log.d("VideoPlayerService", "startOnlineService mIsNeedSetPosition = "
                + needSetPosition + "  mScreenX = " + windowX + "  mScreenY = " + windowY +
                "  mIsSwitchOrCollapse = " + switchOrCollapse);
        currentPlayBean = bean;
        // A running service already has its window, so the bean is played, or with isCached
        // resumed from the bundle, in place. Otherwise the bean is only prepared and playback
        // begins in onStart.
        if (running) {
            if (isCached) {
                OnlinePlayerMethods.getInstance().resumeFromBundle(bundle);
            } else {
                OnlinePlayerMethods.getInstance().playRemoteBean(bean);
            }
        } else {
            OnlinePlayerMethods.getInstance().prepareRemoteBean(bean);
            // The placement extras are copied onto the service intent because onStart reads them
            // back from it and overwrites the fields.
            Intent intentPlay = new Intent(this.getContext(), VideoPlayerService.class);
            intentPlay.putExtra("isNativePlay", false);
            intentPlay.putExtra("isSwitchOrCollapse", switchOrCollapse);
            intentPlay.putExtra("isNeedSetPosition", needSetPosition);
            intentPlay.putExtra("positionX", windowX);
            intentPlay.putExtra("positionY", windowY);
            intentPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startService(intentPlay);

        }
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("VideoPlayerService", "video onCreate");

        // Points the static instance at the system-created service, replacing any object built by
        // createInstance.
        instance = null;
        instance = VideoPlayerService.this;
        // Registers this service as the controller's player. onDestroy sets it back to null.
        FloatWindowController.getInstance(TencentApplication.getContext())
                .setPlayer((PlaybackControl) this);
        // A black container that fills the window. The player view is attached to it and the same
        // container is later added to the WindowManager.
        if (floatingView == null) {
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            this.floatingView = new RelativeLayout(this);
            this.floatingView.setLayoutParams(llp);
            this.floatingView.setBackgroundColor(Color.BLACK);
            this.floatingView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Must pair with unregisterActionReceiver in onDestroy.
        registerActionReceiver();

        OnlinePlayerMethods.getInstance().attachView(this, this.floatingView, 1);

        // running becomes true here, before onStart has built the window and set layoutParams.
        running = true;
        VideoServiceHelper.getInstance().notifyBool(true);
        VideoPlayerData.getInstance().isFloating = true;

        // Caches the screen size used for centring and clamping in initWindowFloatView.
        updateScreenSize();
        if (AppConfig.statsEnabled) {
            StatsProxy.getInstance().reportToggle(getContext(), "悬浮窗播放页", false);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("VideoPlayerService", "video Service onStart");
        // onStart runs from inside super.onStartCommand, so the window is built before
        // foregroundId is updated and the notification is posted.
        switchOrCollapse = intent.getBooleanExtra("isSwitchOrCollapse", false);
        // A missing extra becomes "" so the later equality check compares against a non-null
        // value.
        needSetPosition = intent.getStringExtra("isNeedSetPosition") == null ? "" : intent.getStringExtra("isNeedSetPosition");


        windowX = intent.getIntExtra("positionX", 0);
        windowY = intent.getIntExtra("positionY", 0);
        // In a full-screen handoff playback is not restarted here, because the window is restored
        // through restoreFloatState instead.
        if (!switchOrCollapse) {
            OnlinePlayerMethods.getInstance().startPlayback();
            OnlinePlayerMethods.getInstance().showControlLayer();
        }
        initWindowFloatView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d("VideoPlayerService", "video Service onStartCommand");

        this.foregroundId = startId;
        if (currentPlayBean != null) {
            showForegroundNotification(currentPlayBean.getVideoTitle());
        }
        // The START_NOT_STICKY return replaces whatever super returned, so the system does not
        // recreate this service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("VideoPlayerService", "video Service onDestroy mIsSwitchOrCollapse = " + switchOrCollapse);
        // On a handoff to full screen the player is not detached, released or destroyed. This
        // teardown runs only for a plain close.
        if (!switchOrCollapse) {
            OnlinePlayerMethods.getInstance().detachView();
            OnlinePlayerMethods.getInstance().releaseView();
            OnlinePlayerMethods.getInstance().setAuxiliaryVisible(true);
            OnlinePlayerMethods.getInstance().destroy();
        }
        FloatWindowController.getInstance(TencentApplication.getContext()).setPlayer((PlaybackControl) null);
        instance = null;
        running = false;
        VideoServiceHelper.getInstance().notifyBool(false);
        switchOrCollapse = false;
        VideoPlayerData.getInstance().isFloating = false;


        // From API 19 the view is removed only if it is attached to a window. On older versions
        // removal is always attempted.
        if (floatingView != null &&
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatingView.isAttachedToWindow()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            windowManager.removeView(floatingView);
        }

        // Clearing the children and the reference means the next onCreate builds a fresh
        // container.
        if (floatingView != null) {
            floatingView.removeAllViews();
            floatingView = null;
        }

        unregisterActionReceiver();
        stopForegroundNotification();
        if (AppConfig.statsEnabled)
            StatsProxy.getInstance().reportBool(getContext(), "悬浮窗播放页", false);
        // The feed callback is told once and then dropped, so a second onDestroy does not repeat
        // onDismiss.
        if (feedCallback != null) {
            feedCallback.onDismiss();
            feedCallback = null;
        }
    }

    // 屏幕旋转时
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, passes false.
        boolean showLands = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        OnlinePlayerMethods.getInstance().setLandscape(showLands);
    }

    public void setFeedCallback(FeedPageCallbacks.SimpleCallback cb) {
        feedCallback = cb;
    }


    /**
     * Handles three broadcasts: play the current recommended bean, refresh the notification title,
     * and close the window.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent in) {
            final String action = in.getAction();
            if (action != null) {
                if (action.equals("video_playrecommendvideo")) {
                    // For the native player the view is re-attached to this container and the
                    // notification retitled before playback starts.
                    if (in.getBooleanExtra("isNativePlayer", false)) {
                        OnlinePlayerMethods.getInstance().attachView(VideoPlayerService.this, VideoPlayerService.this.floatingView, 1);
                        showForegroundNotification(OnlinePlayerMethods.getInstance().getRemotePlayBean().getVideoTitle());
                    }
                    // The bean comes from OnlinePlayerMethods, not from the broadcast, and
                    // currentPlayBean is kept in step with it.
                    currentPlayBean = OnlinePlayerMethods.getInstance().getRemotePlayBean();
                    OnlinePlayerMethods.getInstance().playRemoteBean(OnlinePlayerMethods.getInstance().getRemotePlayBean());
                } else if (action.equals("video_serviceforeground")) {
                    final String title = in.getStringExtra("currentTitle");
                    showForegroundNotification(title);
                } else if (action.equals("video_closeservice")) {
                    boolean isSwitchOrCollapse = in.getBooleanExtra("isSwitchOrCollapse", false);
                    closeFloatWindow(isSwitchOrCollapse);
                }
            }
        }
    };

    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video_playrecommendvideo");
        intentFilter.addAction("video_serviceforeground");
        intentFilter.addAction("video_closeservice");

        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it. Older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }

    private void unregisterActionReceiver() {
        unregisterReceiver(actionReceiver);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showForegroundNotification(String title) {
        String appName = getString(R.string.app_name);
        // From Android O a channel is required. It is created with its sound cleared, so posting
        // or updating the notification plays no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "video_channel_online";
            NotificationChannel mChannel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(null,null);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(mChannel);
        }

        Bitmap appIcon = BitmapFactory.decodeResource(getContext().getResources(),
                com.tencent.qqlive.player.meizu.R.drawable.video_launcher);
        Notification.Builder notificationBuilder = new Notification.Builder(getContext());
        Intent i = new Intent();
        PendingIntent displayIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationBuilder.setChannelId("video_channel_online");

        notificationBuilder.setContentIntent(displayIntent);
        notificationBuilder.setLargeIcon(appIcon);
        notificationBuilder.setSmallIcon(com.tencent.qqlive.player.meizu.R.drawable.mz_push_notification_small_icon);

        notificationBuilder.setContentText(title);
        notificationBuilder.setContentTitle(getContext().getString(com.tencent.qqlive.player.meizu.R.string.playing_now));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setTicker(title);

        // Promotes the service to the foreground under foregroundId, the latest startId.
        startForeground(foregroundId, notificationBuilder.build());
        // Re-post the notification with the substitute app name extra
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager noticeManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = notificationBuilder.build();
            String keyName = (String) ReflectInnerHelper.getStaticField("android.app.Notification","EXTRA_SUBSTITUTE_APP_NAME");
            notification.extras.putString(keyName, getContext().getString(R.string.app_name));
            noticeManager.notify(foregroundId, notification);
        }
    }

    private void stopForegroundNotification() {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateScreenSize() {
        screenWidth = PhoneUtils.getScreenWidth();
        screenHeight = PhoneUtils.getScreenHeight();
    }


    private void initWindowFloatView() {
        this.layoutParams = new WindowManager.LayoutParams();
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        if (this.layoutParams != null) {
            // The overlay type depends on the API level: TYPE_TOAST below 25, TYPE_SYSTEM_ALERT at
            // 25, and TYPE_APPLICATION_OVERLAY from 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else { // >=26
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }

        this.layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, which the negative
        // lower bounds in clampWindowPosition rely on. setKeepScreenOn and clearKeepScreenOn
        // rewrite this same set of flags.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // Sets a vendor flag through reflection. Any failure is only logged, and the window is
        // still added without it.
        try {
            Object obj = ReflectInnerHelper.getField(this.layoutParams, "meizuParams");
            int field_MEIZU_FLAG_DISABLE_HIDING_ON_FULL_SCREEN = (Integer)ReflectInnerHelper.getStaticField("android.view.MeizuLayoutParams","MEIZU_FLAG_DISABLE_HIDING_ON_FULL_SCREEN");
            ReflectInnerHelper.setField(obj,"flags",((Integer)ReflectInnerHelper.getField(obj,"flags")) | field_MEIZU_FLAG_DISABLE_HIDING_ON_FULL_SCREEN);
        } catch(Exception e) {
            Log.e("VideoPlayerService", "video initWindowFloatView: " + e);
        }
        // START|TOP gravity makes x and y offsets from the top-left corner of the screen.
        this.layoutParams.gravity = Gravity.START | Gravity.TOP;
        minHeight = VideoUtils.getFloatWindowTopBottomMargin();
        minWidth = VideoUtils.getFloatWindowLeftRightMargin();
        int navBarHeight = NetworkUtils.wifiOnly ? 0 : PhoneUtils.getNavBarHeight(getContext());//导航栏高度
        int currentScreenWidth = VideoUtils.getFloatWindowWidth();
        int currentScreenHeight = VideoUtils.getFloatWindowHeight();
        int tmpScreenWidth = screenWidth;
        int tmpScreenHeight = screenHeight;

        this.layoutParams.verticalWeight = 0;
        this.layoutParams.horizontalWeight = 0;
        VideoPlayerData.getInstance().isNetworkPlay = false;

        // Example with a 1080x2340 screen and a 720x405 window: centring gives x = (1080-720)/2 =
        // 180 and y = (2340-405)/2 = 967.
        if (StringUtils.equals((CharSequence) needSetPosition, (CharSequence) "1")) {
            windowWidth = currentScreenWidth;
            windowHeight = currentScreenHeight;
            clampWindowPosition(currentScreenWidth, currentScreenHeight, navBarHeight);
        } else {
            windowX = (tmpScreenWidth - currentScreenWidth) / 2;
            windowY = (tmpScreenHeight - currentScreenHeight) / 2;
            // In multi-window mode the placement uses the ScaledResources area and offsets. If
            // both offsets are non-zero they are used as they are.
            if (needsNavOffset()) {
                tmpScreenWidth = (int) ((ScaledResources) getResources()).getScreenWidth();
                tmpScreenHeight = (int) ((ScaledResources) getResources()).getScreenHeight();
                windowX = (int) ((ScaledResources) getResources()).getOffsetX();
                windowY = (int) ((ScaledResources) getResources()).getOffsetY();
                if (windowX == 0 && windowY == 0) {
                    windowX = (tmpScreenWidth - currentScreenWidth) / 2;
                    windowY = (tmpScreenHeight - currentScreenHeight) / 2;
                } else if (windowX == 0) {
                    windowX = (tmpScreenWidth - currentScreenWidth) / 2;
                    windowY = (tmpScreenHeight - currentScreenHeight) / 2 + screenHeight - tmpScreenHeight;
                } else if (windowY == 0) {
                    windowX = (tmpScreenWidth - currentScreenWidth) / 2 + screenWidth - tmpScreenWidth;
                    windowY = (tmpScreenHeight - currentScreenHeight) / 2;
                }
            }
            windowWidth = currentScreenWidth;
            windowHeight = currentScreenHeight;
        }
        this.layoutParams.width = windowWidth;
        this.layoutParams.height = windowHeight;
        this.layoutParams.x = windowX;
        this.layoutParams.y = windowY;
        this.layoutParams.alpha = 1;
        this.layoutParams.token = this.floatingView.getApplicationWindowToken();
        Log.d("VideoPlayerService",
                "video width = " + layoutParams.width + "  height = "
                + layoutParams.height + "  wmParams.x =" + layoutParams.x
                + "  wmParams.y = " + layoutParams.y);
        // The view is added only when it has no parent, so a repeated onStart does not add it
        // twice.
        if (this.floatingView.getParent() == null) {
            this.windowManager.addView(this.floatingView, this.layoutParams);
        }
        // A handoff restores the floating state. Otherwise the controls are built and state is
        // restored from savedExtras.
        if (this.switchOrCollapse) {
            OnlinePlayerMethods.getInstance().restoreFloatState(true);
        }else{
            OnlinePlayerMethods.getInstance().initControls();
            OnlinePlayerMethods.getInstance().restoreState(savedExtras);
        }

        running = true;
        VideoServiceHelper.getInstance().notifyBool(true);
    }

    /**
     * True when PhoneUtils reports multi-window mode. This switches placement to the
     * ScaledResources area.
     */
    private boolean needsNavOffset() {
        return PhoneUtils.isInMultiWindow(null);
    }

    /**
     * Re-measures the screen and re-lays out the window with the same placement rules as
     * initWindowFloatView. It does nothing while running is false.
     */
    @Override
    public void pause() {
        Log.d("VideoPlayerService", "video updateWindowSize() ");
        if (running) {
            updateScreenSize();
            int tmpScreenWidth = screenWidth;
            int tmpScreenHeight = screenHeight;
            int currentScreenWidth = VideoUtils.getFloatWindowWidth();
            int currentScreenHeight = VideoUtils.getFloatWindowHeight();
            int navBarHeight = NetworkUtils.wifiOnly ? 0 : PhoneUtils.getNavBarHeight(getContext());//导航栏高度
            Log.d("VideoPlayerService", "video updateWindowSize() screenWidth = "
                    + screenWidth + "  screenHeight = " + screenHeight);
            if (StringUtils.equals((CharSequence) needSetPosition, (CharSequence) "1")) {
                windowWidth = currentScreenWidth;
                windowHeight = currentScreenHeight;
                clampWindowPosition(currentScreenWidth, currentScreenHeight, navBarHeight);
            } else {
                windowX = (tmpScreenWidth - currentScreenWidth) / 2;
                windowY = (tmpScreenHeight - currentScreenHeight) / 2;
                if (needsNavOffset()) {
                    tmpScreenWidth = (int) ((ScaledResources) getResources()).getScreenWidth();
                    tmpScreenHeight = (int) ((ScaledResources) getResources()).getScreenHeight();
                    windowX = (int) ((ScaledResources) getResources()).getOffsetX();
                    windowY = (int) ((ScaledResources) getResources()).getOffsetY();
                    if (windowX == 0 && windowY == 0) {
                        windowX = (tmpScreenWidth - currentScreenWidth) / 2;
                        windowY = (tmpScreenHeight - currentScreenHeight) / 2;
                    } else if (windowX == 0) {
                        windowX = (tmpScreenWidth - currentScreenWidth) / 2;
                        windowY = (tmpScreenHeight - currentScreenHeight) / 2 + screenHeight - tmpScreenHeight;
                    } else if (windowY == 0) {
                        windowX = (tmpScreenWidth - currentScreenWidth) / 2 + screenWidth - tmpScreenWidth;
                        windowY = (tmpScreenHeight - currentScreenHeight) / 2;
                    }
                }
                windowWidth = currentScreenWidth;
                windowHeight = currentScreenHeight;
            }
            Log.d("VideoPlayerService", "video updateWindowSize() out screenWidth = "
                    + windowWidth + "  screenHeight = " + windowHeight);
            this.layoutParams.width = windowWidth;
            this.layoutParams.height = windowHeight;
            this.layoutParams.x = windowX;
            this.layoutParams.y = windowY;
            this.layoutParams.gravity = Gravity.START | Gravity.TOP;
            // The layout is updated only while the view is attached, or always on versions below
            // API 19.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatingView.isAttachedToWindow()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                windowManager.updateViewLayout(this.floatingView, this.layoutParams);
            }
        }
    }

    /**
     * Keeps at least minWidth pixels of the window on screen horizontally and minHeight
     * vertically. The parameters shadow the fields of the same name, and callers pass the values
     * they just stored. Example: width 720, minWidth 214, screen 1080 limits x to between -506 and
     * 866.
     */
    private void clampWindowPosition(int windowWidth, int windowHeight, int navBarHeight) {
        if (windowX < minWidth - windowWidth) {
            windowX = minWidth - windowWidth;
        } else if (windowX > screenWidth - minWidth) {
            windowX = screenWidth - minWidth;
        }

        // The lower y bound is raised by navBarHeight.
        if (windowY < minHeight - windowHeight + navBarHeight) {
            windowY = minHeight - windowHeight + navBarHeight;
        } else if (windowY > screenHeight - minHeight) {
            windowY = screenHeight - minHeight;
        }
        Log.d("VideoPlayerService", "video initWindowPosition mScreenX = " + windowX + "  mScreenY = " + windowY);
    }

    /**
     * Moves the window to the given offsets and resets its size from VideoUtils. windowX and
     * windowY are not updated, so the next pause places the window from those fields again.
     */
    @Override
    public void setVideoSize(int screenX, int screenY) {
        if (this.layoutParams != null) {
            this.layoutParams.x = screenX;
            this.layoutParams.y = screenY;
            this.layoutParams.width = VideoUtils.getFloatWindowWidth();
            this.layoutParams.height = VideoUtils.getFloatWindowHeight();
            this.layoutParams.gravity = Gravity.START | Gravity.TOP;
            if (floatingView != null  && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatingView.isAttachedToWindow()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
                if (windowManager != null) {
                    windowManager.updateViewLayout(floatingView, this.layoutParams);
                }
            }
        }
    }

    /**
     * Returns the window's current x offset as last written by initWindowFloatView, pause or
     * setVideoSize.
     */
    @Override
    public int getCurrentPosition() {
        return this.layoutParams.x;
    }

    /**
     * Returns the window's current y offset, the counterpart of getCurrentPosition.
     */
    @Override
    public int getDuration() {
        return this.layoutParams.y;
    }

    /**
     * switchOrCollapse is recorded before stopSelf so that onDestroy sees it. The log line still
     * shows the previous value. stopSelf(startId) only stops the service if foregroundId is the
     * latest start id.
     */
    private void closeFloatWindow(boolean isSwitch) {
        Log.d("VideoPlayerService", "video closeFloatWindow() mIsSwitchOrCollapse = " + switchOrCollapse);
        switchOrCollapse = isSwitch;
        running = false;
        VideoServiceHelper.getInstance().notifyBool(false);
        stopSelf(foregroundId);
    }

    public void switchToFullScreen() {
        // Clearing the position mode makes the next floating window centre itself, and the flag
        // keeps the player alive through onDestroy.
        needSetPosition = "";
        switchOrCollapse = true;
        currentPlayBean = OnlinePlayerMethods.getInstance().getRemotePlayBean();
        EventCast.getInstance().post(OnlineFullPlayerControll.class, "switchToFull");
        // With autoPlay on and ads off, a broadcast handles the switch. In every other case the
        // full-screen window is started directly with the current bean.
        if (PlaybackManager.getInstance().autoPlay) {
            if (!PlaybackManager.getInstance().adEnabled) {
                Intent intentFullScreen = new Intent("video_floatswtichtofull");
                getContext().sendBroadcast(intentFullScreen);
            } else {
                VideoWindowActivity.getInstance().startOnlineWindow(null, this, currentPlayBean, true);
            }
        } else {
            VideoWindowActivity.getInstance().startOnlineWindow(null, this, currentPlayBean, true);
        }
        closeFloatWindow(true);
    }

    /**
     * Rewrites the whole flags word with FLAG_KEEP_SCREEN_ON included. It applies only while the
     * view is attached.
     */
    public void setKeepScreenOn() {
        Log.d("VideoPlayerService", "video setFlagKeepScreenOn()");
        if (this.layoutParams != null && this.windowManager != null) {
            if (floatingView != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatingView
                    .isAttachedToWindow()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
                Log.d("VideoPlayerService", "video setFlagKeepScreenOn() in");
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        }
    }

    /**
     * Writes the same flags as setKeepScreenOn minus FLAG_KEEP_SCREEN_ON.
     */
    public void clearKeepScreenOn() {
        Log.d("VideoPlayerService", "video clearFlagKeepSrceenOn()");
        if (this.layoutParams != null && this.windowManager != null) {
            if (floatingView != null  && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatingView
                            .isAttachedToWindow()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
                Log.d("VideoPlayerService", "video clearFlagKeepSrceenOn() in");
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        }
    }
    /**
     * Every resource lookup in this service goes through ScaledResources, which the casts in
     * initWindowFloatView and pause depend on.
     */
    @Override
    public Resources getResources() {
        return ScaledResources.getResources();
    }
}
