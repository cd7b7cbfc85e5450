/*
 * Runs an inline video player area on a detail screen and switches it between three layouts: a
 * mini layout (full width, 16:9 height, below a top margin), a full-screen layout, and a collapsed
 * strip. The switches happen by animating the height of playerRootLayout and by changing window
 * flags. Lifecycle callbacks, EventCast receivers and the broadcasts handled by
 * videoSwitchReceiver change flags such as isMiniMode, isFloatingPlay and the static playStarted.
 * Each change is passed on to the PlayerListenerDelegate and PlayerOutData singletons, and the
 * delegate reports back through CollapseCallbackImpl. onCreate registers with EventCast and may
 * register the receiver, onCreateView binds the views, and onDestroyView (only after a pause) and
 * onDestroy undo those registrations. Commands for the comment panel go out by name through
 * sendCommentFunction.
 */
package com.meizu.media.video.base.player.miniplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.transition.Transition;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.common.util.CommonUtils;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.utilslibrary.TextHelper;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.PhoneUtils;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.SerialTask;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.util.SystemBarUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.util.imageutil.ImageUtils;
import com.meizu.media.video.base.util.imageutil.RoundTransform;
import com.meizu.media.video.base.widget.BaseActionBarFragment;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import net.sourceforge.jeval.function.FunctionException;

/**
 * Many of the boolean flags below are set to the same defaults twice: once in onCreate, and again
 * in onDestroyView so a reused instance starts from mini mode.
 */
public class MiniPlayerFragment extends BaseActionBarFragment {

    /**
     * onDestroyView sends a final onCollapseOrPlay(false, false) and then sets this to null.
     * onCreateView rebuilds it and hands it to the delegate as the state listener.
     */
    private CollapseCallback collapseCallback = null;
    /**
     * Container whose height the collapse and expand animators change. onDestroyView sets it to
     * null, so the animator update listeners check for null before resizing.
     */
    private RelativeLayout playerRootLayout;
    private TextView collapseTextView;
    private TextView miniPlayerTipButton;
    private VideoImageButton videoBackButton;
    /**
     * The view that the delegate attaches the player into through attachView(..., playerRoot, 3).
     * It is emptied and hidden on collapse, on reset and when there is no network.
     */
    private RelativeLayout playerRoot;
    private ShapedImageView headImageView;
    private ShapedImageView playIconView;
    private View rootView;
    private DimenHelper resourceHelper;
    /**
     * Set by updateScreenSize, whose source depends on the mode. The 16:9 height is derived from
     * the width: for a width of 1080 it is (int)(607.5 + 0.5) = 608.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Becomes true once updateLayoutParams has applied the full-screen window flags, so those
     * flags are not applied again. onResume restores mini mode only while this is false.
     */
    private boolean isFullscreenLayout = false;
    private RelativeLayout backLayout;
    private ActionBar actionBar;
    /**
     * Set by the "video_swtichtofull" broadcast. It stops the next resumeWindowPlayback in
     * portrait from forcing mini mode, and that call then clears it.
     */
    private boolean isSwitchingToFull = false;
    /**
     * Chooses the branch in updateLayoutParams. setPlayerActive passes it on to PlayerOutData
     * after most changes.
     */
    private boolean isMiniMode = true;
    private boolean isCached = false;
    /**
     * When true, tryStartPlay starts playback through the delegate. When false, tryStartPlay asks
     * the comment side with "function_needToPlay".
     */
    private boolean isFloatingPlay = false;
    private boolean isLandscape = false;
    /**
     * Guard against starting a second collapse while one runs. It is cleared only in the collapse
     * animator's onAnimationEnd.
     */
    private boolean isCollapsing = false;
    /**
     * Guard for animateExpand. It is cleared when the expand animation ends, in
     * onConfigurationChanged, and in onDestroyView.
     */
    private boolean isExpanding = false;
    // Shared across instances: whether playback has already been started.
    private static boolean playStarted = false;
    /**
     * Makes registerReceiver2 and unregisterReceiver2 safe to call more than once, since several
     * paths reach them.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Set through CollapseCallback.setPendingCollapse and used up by the next
     * onCollapseOrPlay(false, ...).
     */
    private boolean pendingCollapse = false;
    /**
     * Set through setPendingPlay. When set, the next onCollapseOrPlay(false, ...) clears it,
     * resets playback flags and clears hasPlayedVideo.
     */
    private boolean pendingPlay = false;
    /**
     * Filled from PhoneUtils.getNavBarHeight in onCreate and used as the top margin of the mini
     * layout.
     */
    private int statusBarTopMargin = 0;
    /**
     * Kept as a field so onConfigurationChanged can cancel an expansion that is still running.
     */
    private ValueAnimator expandAnimator = null;
    /**
     * Set by back press in mini mode and by the "video_finish" and "video_channel_finish"
     * broadcasts. In multi-window on Nougat and above, onPause pauses only when this is true and
     * onStop only when it is false, so exactly one of them pauses.
     */
    private boolean isVideoFinished = false;
    private boolean isStopped = false;
    private boolean isPaused = false;
    /**
     * Comes from the "isAreadyPlayVideo" argument. resumeWindowPlayback sets it to true after its
     * first call.
     */
    private boolean hasPlayedVideo = false;
    private boolean isCollapseTextShown = false;
    private View noNetworkView;
    /**
     * The last value passed to updateChannelDetail. onNetWorkChange enables the play icon only
     * when this and the event's flag are both true.
     */
    private boolean isNetworkAvailable = false;
    /**
     * Makes the first playRemoteVideo call in the windowed case send the window-finish broadcast.
     * Later calls do not.
     */
    private boolean isFirstShow = false;
    /**
     * Comes from the "headImg" argument, with "" as the default. A non-empty value turns on the
     * periodic refreshTask and makes back press in mini mode reload the image.
     */
    private String headImageUrl;
    /**
     * Set from the "isFromWidown" extra of "video_channel_finish". While it is true, the
     * transition-start listener and onDestroyView skip onAudioBecomingNoisy.
     */
    private boolean isFromWindow = false;
    /**
     * Bound to the looper of the thread that creates the fragment. It runs refreshTask.
     */
    private Handler handler = new Handler();

    /**
     * In mini mode this marks the video finished, hides the player and reloads the head image when
     * a URL is set. It then returns false, so the host handles the back press itself. Outside mini
     * mode it switches back to mini, resets the layout, posts "backKeyPress", shows the status bar
     * and returns true to consume the press.
     */
    @Override
    public boolean isBackPressHandled() {
        boolean isBackHandled = false;
        if (isMiniMode) {
            isVideoFinished = true;
            if (!TextHelper.isEmpty((CharSequence)headImageUrl)) {
                if (playerRoot != null && playerRoot.isShown()) {
                    playerRoot.setVisibility(View.GONE);
                }
                loadHeadImage();
            }
        } else {
            isMiniMode = true;
            setPlayerActive(true);
            // Same OrientationManager call that onCreate makes when state is restored.
            OrientationManager.getInstance().handleOrientationChange(false, true, false);
            // Must run after isMiniMode is set to true, so the mini branch restores the window
            // flags and the 16:9 size.
            updateLayoutParams();
            EventCast.getInstance().post("backKeyPress");
            PhoneUtils.showStatusBar(getActivity(), true);
            isBackHandled = true;
        }
        return isBackHandled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MiniPlayerFragment", "video onCreate");
        resourceHelper = DimenHelper.getInstance();
        EventCast.getInstance().register(this);
        // The navigation bar height becomes the top margin of the mini layout.
        statusBarTopMargin = PhoneUtils.getNavBarHeight(AppContextHolder.getContext());
        isFirstShow = true;
        isSwitchingToFull = false;
        isMiniMode = true;
        isFloatingPlay = false;
        isVideoFinished = false;
        isCollapseTextShown = false;
        isFullscreenLayout = false;
        isFromWindow = false;
        // PlayerOutData receives the mini-mode value (true) at creation.
        setPlayerActive(true);
        // The host activity must be the AppCompatActivity imported here. Any other activity makes
        // this cast throw ClassCastException.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Bundle bundle = getArguments();
        PhoneUtils.resetStatusBarFlag();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Saves the activity's current navigation bar colour in SystemBarUtils.mode, which
            // updateLayoutParams restores in mini mode. Before Lollipop the static value is left
            // as it was.
            SystemBarUtils.mode = getActivity().getWindow().getNavigationBarColor();
        }
        if (bundle != null) {
            isCached = bundle.getBoolean("isCached");
            hasPlayedVideo = bundle.getBoolean("isAreadyPlayVideo", false);
            headImageUrl = bundle.getString("headImg","");
        }
        // Autoplay is on for cached content, or when VideoUtils.isVisible is true and the network
        // is not mobile. Example: not cached, isVisible true, on a mobile network, so autoPlay is
        // false and isFloatingPlay stays false.
        if (isCached || (VideoUtils.isVisible && !CommonUtil.isMobileType(
            CommonUtil.getNetworkFlags(getActivity()))))
        {
            PlaybackManager.getInstance().autoPlay = true;
            isFloatingPlay = true;
        }
        else
        {
            PlaybackManager.getInstance().autoPlay = false;
        }
        if (PlaybackManager.getInstance().autoPlay)
        {
            // The switch receiver is registered here only when autoplay is on. Otherwise
            // updateChannelDetail, resumeWindowPlayback or a tap on the play icon registers it
            // later.
            registerReceiver2();
        }
        if (actionBar != null)
        {
            actionBar.hide();
        }
        // Screen size has to be known before onCreateView calls updateLayoutParams and
        // loadHeadImage.
        updateScreenSize();
        if (collapseCallback == null)
        {
            collapseCallback = new CollapseCallbackImpl();
        }
        OrientationManager.getInstance().setActivity(getActivity());
        isStopped = false;
        if (savedInstanceState != null)
        {
            // When the fragment is recreated from saved state, the orientation state is applied
            // again in the same way as on back press.
            OrientationManager.getInstance().handleOrientationChange(false, true, false);
        }
        registerTransitionListener();
        if (!TextHelper.isEmpty((CharSequence)headImageUrl)) {
            // The refresh loop starts only when there is a head image URL. Its first run comes 60
            // 000 ms later.
            handler.postDelayed(refreshTask,60*1000);
        }
    }

    /**
     * Works only on Lollipop and above. Each call adds a listener to the window's shared-element
     * return transition. On start, the listener runs pausePlayer and then resumePlayer, and also
     * calls onAudioBecomingNoisy unless isFromWindow is set. The other callbacks only log.
     */
    private void registerTransitionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getSharedElementReturnTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    Log.d("MiniPlayerFragment","onTransitionStart: ");
                    pausePlayer();
                    resumePlayer();
                    if (!isFromWindow) {
                        PlayerListenerDelegate.getInstance().onAudioBecomingNoisy();
                    }
                }

                @Override
                public void onTransitionEnd(Transition transition) {

                    Log.d("MiniPlayerFragment","onTransitionEnd: ");
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                    Log.d("MiniPlayerFragment","onTransitionCancel: ");
                }

                @Override
                public void onTransitionPause(Transition transition) {

                    Log.d("MiniPlayerFragment","onTransitionPause: ");
                }

                @Override
                public void onTransitionResume(Transition transition) {

                    Log.d("MiniPlayerFragment","onTransitionResume: ");
                }
            });
        }
    }

    /**
     * Sizes the head image to the shorter screen side at 16:9, then loads headImageUrl through
     * Glide. The placeholder and error image are black, and RoundTransform is applied with 0 as
     * its last argument. headImageView must already be bound by initViews.
     */
    private void loadHeadImage() {
        // Using the shorter side keeps the mini size the same in either orientation: 1080×2340 and
        // 2340×1080 both give width 1080.
        int imageWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
        // Adding 0.5 before the int cast rounds to nearest: 1080 gives 607.5 + 0.5, which is 608.
        int imageHeight = (int) (imageWidth * 9.0f / 16.0f + 0.5f);
        Log.d("MiniPlayerFragment","video initCPDWListFragment mImageWidth = " +imageWidth+"  mImageHeight = "+imageHeight);
        // On a tablet, the computed size is replaced by fixed dimension resources.
        if (CommonUtil.isTablet()) {
            imageWidth = resourceHelper.getDimensionPixelSize(AppResources.Dimen.vb_channelprogramdetailtab_headImage_pad_width);
            imageHeight = resourceHelper.getDimensionPixelSize(AppResources.Dimen.vb_channelprogramdetailtab_headImage_pad_height);
        }
        RequestOptions options = new RequestOptions()
            .placeholder(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.vb_black_color)))
            .error(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.vb_black_color)))
            .override(imageWidth, imageHeight)
            .transform(new RoundTransform(getActivity(), imageWidth, imageHeight, 0));
        Glide.with(getActivity())
            .load(headImageUrl)
            .apply(options)
            .into(headImageView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("MiniPlayerFragment","video MiniPlayerFragment onCreateView");
        // The layout is inflated with a null parent, so its root layout params are ignored.
        // updateLayoutParams sets the real params shortly after.
        rootView = inflater.inflate(AppResources.LayoutRes2.vb_miniplayer_root, null);
        noNetworkView = rootView.findViewById(AppResources.IdRes2.vb_none_network_tip);
        playerRootLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes2.player_root_ly);
        playerRoot = (RelativeLayout) rootView.findViewById(AppResources.IdRes2.player_root);
        backLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes2.back_ly);
        miniPlayerTipButton = (TextView) rootView.findViewById(AppResources.IdRes2.mini_player_tip_button);
        // The tip button opens the system Settings screen.
        miniPlayerTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getActivity().startActivity(intent);
            }
        });
        videoBackButton = (VideoImageButton) rootView.findViewById(AppResources.IdRes2.videoback_btn);
        // The back button broadcasts "video_finish". When the receiver is registered, this
        // fragment handles it too and sets isVideoFinished.
        videoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("video_finish");
                getActivity().sendBroadcast(intent);
            }
        });
        initViews(rootView);
        // collapseCallback is created in onCreate, or again here after onDestroyView dropped it
        // and unregistered from EventCast, so the delegate gets a non-null listener here.
        if (collapseCallback == null) {
            collapseCallback = new CollapseCallbackImpl();
            EventCast.getInstance().register(this);
        }
        // From here the delegate reports collapse and pending states back through
        // collapseCallback.
        PlayerListenerDelegate.getInstance().setStateListener(collapseCallback);
        // Must run after the views are found, because it uses videoBackButton and
        // playerRootLayout.
        updateLayoutParams();
        loadHeadImage();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("MiniPlayerFragment", "video onActivityCreated savedInstanceState = " + savedInstanceState);
        // For cached content the fragment starts collapsed and restores the delegate's state from
        // the arguments. If the player is already in full screen, the layout collapses without
        // starting a remote play.
        if (isCached) {
            if (collapseCallback != null) {
                collapseCallback.onCollapseOrPlay(true, false);
            }
            PlayerListenerDelegate.getInstance().restoreState(getArguments());
            if (isPlayingFullscreen()) {
                animateCollapse(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MiniPlayerFragment", "video onResume()");
        // Everything below is skipped while CommentManager reports its JS as ready. onPause and
        // onStop use the same condition.
        if (!CommentManager.getInstance().isJsReady()) {
            OrientationManager.getInstance().setActivity(getActivity());
            OrientationManager.getInstance().registerRotationObserver();
            // Autoplay is switched back on each time the fragment resumes.
            PlaybackManager.getInstance().autoPlay = true;
            isStopped = false;
            isPaused = false;
            // Mini mode is restored unless the full-screen layout is already in place, so rotation
            // and resume do not break full screen.
            if (!isFullscreenLayout) {
                isMiniMode = true;
                setPlayerActive(true);
            }
            // onStop sets adEnabled to true, so after each stop the first resume calls attachView
            // once with a null view and 0, then clears the flag.
            if (PlaybackManager.getInstance().adEnabled) {
                PlayerListenerDelegate.getInstance().attachView(getActivity(), null, 0);
            }
            PlaybackManager.getInstance().adEnabled = false;
            // Tries playback again. It does nothing if the static playStarted is still true.
            tryStartPlay();
            ((ScaledResources) ScaledResources.getResources())
                .updateScreenSize(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MiniPlayerFragment", "video onPause()");
        if (!CommentManager.getInstance().isJsReady()) {
            isPaused = true;
            OrientationManager.getInstance().unregisterRotationObserver();
            OrientationManager.getInstance().stopOrientationListener();
            OrientationManager.getInstance().setActivity((Activity) null);
            // isPadMode only checks multi-window mode. In that case on Nougat and above, pausing
            // is left to onStop unless the video has finished. In every other case the player is
            // paused here.
            if (PhoneUtils.isAboveNougat() && isPadMode()) {
                if (isVideoFinished) {
                    pausePlayer();
                }
            } else {
                pausePlayer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("MiniPlayerFragment", "video onStop()");
        if (!CommentManager.getInstance().isJsReady()) {
            if (PhoneUtils.isAboveNougat() && isPadMode() && !isVideoFinished) {
                pausePlayer();
            }
            // Tells the next onResume to reattach the player with a null view.
            PlaybackManager.getInstance().adEnabled = true;
            // resumePlayer runs after the possible pause. It is skipped while buffering or while
            // playing full screen.
            resumePlayer();
            isStopped = true;
        }
    }

    /**
     * Starts playback at most once until pausePlayer or a collapse resets the static playStarted.
     * Nothing happens while buffering. With isFloatingPlay true, a floating player is attached
     * into playerRoot with keep-screen-on, and the orientation listener and onCameraOpen follow.
     * If the player is full screen and not floating, only playStarted is set. With isFloatingPlay
     * false, the comment side is asked to play and playStarted stays false, so a later call tries
     * again.
     */
    private void tryStartPlay() {
        if (!playStarted
            && !PlaybackManager.getInstance().buffering)
        {
            if (isFloatingPlay) {
                if (isPlayerFloating() || !isPlayingFullscreen()) {
                    if (isPlayerFloating()) {
                        PlayerListenerDelegate.getInstance().onCallIdle();
                        PlayerListenerDelegate
                            .getInstance().attachView(getActivity(), playerRoot, 3);
                        PlayerListenerDelegate.getInstance().setKeepScreenOn(true);
                    }
                    OrientationManager.getInstance().startOrientationListener();
                    PlayerListenerDelegate.getInstance().onCameraOpen();
                }
                playStarted = true;
            } else {
                sendCommentFunction("function_needToPlay");
            }
        }
    }

    /**
     * Calls the delegate's onVolumeChanged and clears playStarted so tryStartPlay can run again.
     * Skipped while buffering or while playing full screen.
     */
    private void pausePlayer() {
        if (!PlaybackManager.getInstance().buffering && !isPlayingFullscreen()) {
            PlayerListenerDelegate.getInstance().onVolumeChanged();
            playStarted = false;
        }
    }

    /**
     * Calls the delegate's onConnectivityChanged under the same conditions as pausePlayer.
     */
    private void resumePlayer() {
        if (!PlaybackManager.getInstance().buffering && !isPlayingFullscreen()) {
            PlayerListenerDelegate.getInstance().onConnectivityChanged();
        }
    }

    /**
     * The receiver is registered on the host activity for the actions below, so getActivity() must
     * be non-null when this runs.
     */
    private void registerReceiver2() {
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            if (videoSwitchReceiver != null) {
                Log.d("MiniPlayerFragment", "video registerReceiver()");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("flag_switchtofloat");
                intentFilter.addAction("video_swtichtomini");
                intentFilter.addAction("video_swtichtofull");
                intentFilter.addAction("video_floatswtichtofull");
                intentFilter.addAction("video_finish");
                intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                intentFilter.addAction("video_channel_finish");
                getActivity().registerReceiver(videoSwitchReceiver, intentFilter);
            }
        }
    }

    /**
     * Unregisters only what registerReceiver2 registered. The second call from onDestroy returns
     * at the first check.
     */
    private void unregisterReceiver2() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            if (videoSwitchReceiver != null) {
                Log.d("MiniPlayerFragment", "video unRegisterReceiver()");
                getActivity().unregisterReceiver(videoSwitchReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("MiniPlayerFragment", "video onDestroyView()");
        // The whole teardown runs only if onPause ran first. isPaused stays false when onPause was
        // skipped because the JS was ready.
        if (isPaused) {
            if (playStarted) {
                playStarted = false;
            }
            isFullscreenLayout = false;
            isNetworkAvailable = false;
            EventCast.getInstance().unregister(this);
            unregisterReceiver2();
            if (actionBar != null) {
                actionBar.show();
            }
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Removes the full-screen and no-limits window flags that the full-screen layout may
            // have set, so the activity is left in a normal window state.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(layoutParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isExpanding = false;
            setPlayerWindowFlag(false);
            isCollapsing = false;
            isFloatingPlay = false;
            isMiniMode = true;
            // PlayerOutData is told mini mode unless the player is full screen or the close came
            // from the window.
            if (!isPlayingFullscreen() && !isFromWindow) {
                setPlayerActive(true);
            }else {
                setPlayerActive(false);
            }
            isSwitchingToFull = false;
            isCached = false;
            isCollapseTextShown = false;
            if (collapseCallback != null) {
                // Sends a final expanded-state report and then drops the callback. onCreateView
                // creates a new one and registers with EventCast again.
                collapseCallback.onCollapseOrPlay(false, false);
                collapseCallback = null;
            }
            if (playerRootLayout != null) {
                // Empties and releases the container. The animator update listeners check for
                // null, so a running animation stops resizing it.
                playerRootLayout.removeAllViews();
                playerRootLayout = null;
            }
            if (!isFromWindow) {
                PlayerListenerDelegate.getInstance().onAudioBecomingNoisy();
            }
            PlaybackManager.getInstance().autoPlay = false;
            isFromWindow = false;
            // Stops the minute-by-minute refresh loop. onDestroy removes it as well.
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // collapseCallback is non-null exactly while this fragment is registered with EventCast.
        if (collapseCallback != null) {
            EventCast.getInstance().unregister(this);
        }
        // Does nothing if onDestroyView has already unregistered the receiver.
        unregisterReceiver2();
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Binds the header views. The play icon starts disabled at 0.7 alpha until network or detail
     * data enables it.
     */
    private void initViews(View view) {
        headImageView = (ShapedImageView) view.findViewById(AppResources.IdRes2.headview_image);
        playIconView = (ShapedImageView) view.findViewById(AppResources.IdRes2.headview_playicon);
        ReflectInnerHelper.invokeMethod(View.class, playIconView, "actInMzNightMode",
            new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(2)});
        setPlayIconEnabled(false);
        // Acts only while the player area is hidden. It switches to mini mode and, if the player
        // is full screen, registers the receiver before collapsing. It then asks the comment side
        // to start the video and marks playback as floating.
        playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerRoot == null || !playerRoot.isShown()) {
                    isMiniMode = true;
                    setPlayerActive(true);
                    if (isPlayingFullscreen()) {
                        registerReceiver2();
                        animateCollapse(false);
                    }
                    sendCommentFunction("function_goToPlayVideo");
                    isFloatingPlay = true;
                }
            }
        });
        collapseTextView = (TextView) view.findViewById(AppResources.IdRes2.headview_collapse);
        // Acts only while the player is hidden and no collapse is running. It expands the strip
        // back to 16:9 and attaches the player when the animation ends. It also broadcasts
        // "video_closeservice" with isSwitchOrCollapse, then the window-finish broadcast.
        collapseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((playerRoot == null || !playerRoot.isShown()) && !isCollapsing) {
                    hideCollapseText();
                    OrientationManager.getInstance().startOrientationListener();
                    PlayerListenerDelegate.getInstance().onCallOffhook();
                    PlaybackManager.getInstance().autoPlay = true;
                    if (playerRoot != null) {
                        playerRoot.setVisibility(View.VISIBLE);
                    }
                    isFloatingPlay = true;
                    isMiniMode = true;
                    setPlayerActive(true);
                    animateExpand(true);
                    Intent intent = new Intent("video_closeservice");
                    intent.putExtra("isSwitchOrCollapse", true);
                    getActivity().sendBroadcast(intent);
                    sendWindowFinishBroadcast();
                }
            }
        });
    }

    public boolean isMiniMode() {
        return isMiniMode;
    }

    @Receiver(tag = "resumeScreenSwitchActivity")
    public void resumeScreenSwitchActivity() {
        OrientationManager.getInstance().setActivity(getActivity());
    }

    public void setFloating(boolean isFloating) {
        isFloatingPlay = isFloating;
    }

    /**
     * A disabled icon is dimmed to 0.7 alpha and an enabled one is fully opaque. The null check
     * covers calls made before the views are bound.
     */
    private void setPlayIconEnabled(boolean enabled) {
        if (playIconView != null) {
            playIconView.setEnabled(enabled);
            if (enabled) {
                playIconView.setAlpha(1.0f);
            } else {
                playIconView.setAlpha(0.7f);
            }
        }
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnected) {
        if (isConnected && isNetworkAvailable) {
            setPlayIconEnabled(true);
        }
    }

    /**
     * Works only while the fragment is added. With a network, it loads the detail image at the
     * same size as loadHeadImage, turns on autoplay and registers the receiver (when a bean is
     * given), and stops service playback on a serial background task. Without a network, cached
     * content still counts as usable. Otherwise it clears the player, and on a mobile-type network
     * (when not full screen) it hides the icon and shows the no-network tip. It then tries
     * playback and sets the icon to match.
     */
    public void updateChannelDetail(ChannelProgramDetailBean channelProgramDetailBean,
        boolean isNetworkAvailable)
    {
        boolean isFixNetwork = false;
        if (isAdded()) {
            this.isNetworkAvailable = isNetworkAvailable;
            if (!isPlayingFullscreen() && playerRoot != null && !playerRoot.isShown()) {
                playerRoot.setVisibility(View.VISIBLE);
            }
            if (isNetworkAvailable) {
                hideNoNetworkTip();
                if (channelProgramDetailBean != null) {
                    int imageWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
                    int imageHeight = (int) (imageWidth * 9.0f / 16.0f + 0.5f);
                    Log.d("MiniPlayerFragment", "video initCPDWListFragment mImageWidth = " +
                        imageWidth + "  mImageHeight = " + imageHeight);
                    if (CommonUtil.isTablet()) {
                        imageWidth = resourceHelper.getDimensionPixelSize(AppResources.Dimen
                            .vb_channelprogramdetailtab_headImage_pad_width);
                        imageHeight = resourceHelper.getDimensionPixelSize(AppResources.Dimen
                            .vb_channelprogramdetailtab_headImage_pad_height);
                    }
                    ImageLoader.loadRoundedMode(getActivity(), channelProgramDetailBean
                        .getImageUrl(), headImageView, new ColorDrawable(getResources()
                        .getColor(AppResources.ColorRes2.vb_black_color)),
                        imageWidth, imageHeight, 0, ImageUtils.ScaleMode.FILL, 0);
                    PlaybackManager.getInstance().autoPlay = true;
                    registerReceiver2();
                }
                new SerialTask() {
                    @Override
                    protected void doInBackground() {
                        VideoServiceHelper.getInstance().stopPlayback();
                    }
                }.executeInSerial();
                isFixNetwork = true;
            } else {
                if (isCached) {
                    hideNoNetworkTip();
                    isFixNetwork = true;
                } else {
                    if (playerRoot != null) {
                        playerRoot.removeAllViews();
                        playerRoot.setVisibility(View.GONE);
                    }
                    if (CommonUtil.isMobileType(
                        CommonUtil.getNetworkFlags(getActivity())) && !isPlayingFullscreen())
                    {
                        if (playIconView != null) {
                            playIconView.setVisibility(View.GONE);
                        }
                        showNoNetworkTip();
                    } else {
                        hideNoNetworkTip();
                    }
                }
            }
            tryStartPlay();
            setPlayIconEnabled(isFixNetwork);
        }
    }

    @Receiver(tag = "initDetailSimilarData")
    public void initDetailSimilarData(String detailKey) {
        boolean shouldReset = PlayerListenerDelegate.getInstance().onFloatWindowStart();
        OnlineDetailDataManager.getInstance().resetDetail(detailKey, shouldReset);
    }

    public void playRemoteVideo(RemotePlayBean remotePlayBean) {
        if (getActivity() != null) {
            // In full screen the delegate starts the remote play with this fragment's arguments.
            // Otherwise the player is brought back into playerRoot and given the new bean.
            if (isPlayingFullscreen()) {
                PlayerListenerDelegate.getInstance().startRemotePlay(getActivity(),
                    remotePlayBean, null, getArguments());
            } else {
                resumeWindowPlayback();
                PlayerListenerDelegate.getInstance().setPlayBean(remotePlayBean);
                if (isFirstShow) {
                    isFirstShow = false;
                    sendWindowFinishBroadcast();
                }
            }
        }
    }

    public void onCollapseRequested(boolean isCollapse) {
        Log.d("MiniPlayerFragment", "video MiniPlayerFragment initCPDWListFragment isCollapse = " + isCollapse);
        // A false value is ignored. A true value reports the collapse and then collapses the
        // layout if the player is full screen, without starting a remote play.
        if (isCollapse) {
            if (collapseCallback != null) {
                collapseCallback.onCollapseOrPlay(isCollapse, false);
            }
            if (isPlayingFullscreen()) {
                animateCollapse(false);
            }
        }
    }

    /**
     * Multi-window uses the sizes from ScaledResources. The second branch uses Display width and
     * height. The last branch uses getRealSize, which includes the system bars and needs API 17,
     * hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateScreenSize() {
        WindowManager windowManager = (WindowManager) AppContextHolder.getContext()
            .getSystemService(Context.WINDOW_SERVICE);
        if (isPadMode()) {
            screenWidth = (int) ((ScaledResources) ScaledResources
                .getResources()).getScreenWidth();
            screenHeight = (int) ((ScaledResources) ScaledResources
                .getResources()).getScreenHeight();
        } else if (CommonUtils.isFlymeRom()) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        } else {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }
    }

    /**
     * Broadcasts "video_windown_finish" with isFromMini set, so the receivers of that action can
     * tell the close came from the mini player.
     */
    private void sendWindowFinishBroadcast() {
        Intent intent = new Intent("video_windown_finish");
        intent.putExtra("isFromMini", true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Shows the collapse text first, which makes updateLayoutParams keep the strip height. It then
     * shrinks the container from its measured height to the control-bar dimension over 300 ms.
     * When it ends with isSwitchOrCollapse true, it writes that flag into the arguments, updates
     * the comment height and starts a remote play with the delegate's current bean. getArguments()
     * must be non-null in that case.
     */
    private void animateCollapse(boolean isSwitchOrCollapse) {
        if (!isCollapsing && playerRootLayout != null) {
            showCollapseText();
            isCollapsing = true;
            updateScreenSize();
            if (videoBackButton != null && !videoBackButton.isShown()) {
                videoBackButton.setVisibility(View.VISIBLE);
            }
            if (headImageView != null) {
                headImageView.setVisibility(View.GONE);
            }
            // Starting from the measured height lets the animation begin wherever the layout
            // currently is, whether 16:9 or full screen.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(playerRootLayout.getMeasuredHeight(),
                resourceHelper.getDimension(AppResources.Dimen
                    .vb_float_window_btn_controll_layout_top_height));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (playerRootLayout != null) {
                        int height = (int) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = playerRootLayout.getLayoutParams();
                        layoutParams.height = height;
                        playerRootLayout.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    sendCommentFunction("function_cancelCommentDialog");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isCollapsing = false;
                    if (isSwitchOrCollapse) {
                        getArguments().putBoolean("isSwitchOrCollapse",true);
                        sendCommentFunction("function_updateCommentHeight");
                        PlayerListenerDelegate.getInstance().startRemotePlay(getActivity(), PlayerListenerDelegate.getInstance().getPlayBean(), null, getArguments());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * Grows the container from the collapsed offset to 16:9 of the screen width over 300 ms. The
     * PlayerOutData playing flag stays set while the animation runs. When it ends, the flag is
     * cleared and the comment height updated. With isFullscreen true the player is also attached
     * into playerRoot and locked.
     */
    private void animateExpand(final boolean isFullscreen) {
        if (!isExpanding && playerRootLayout != null) {
            isExpanding = true;
            setPlayerWindowFlag(true);
            updateScreenSize();
            if (headImageView != null) {
                headImageView.setVisibility(View.VISIBLE);
            }
            // Uses screenWidth, not the shorter side. In landscape this gives a taller target than
            // loadHeadImage does.
            int imageHeight = (int) (screenWidth * 9.0f / 16.0f + 0.5f);
            // Starts from the same getWindowOffset(true) height that updateLayoutParams uses for
            // the collapsed strip, so the animation starts without a jump.
            expandAnimator = ValueAnimator.ofInt(CommonUtil.getWindowOffset(true), imageHeight);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (playerRootLayout != null) {
                        int height = (int) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = playerRootLayout.getLayoutParams();
                        layoutParams.height = height;
                        playerRootLayout.setLayoutParams(layoutParams);
                    }
                }
            });
            expandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    sendCommentFunction("function_cancelCommentDialog");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isExpanding = false;
                    setPlayerWindowFlag(false);
                    sendCommentFunction("function_updateCommentHeight");
                    if (isFullscreen) {
                        PlayerListenerDelegate
                            .getInstance().attachView(getActivity(), playerRoot, 3);
                        PlayerListenerDelegate.getInstance().setLocked(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            expandAnimator.setDuration(300);
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimator.start();
        }
    }

    /**
     * Builds new params on each call. Mini mode uses the top margin and screen width. The height
     * is the collapsed offset while the collapse text shows, otherwise 16:9. Full screen uses the
     * whole screen with no margin. Its window flags are applied only on entry, while
     * isFullscreenLayout is false. Every call posts "onPlayerSizeChange" with isLandscape.
     */
    private void updateLayoutParams() {
        updateScreenSize();
        if (getActivity() != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = getActivity().getWindow();
            if (isMiniMode) {
                isFullscreenLayout = false;
                videoBackButton.setVisibility(View.VISIBLE);
                params.topMargin = statusBarTopMargin;
                videoBackButton.setVisibility(View.VISIBLE);
                if (!StatusBarHelper.isImmersiveSupported()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    SystemBarUtils.clearImmersive(window);
                }
                // A zero saved colour is skipped, which leaves the current navigation bar colour
                // in place.
                if (SystemBarUtils.mode != 0) {
                    SystemBarUtils.setNavBarColor(window, SystemBarUtils.mode);
                }
                // With a black navigation bar the icons are made light; with any other colour they
                // are made dark.
                if (SystemBarUtils.mode == Color.BLACK) {
                    SystemBarUtils.setNavBarIconDark(window, false);
                } else {
                    SystemBarUtils.setNavBarIconDark(window, true);
                }
                SystemBarUtils.setHideNavigation(getActivity().getWindow(), true);
                StatusBarHelper.setDarkIcon(window, false);
                params.width = screenWidth;
                if (isCollapseTextShown) {
                    params.height = CommonUtil.getWindowOffset(true);
                } else {
                    params.height = (int)(screenWidth * 9.0f / 16.0f + 0.5f);
                }
            } else {
                params.width = screenWidth;
                params.height = screenHeight;
                params.topMargin = 0;
                videoBackButton.setVisibility(View.GONE);
                if (!isFullscreenLayout) {
                    VideoUtils.setFullscreenFlag(getActivity(), false, false);
                    SystemBarUtils.setHideNavigation(getActivity().getWindow(), false);
                    SystemBarUtils.setNavBarColor(window, Color.BLACK);
                    SystemBarUtils.setNavBarIconDark(window, false);
                    SystemBarUtils.setImmersive(window);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // When immersive mode is not supported, the status bar gets a fixed colour.
                    // Otherwise only its icons are made light.
                    if (!StatusBarHelper.isImmersiveSupported()) {
                        StatusBarHelper.setStatusBarColor(getActivity(), getResources()
                            .getColor(AppResources.ColorRes2.vb_white_80_color));
                    } else {
                        StatusBarHelper.setDarkIcon(getActivity(), false);
                    }
                }
                isFullscreenLayout = true;
            }
            Log.d("MiniPlayerFragment","video setLayoutPlayRootParams mScreenWidth = "+screenWidth+"  mScreenHeight = "+screenHeight);
            Log.d("MiniPlayerFragment","video setLayoutPlayRootParams width = "+params.width+"  height = "+params.height);
            // Sets the container's params directly, which also overrides any height a running
            // animator last set.
            playerRootLayout.setLayoutParams(params);
            EventCast.getInstance().post("onPlayerSizeChange", isLandscape);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Entering multi-window also runs onResume's logic again, so the player restarts under the
        // new window size.
        updateLayoutParams();
        if (isInMultiWindowMode) {
            onResume();
        }
    }

    @Receiver(tag = "resetMiniState")
    public void resetMiniState() {
        // Returns early when the header views are not bound yet, which happens before
        // onCreateView.
        if (collapseTextView == null || playIconView == null) {
            Log.d("MiniPlayerFragment", "video resetMiniState mCollpaseTextView or mPlayIcon = null");
            return;
        }
        if (playerRoot != null) {
            playerRoot.removeAllViews();
            playerRoot.setVisibility(View.GONE);
        }
        // Expands back to 16:9 without attaching the player, because the player area was just
        // emptied.
        animateExpand(false);
        // On a mobile network the icon stays disabled until the user or a network event enables
        // it.
        if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(AppContextHolder.getContext()))) {
            setPlayIconEnabled(false);
        }
        hideCollapseText();
        playIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a named command through the inherited callback. A null callback does nothing, and a
     * FunctionException is printed rather than passed on.
     */
    private void sendCommentFunction(String functionName) {
        try {
            if (callback != null) {
                callback.invoke(functionName);
            }
        } catch (FunctionException functionException) {
            functionException.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("MiniPlayerFragment","video onConfigurationChanged newConfig.orientation = "+newConfig.orientation);
        ((ScaledResources) ScaledResources.getResources()).updateScreenSize(getActivity());
        // Landscape switches to full screen only outside multi-window. Portrait does not restore
        // mini mode here; back press or the "video_swtichtomini" broadcast does that.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isPadMode()) {
            isLandscape = true;
            isMiniMode = false;
            setPlayerActive(false);
            PlayerOutData.getInstance().setDlna(true);
        } else {
            isLandscape = false;
        }
        if (!isPadMode()) {
            hideCommentMenu();
        }
        // The delegate is told whether the screen is in landscape.
        PlayerListenerDelegate.getInstance().setVisible(isLandscape);
        // Flags are reset before cancel. ValueAnimator.cancel also calls onAnimationEnd, so that
        // listener still runs: it updates the comment height and, for a full-screen expand,
        // attaches the player.
        if (expandAnimator != null) {
            isExpanding = false;
            setPlayerWindowFlag(false);
            expandAnimator.cancel();
        }
        updateLayoutParams();
    }

    private void hideCommentMenu() {
        sendCommentFunction("function_hideCommentImeOrMenu");
    }

    private void hideCollapseText() {
        if (collapseTextView != null) {
            collapseTextView.setVisibility(View.GONE);
        }
        isCollapseTextShown = false;
    }

    private void showNoNetworkTip() {
        if (noNetworkView != null && !noNetworkView.isShown()) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoNetworkTip() {
        if (noNetworkView != null && noNetworkView.isShown()) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    private void showCollapseText() {
        if (collapseTextView != null) {
            collapseTextView.setVisibility(View.VISIBLE);
        }
        if (playIconView != null) {
            playIconView.setVisibility(View.GONE);
        }
        isCollapseTextShown = true;
    }

    /**
     * True only while PhoneUtils reports the activity in multi-window mode.
     */
    private boolean isPadMode() {
        boolean isMultiWindows = false;
        if (PhoneUtils.isInMultiWindow(getActivity())) {
            isMultiWindows = true;
        }
        return isMultiWindows;
    }

    /**
     * Receives state from PlayerListenerDelegate.
     */
    private class CollapseCallbackImpl implements CollapseCallback {
        CollapseCallbackImpl() {
        }

        @Override
        public void onCollapseOrPlay(boolean isCollapse, boolean isFullscreen) {
            Log.d("MiniPlayerFragment", "video initCollapseOrPlay isCollapse = "+isCollapse);
            if (collapseTextView != null && playIconView != null) {
                if (isCollapse) {
                    showCollapseText();
                } else {
                    if ((isFullscreen && (isCollapseTextShown || pendingCollapse)) || pendingPlay) {
                        isFloatingPlay = false;
                        playStarted = false;
                        if (isCollapseTextShown) {
                            animateExpand(false);
                        }
                    }
                    if (pendingPlay) {
                        pendingPlay = false;
                        hasPlayedVideo = false;
                    }
                    pendingCollapse = false;
                    if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(AppContextHolder.getContext()))) {
                        setPlayIconEnabled(false);
                    } else {
                        setPlayIconEnabled(true);
                    }
                    if (isCollapseTextShown) {
                        animateExpand(false);
                    }
                    hideCollapseText();
                    playIconView.setVisibility(View.VISIBLE);
                    OrientationManager.getInstance().stopOrientationListener();
                }
            } else {
                Log.d("MiniPlayerFragment", "video mCollpaseTextView or mPlayIcon = null");
            }
        }

        @Override
        public void setPendingCollapse(boolean isPending) {
            pendingCollapse = isPending;
        }

        @Override
        public void setPendingPlay(boolean isPending) {
            pendingPlay = isPending;
        }
    }

    /**
     * Implemented by CollapseCallbackImpl and handed to PlayerListenerDelegate.setStateListener.
     */
    public interface CollapseCallback {
        void onCollapseOrPlay(boolean isCollapse, boolean isFullscreen);

        void setPendingCollapse(boolean isPending);

        void setPendingPlay(boolean isPending);
    }

    /**
     * Brings windowed playback back into playerRoot and registers the receiver. In portrait, and
     * while the delegate does not report paused, it returns to mini mode unless a switch to full
     * screen is pending, and clears that pending switch. It then passes the mode on, attaches the
     * player and installs collapseCallback again.
     */
    public void resumeWindowPlayback() {
        isFloatingPlay = true;
        OrientationManager.getInstance().startOrientationListener();
        registerReceiver2();
        if (playerRoot != null && !playerRoot.isShown()) {
            playerRoot.setVisibility(View.VISIBLE);
        }
        if (!isPlayerPaused()) {
            if (!isLandscape) {
                if (!isSwitchingToFull) {
                    isMiniMode = true;
                }
                isSwitchingToFull = false;
            }
            PlayerListenerDelegate.getInstance().onCameraOpen();
        }
        setPlayerActive(isMiniMode);
        PlayerListenerDelegate.getInstance().attachView(getActivity(), playerRoot, 3);
        // On the first call hasPlayedVideo is false, so keep-screen-on is set to false. Later
        // calls leave the setting unchanged.
        if (!hasPlayedVideo) {
            PlayerListenerDelegate.getInstance().setKeepScreenOn(hasPlayedVideo);
        }
        PlayerListenerDelegate.getInstance().setStateListener(collapseCallback);
        hasPlayedVideo = true;
    }

    /**
     * Every full-screen check in this fragment reads the delegate's onScreenOn result.
     */
    private boolean isPlayingFullscreen() {
        return PlayerListenerDelegate.getInstance().onScreenOn();
    }

    /**
     * Used by tryStartPlay to decide whether to attach the player into playerRoot.
     */
    private boolean isPlayerFloating() {
        return PlayerListenerDelegate.getInstance().onUserPresent();
    }

    /**
     * Used by resumeWindowPlayback to skip the mode change and onCameraOpen.
     */
    private boolean isPlayerPaused() {
        return PlayerListenerDelegate.getInstance().onScreenOff();
    }

    /**
     * animateExpand sets this to true for the length of the expansion.
     */
    private void setPlayerWindowFlag(boolean enabled) {
        PlayerOutData.getInstance().setPlaying(enabled);
    }

    /**
     * Callers pass mini-mode values, so PlayerOutData.setFullScreen receives true while in mini
     * mode.
     */
    private void setPlayerActive(boolean enabled) {
        PlayerOutData.getInstance().setFullScreen(enabled);
    }

    /**
     * Handles the switch broadcasts. "flag_switchtofloat" collapses and starts a remote play when
     * the animation ends. The two "to full" actions clear mini mode and set up the full-screen
     * layout. "video_swtichtomini" returns to mini mode. The finish actions record finished state.
     * A home-key system-dialog close stores the current time in lastPosition and turns off
     * autoplay. After any non-null action, setPlayerActive receives the current isMiniMode.
     */
    private BroadcastReceiver videoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("MiniPlayerFragment", "video action = " + action + "  mIsGotoOtherPage = " + PlaybackManager
                .getInstance().adEnabled);
            if (action != null) {
                if (action.equals("flag_switchtofloat")) {
                    if (collapseCallback != null) {
                        collapseCallback.onCollapseOrPlay(true, false);
                    }
                    isFloatingPlay = false;
                    isMiniMode = true;
                    updateLayoutParams();
                    // Passing true means the collapse animation, when it ends, stores
                    // isSwitchOrCollapse in the arguments and starts a remote play.
                    animateCollapse(true);
                    if (playerRoot != null) {
                        playerRoot.setVisibility(View.GONE);
                    }
                } else if (action.equals("video_swtichtomini")) {
                    hideCollapseText();
                    isMiniMode = true;
                    OrientationManager.getInstance().handleOrientationChange(false, true, false);
                    updateLayoutParams();
                    sendCommentFunction("function_cancelCommentDialog");
                    sendCommentFunction("function_updateCommentHeight");
                } else if (action.equals("video_swtichtofull")) {
                    hideCommentMenu();
                    isMiniMode = false;
                    isSwitchingToFull = true;
                    if (isPadMode()) {
                        PlayerListenerDelegate.getInstance().setVisible(false);
                    }
                    updateLayoutParams();
                } else if (action.equals("video_floatswtichtofull")) {
                    OrientationManager.getInstance().startOrientationListener();
                    isFloatingPlay = true;
                    isMiniMode = false;
                    if (playerRoot != null) {
                        playerRoot.setVisibility(View.VISIBLE);
                    }
                    hideCollapseText();
                    // Attaches the player unlocked, unlike the locked attach at the end of a
                    // full-screen expand.
                    PlayerListenerDelegate.getInstance().attachView(getActivity(), playerRoot, 3);
                    PlayerListenerDelegate.getInstance().setLocked(false);
                    if (isPadMode()) {
                        PlayerListenerDelegate.getInstance().setVisible(false);
                    }
                    updateLayoutParams();
                    // Posts "finishActivity" on EventCast once the full-screen layout is applied.
                    EventCast.getInstance().post("finishActivity");
                    sendCommentFunction("function_cancelCommentDialog");
                    sendCommentFunction("function_updateCommentHeight");
                } else if (action.equals("video_playrecommendvideo")) {
                    PlayerListenerDelegate.getInstance().setPlayBean(
                        PlayerListenerDelegate.getInstance().getPlayBean());
                } else if (action.equals("video_finish")) {
                    isVideoFinished = true;
                    isFromWindow = false;
                } else if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    Log.d("MiniPlayerFragment", "video reason = " + reason);
                    if (TextHelper.isEqual(reason, "homekey")) {
                        PlaybackManager.getInstance().lastPosition = System.currentTimeMillis();
                        PlaybackManager.getInstance().autoPlay = false;
                    }
                } else if(action.equals("video_channel_finish")) {
                    isVideoFinished = true;
                    // Because isMiniMode is false here, the setPlayerActive call below sends false
                    // to PlayerOutData.
                    isMiniMode = false;
                    isFromWindow = intent.getBooleanExtra("isFromWidown", false);
                }
                setPlayerActive(isMiniMode);
            }
        }
    };

    // Runs the background service task once a minute and reschedules itself.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            new SerialTask() {
                @Override
                protected void doInBackground() {
                    // The service bind runs on a SerialTask, off the handler's thread.
                    VideoServiceHelper.getInstance().bindVideoService();
                }
            }.executeInSerial();
            // Removing before reposting keeps at most one copy of the task pending, even if run is
            // triggered from somewhere else.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 60 * 1000);
        }
    };
}
