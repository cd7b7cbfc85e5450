/*
 * Hosts a program-detail screen built from two fragments, a player and a content list, which both
 * get the launching intent's extras. It also has two slide-up panels: a main panel and a right
 * panel stacked above it. The list and panel fragments open the main panel through initData,
 * showAlbum, showRecommend, loadProgram, showWebView, restoreData or parseProgram. A comment
 * result from the main panel opens the right panel through showCommentPanel. The callbacks
 * registered per container id in setFunctionsForFragment, together with the EventCast receivers,
 * pass events between the list and the player. Each panel slides with its own ObjectAnimators.
 * Dragging a title bar moves currentPanel, and on release the panel either snaps back or closes.
 * The open flags, mainFragment, rightFragment and currentPanel are shared by all of these paths,
 * and onCreate must prepare the animators before any show or close call.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meizu.common.interpolator.PathInterpolatorCompat;
import com.meizu.media.comment.callback.JsonListener;
import com.meizu.media.comment.model.H5WebViewFragment;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.meizu.MZConstant;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailCommentFragment;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailFragment;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.IntroductionFragment;
import com.meizu.media.video.base.online.ui.module.RecommendListFragment;
import com.meizu.media.video.base.online.ui.module.WebViewFragment;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.OrientationManager;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment;
import com.meizu.media.video.base.util.ActivityTracker;
import com.meizu.media.video.base.util.CacheManager;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.base.util.SerialTask;
import com.meizu.media.video.base.util.StatusBarHelper;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.function.FunctionRegistry;
import com.meizu.media.video.base.widget.BaseActionBarFragment;
import com.meizu.media.video.base.widget.ScrollCloseTitleLayout;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.ChannelAlbumFragment;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.ChannelProgramDetailWholeListFragment;
import com.meizu.media.video.tencent.download.Download;
import com.meizu.media.video.tencent.player.online.OnlinePlayerMethods;
import com.meizu.media.video.tencent.statistics.StatisticsReporter;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields and hooks not declared here, such as listener, listenerReceiver, playerReceiver and
 * ControlListener, come from the parent activity.
 */
public class ChannelProgramDetailActivity extends ChannelProgramDetailWholeAbstractActivity {

    /**
     * Created once in showFragments. Every callback that reaches it checks it for null first.
     */
    private MiniPlayerFragment playerFragment;
    private ChannelProgramDetailWholeListFragment contentFragment;

    /**
     * Set at the very start of onDestroy. The exit-animator cleanup checks it, so no view change
     * or fragment transaction is made once teardown has begun.
     */
    private boolean destroyed;

    /**
     * buildArguments replaces this with the launch bundle's needBackToHome string, which may be
     * null when the key is absent. navigateToHome acts only when it equals "1".
     */
    private String needBackToHome = "0";
    /**
     * Read from the launching intent in onCreate and passed to the launch statistics report.
     */
    private String preFromPage = null;
    private DimenHelper dimenHelper;
    /**
     * Vertical offset in pixels of currentPanel during a title drag. saveTranslation seeds it and
     * translateContent adds to it, never letting it fall below 0.
     */
    private int translationOffset = 0;

    @Override
    protected String getTag() {
        return "ChannelDetailActivity-T";

    }

    @Override
    public void setFunctionsForFragment(int id) {
        // The parent's registration runs first. The container's fragment is then cast to
        // BaseActionBarFragment, so the id passed in must hold a fragment of that type or the cast
        // throws.
        super.setFunctionsForFragment(id);
        BaseActionBarFragment fragment = (BaseActionBarFragment) getSupportFragmentManager().findFragmentById(id);
        switch (id) {
            // Player-container callbacks: each named function forwards a player event to the
            // content list, or to this activity to hide comment input.
            case R.id.chanelProgramDetail_player:
                fragment.setCallback(new FunctionRegistry()
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_goToPlayVideo") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.goToPlayVideo();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_cancelCommentDialog") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.cancelCommentDialog();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_updateCommentHeight") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.updateCommentHeight();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_hideCommentImeOrMenu") {
                            @Override
                            public void run() {
                                hideCommentInputOrMenu();
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_needToPlay") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.startAutoPlay();
                                }
                            }
                        })
                );
                break;
            // Content-container callbacks forward list events to the player, or open and close the
            // comment panels. Arguments arrive as Object and are cast, so a poster must pass a
            // Boolean for the flags and a Long for the comment id.
            case R.id.chanelProgramDetail_content:
                fragment.setCallback(new FunctionRegistry()
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_onLoadFished") {
                            @Override
                            public void run(Object o1, Object o2) {
                                ChannelProgramDetailBean bean = (ChannelProgramDetailBean) o1;
                                boolean isNeedPlay = (Boolean) o2;
                                if (playerFragment != null) {
                                    playerFragment.updateChannelDetail(bean, isNeedPlay);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_startIfNeedAutoPlay") {
                            @Override
                            public void run(Object o1, Object o2) {
                                boolean full = (boolean) o1;
                                if (playerFragment != null) {
                                    playerFragment.onCollapseRequested(full);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_playVideo") {
                            @Override
                            public void run(Object o1, Object o2) {
                                RemotePlayBean bean = (RemotePlayBean) o1;
                                if (playerFragment != null) {
                                    playerFragment.playRemoteVideo(bean);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_setStartPlayState") {
                            @Override
                            public void run(Object o1, Object o2) {
                                boolean isNeedAutoPlay = (boolean) o1;
                                if (playerFragment != null) {
                                    playerFragment.setFloating(isNeedAutoPlay);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_openDetailComment") {
                            @Override
                            public void run(Object o1, Object o2) {
                                // A cast from Object to long unboxes, so a null or non-Long
                                // argument throws here before any JSON is built.
                                long id = (long) o1;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // Page type 2 makes parseProgram show the detail title and set
                                    // hidesource to true.
                                    jsonObject.put("commentpage_type", 2);
                                    jsonObject.put("id", id);
                                    parseProgram(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_openComment") {
                            @Override
                            public void run(Object o1, Object o2) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // Any page type other than 2 takes parseProgram's default
                                    // title with the source shown. Id 0 is passed through to the
                                    // fragment arguments.
                                    jsonObject.put("commentpage_type", 0);
                                    jsonObject.put("id", 0);
                                    parseProgram(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_hidefragment"){
                            @Override
                            public void run(){
                                // hideRightPanel does nothing when no right fragment was ever set.
                                // When it runs it clears rightPanelOpen first, so the
                                // closeMainPanel below closes the main panel instead of routing to
                                // the right one again.
                                hideRightPanel();
                                if(mainFragment instanceof H5WebViewFragment) {
                                    hideKeyboard();
                                    closeMainPanel();
                                }
                            }
                        })
                );
                break;
            default:
                break;
        }
    }

    /**
     * The content fragment is no BaseActionBarFragment, so its functions above are never set; it
     * posts "onLoadFished", "startIfNeedAutoPlay" and "playVideo" instead, and reaches the player here.
     */
    @Receiver(tag = "onLoadFished", posterType = PosterType.MAIN)
    public void onLoadFished(ChannelProgramDetailBean bean, Boolean isNeedPlay) {
        if (playerFragment != null) {
            playerFragment.updateChannelDetail(bean, isNeedPlay);
        }
    }

    @Receiver(tag = "startIfNeedAutoPlay", posterType = PosterType.MAIN)
    public void startIfNeedAutoPlay(Boolean full) {
        if (playerFragment != null) {
            playerFragment.onCollapseRequested(full);
        }
    }

    @Receiver(tag = "playVideo", posterType = PosterType.MAIN)
    public void playVideo(RemotePlayBean bean) {
        if (playerFragment != null) {
            playerFragment.playRemoteVideo(bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Global player flags: the notify flag is raised, and the two mobile-data confirmation
        // flags below are copied from the intent, defaulting to false.
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        destroyed = false;
        setContentView(R.layout.activity_channel_program_detail);
        StatusBarHelper.setStatusBarStyle(this, false);

        VideoUtils.isConfirmMobile = getIntent().getBooleanExtra("isConfirmMobile", false);
        VideoUtils.isWifiToMobileConfirm = getIntent().getBooleanExtra("isWifiToMobileConfirm", false);

        // Both panels start hidden and consume every touch, so taps on a panel do not reach the
        // views beneath it. The enter animators make the panels visible again.
        rightPanel = findViewById(R.id.drawer1);
        if (rightPanel != null) {
            rightPanel.setVisibility(View.GONE);
            rightPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Intercept
                    return true;
                }
            });
        }
        rightTitleLayout = (ScrollCloseTitleLayout) findViewById(R.id.title_layout1);
        rightTitleView = (TextView) findViewById(R.id.title1);
        rightTitleLayout.setOnTitleDragListener(titleDragListener);

        mainPanel = findViewById(R.id.drawer);
        if (mainPanel != null) {
            mainPanel.setVisibility(View.GONE);
            mainPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Intercept
                    return true;
                }
            });
        }

        // Drags act on the main panel until showCommentPanel switches currentPanel to the right
        // panel. removeRightFragment switches it back.
        currentPanel = mainPanel;

        mainTitleLayout = (ScrollCloseTitleLayout) findViewById(com.meizu.common.R.id.title_layout);
        titleView = (TextView) findViewById(com.meizu.common.R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        subtitleDivider = findViewById(R.id.subtitle_divider);
        mainTitleLayout.setOnTitleDragListener(titleDragListener);

        dimenHelper = DimenHelper.getInstance();
        Log.d("ChannelDetailActivity-T", "video sAutoplay = " + VideoUtils.isVisible);
        // Replaces the field's default of 200 with a dimension. A drag released lower than this
        // closes the panel in finishDrag.
        snapThreshold = dimenHelper.getDimen(R.dimen.vb_channelprogram_second_fragment_offset);

        // Registers the broadcast receivers and commits the player and list fragments built from
        // the intent.
        initPanelsAndReceivers(savedInstanceState);
        // Paired with the remove call in onDestroy, using the same index.
        ActivityTracker.getInstance().add(0, this);

        // Needed for the @Receiver methods to be called. It is paired with unregister in
        // onDestroy.
        EventCast.getInstance().register(this);

        // This order matters. dimenHelper has to be set first because getSlideDistance reads it.
        // All four animators must exist before any show or close method runs, since those methods
        // call them without null checks.
        prepareMainPanelEnter();
        prepareMainPanelExit();

        prepareRightPanelEnter();
        prepareRightPanelExit();

        // The login check runs on a background thread, and its return value is not used here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MzAccountBaseManager.getInstance().isLogin();

            }
        }).start();
        if(getIntent() != null) preFromPage = getIntent().getStringExtra("preFromPage");
        // The launch report is sent only while the application's launch-report flag is still
        // false.
        if(!TencentApplication.isTencentLaunchReport){
            StatisticsReporter.getInstance().reportTencentLaunch(this, preFromPage);
        }
    }

    /**
     * Called when a drag starts, so the offsets from onDrag add to where the panel really is, even
     * mid-way through a snap-back.
     */
    private void saveTranslation() {
        translationOffset = (int) ViewCompat.getTranslationY(currentPanel);
    }

    private void translateContent(int offset) {
        // Example: from a saved 0, drag steps of +40 and +30 give 70. A further -100 would give
        // -30, which is clamped to 0, so the panel never rises above its open position.
        translationOffset += offset;
        if (translationOffset < 0) {
            translationOffset = 0;
        }
        ViewCompat.setTranslationY(currentPanel, translationOffset);
    }

    /**
     * Default only, since onCreate overwrites it with the dimension value.
     */
    private int snapThreshold = 200;

    private void finishDrag() {
        // Example with a threshold of 200: releasing at 260 closes the panel from 260 downward,
        // while releasing at 150 animates it back to 0 over 100 ms.
        float value = ViewCompat.getTranslationY(currentPanel);
        if (value > snapThreshold) {
            closeMainPanelFrom(value);
        } else {
            // Built once. The target and start value are reset on every use because currentPanel
            // may be either panel and the release point varies.
            if (contentSnapBackAnim == null) {
                contentSnapBackAnim = ObjectAnimator.ofFloat(currentPanel, "translationY", value, 0);
                contentSnapBackAnim.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1));
                contentSnapBackAnim.setDuration(100);
            }
            contentSnapBackAnim.setTarget(currentPanel);
            contentSnapBackAnim.setFloatValues(value, 0);

            contentSnapBackAnim.start();
        }
    }

    /** Called once downloads have started from the picker panel: the panel closes. */
    @Override
    public void initViews() {
        closeMainPanel();
    }

    @Override
    public void getLogTag() {
    }

    @Override
    public void isVideoPlaying() {
    }

    /** While the side panel is open, a finished video leaves the screen open. */
    @Override
    public boolean getScrollCloseListener() {
        return mainPanelOpen;
    }

    @Override
    public ScrollCloseTitleLayout.OnTitleDragListener getTitleListener() {
        return titleDragListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raised while resumed and lowered in onStop. registerListeners also refreshes the scaled
        // dimensions in case the screen size changed while the activity was away.
        PlaybackManager.getInstance().fullScreen = true;
        registerListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlaybackManager.getInstance().fullScreen = false;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so animation callbacks that land during or after teardown
        // skip their fragment transactions.
        destroyed = true;
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        Log.d("ChannelDetailActivity-T", "video onDestroy()");
        OrientationManager.getInstance().reset();
        // The three calls share one try, so an exception from the first unregister skips the
        // second unregister and the sensor reset. The exception is only logged.
        try {
            unregisterReceiver(listenerReceiver);
            unregisterReceiver(playerReceiver);

            PlayerOutData.getInstance().setSensorEnabled(false);
        } catch (Exception e) {
            Log.d("ChannelDetailActivity-T", "" + e.toString());
        }

        // Shared caches are released only when the player methods report no active player.
        if(!OnlinePlayerMethods.getInstance().isPlayerActive()) {
            CacheManager.getInstance().release();
        }

        ActivityTracker.getInstance().remove(0, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance hands its new extras to the content list only.
        if (contentFragment != null) {
            contentFragment.onNewExtras(intent.getExtras());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.d("ChannelDetailActivity-T", "video onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);

        // Screen dimensions can change with multi-window mode, so the scaled sizes are refreshed
        // before subscribers and the player are told of the change.
        registerListeners();

        EventCast.getInstance().post("onMultiWindowModeChanged", Boolean.valueOf(isInMultiWindowMode));

        if (playerFragment != null) {
            playerFragment.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("ChannelDetailActivity-T", "video onConfigurationChanged newConfig: " + newConfig.orientation);

        registerListeners();
    }

    @Override
    public void onBackPressed() {
        // When a panel is open and the player is in mini mode, back closes the top panel, the
        // right panel before the main one. Otherwise the player gets the first chance. With no
        // player fragment the press has no effect.
        if ((rightPanelOpen || mainPanelOpen) && isMiniPlayerShown()) {
            closeMainPanel();
        } else {
            if (playerFragment != null && !playerFragment.isBackPressHandled()) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    // With an empty back stack, navigateToHome may take over. If it declines, the
                    // service cache is cleared on a background task and the parent's back handling
                    // finishes the screen.
                    if (!navigateToHome()) {
                        new SerialTask(){
                            @Override
                            protected void doInBackground() {
                                VideoServiceHelper.getInstance().clearCache();
                            }
                        }.executeInSerial();
                        super.onBackPressed();
                    }
                } else {
                    // Fragments on the back stack are popped one per press before the activity
                    // itself is left.
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    private void initPanelsAndReceivers(Bundle savedInstanceState) {
        IntentFilter videoFilter = new IntentFilter();
        // The first receiver covers index, source and subscription broadcasts, and the second
        // covers finish and float-switch broadcasts. Both are unregistered in onDestroy.
        videoFilter.addAction("video_player_index_change");
        videoFilter.addAction("video_player_cp_source_change");
        videoFilter.addAction("com.meizu.media.video.subcribe");
        registerReceiver(listenerReceiver, videoFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("video_finish");
        filter.addAction("flag_switchtofloat");
        filter.addAction("video_channel_finish");
        registerReceiver(playerReceiver, filter);

        registerListeners();

        // Fragments are always built from the launching intent
        showFragments(buildArguments());

        // Runs through SerialTask. A failure in Download.ensureInstance is logged with its
        // message, and the screen carries on.
        new SerialTask() {
            @Override
            protected void doInBackground() {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                try {
                    Download.ensureInstance();
                } catch (Exception e){
                    String eStr = "e is null";
                    if (e != null) {
                        eStr = e.getMessage();
                        e.printStackTrace();
                    }
                    Log.d("ChannelDetailActivity-T", "doCreate Exception eStr=" + eStr);
                }
            }
        }.executeInSerial();
    }

    /**
     * Refreshes DimenHelper and the scaled resources' screen size from this activity. It is called
     * on create, resume, multi-window and configuration changes. The show and hide methods read
     * the slide height again on every start, so they pick up new values.
     */
    private void registerListeners() {
        DimenHelper.getInstance().update(this);
        ((ScaledResources) ScaledResources.getResources()).updateScreenSize(this);
    }

    /**
     * Set true by showCommentPanel, and cleared by hideRightPanel at once or by the right exit
     * animator's cleanup.
     */
    private boolean rightPanelOpen;
    /**
     * Set true by showMainFragment at once and again when the enter animation ends. Cleared by
     * both close methods at once and again by the exit animator's cleanup.
     */
    private boolean mainPanelOpen;

    /**
     * The fragment each panel currently hosts. The reference is kept after close, and the exit
     * animators remove whatever fragment the field holds when they finish.
     */
    Fragment rightFragment;
    Fragment mainFragment;

    private void showFragments(Bundle arguments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Both fragments receive the same arguments bundle, which is null when the intent carries
        // no extras.
        playerFragment = new MiniPlayerFragment();
        playerFragment.setArguments(arguments);
        ft.replace(R.id.chanelProgramDetail_player, playerFragment, "tag_ChannelProgramDetail_player");

        contentFragment = new ChannelProgramDetailWholeListFragment();
        contentFragment.setArguments(arguments);
        ft.replace(R.id.chanelProgramDetail_content, contentFragment, "tag_ChannelProgramDetail_content");

        // commitAllowingStateLoss lets the commit go ahead even after state was saved, but the
        // change may then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public float getSlideDistance() {
        // Used as the off-screen start and end point of every panel slide.
        return dimenHelper.getSlideHeight();
    }

    /**
     * Shared by both title bars. Each callback works on currentPanel, so the same drag code moves
     * whichever panel is in front.
     */
    private ScrollCloseTitleLayout.OnTitleDragListener titleDragListener = new ScrollCloseTitleLayout.OnTitleDragListener() {

        @Override
        public void onDragStart() {
            saveTranslation();
        }

        @Override
        public void onDrag(int offset) {
            translateContent(offset);
        }

        @Override
        public void onDragEnd() {
            finishDrag();
        }
    };


    ObjectAnimator mainPanelEnterAnim;

    ObjectAnimator mainPanelExitAnim;

    ObjectAnimator contentSnapBackAnim;

    private void prepareMainPanelEnter() {
        if(mainPanelEnterAnim == null) {
            // Slides from the slide height to 0 over 500 ms. showMainFragment resets the values
            // before each start.
            mainPanelEnterAnim = ObjectAnimator.ofFloat(mainPanel, "translationY", getSlideDistance(), 0);
            mainPanelEnterAnim.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1));

            mainPanelEnterAnim.setDuration(500);

            mainPanelEnterAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel becomes visible as the slide begins. Only at the end is the open
                    // flag confirmed and the fragment told it has expanded.
                    mainPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mainPanelOpen = true;
                    updatePlayerState(true);

                    if (mainFragment instanceof ControlListener) {
                        ((ControlListener) mainFragment).onExpand();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void prepareMainPanelExit() {
        if(mainPanelExitAnim == null) {
            mainPanelExitAnim = ObjectAnimator.ofFloat(mainPanel, "translationY", 0, getSlideDistance());
            mainPanelExitAnim.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1));

            mainPanelExitAnim.setDuration(500);

            mainPanelExitAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleanup runs on both end and cancel. Cancelling the exit to open a new panel
                    // therefore removes the fragment mainFragment still refers to, so callers
                    // cancel before they reassign that field.
                    removeMainFragment();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    removeMainFragment();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                private void removeMainFragment() {
                    // Skipped after onDestroy began, because a fragment transaction and a view
                    // update on a dying activity are pointless.
                    if (!destroyed) {
                        mainPanel.setVisibility(View.GONE);

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(mainFragment);
                        fragmentTransaction.commitAllowingStateLoss();

                        mainPanelOpen = false;
                        updatePlayerState(false);
                    }
                }
            });
        }
    }

    ObjectAnimator rightPanelEnterAnim;

    ObjectAnimator rightPanelExitAnim;

    private void prepareRightPanelEnter() {
        if(rightPanelEnterAnim == null) {
            // Same curve and 500 ms as the main panel. It has no end handling, because
            // showCommentPanel already set the open flag and currentPanel.
            rightPanelEnterAnim = ObjectAnimator.ofFloat(rightPanel, "translationY", getSlideDistance(), 0);
            rightPanelEnterAnim.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1));
            rightPanelEnterAnim.setDuration(500);
            rightPanelEnterAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    rightPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void prepareRightPanelExit() {
        if(rightPanelExitAnim == null) {
            rightPanelExitAnim = ObjectAnimator.ofFloat(rightPanel, "translationY", 0, getSlideDistance());
            rightPanelExitAnim.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1));
            rightPanelExitAnim.setDuration(500);
            rightPanelExitAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    removeRightFragment();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    removeRightFragment();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                private void removeRightFragment() {
                    if (!destroyed) {
                        // Once the right panel is gone, drags go back to the main panel. A comment
                        // page in the main panel is set back to show everything and reloaded,
                        // undoing the setShowAll(false) and clearComments done by parseProgram's
                        // listener.
                        rightPanel.setVisibility(View.GONE);

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(rightFragment);
                        fragmentTransaction.commitAllowingStateLoss();

                        currentPanel = mainPanel;
                        rightPanelOpen = false;

                        if(mainFragment instanceof H5WebViewFragment){
                            ((H5WebViewFragment) mainFragment).setShowAll(true);
                            ((H5WebViewFragment)mainFragment).refreshComments();
                        }
                    }
                }
            });
        }

    }

    private void updatePlayerState(boolean open) {
        // Passes the panel state to the shared player data through setWifiDevice: true on open and
        // false on close.
        PlayerOutData.getInstance().setWifiDevice(open);
    }

    public boolean isMiniPlayerShown() {
        // False until showFragments has created the player fragment.
        return playerFragment != null && playerFragment.isMiniMode();
    }

    @Override
    public void showError(String message) {
        // Shows the message in the main panel's title view.
        titleView.setText(message);
    }

    @Override
    public boolean navigateToHome() {
        Context context = null;
        // context stays null when the package cannot be found. The method then returns false and
        // onBackPressed finishes normally.
        try {
            context = createPackageContext("com.meizu.media.video", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (context != null && StringUtils.equals("1", needBackToHome)) {
            // The parent's back handling runs before the main activity is started. CLEAR_TOP with
            // SINGLE_TOP brings an existing instance of that activity forward rather than stacking
            // a new one.
            super.onBackPressed();
            Intent intent = new Intent("com.meizu.media.video.action.MAIN");
            intent.setComponent(new ComponentName(context,
                    "com.meizu.media.video.VideoMainActivity"));//跳转至首页
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }
        return false;
    }

     private void showRightFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment must be placed before the enter animation starts, which makes the panel
        // visible.
        fragmentTransaction.replace(R.id.second_fragment_container, rightFragment);

        fragmentTransaction.commitAllowingStateLoss();

        // Values are refreshed on every call so a slide height changed by rotation or multi-window
        // is used.
        rightPanelEnterAnim.setFloatValues(getSlideDistance(), 0);
        rightPanelEnterAnim.start();

        if (listener != null) {
            listener.onShow();
        }
    }

    public void hideRightPanel() {
        if (rightFragment != null) {
            // Cleared before the slide, so the panel counts as closed while it is still leaving. A
            // running enter slide is cancelled so the two animators do not fight over
            // translationY.
            rightPanelOpen = false;

            if (rightPanelEnterAnim.isRunning())
                rightPanelEnterAnim.cancel();

            rightPanelExitAnim.setFloatValues(0, getSlideDistance());
            rightPanelExitAnim.setDuration(500);
            rightPanelExitAnim.start();

            if (listener != null) {
                listener.onHide();
            }
        }
    }

    /**
     * Continues a drag release. The exit starts from the panel's current offset, and its duration
     * scales with the distance left. Example: slide height 1000 and offset 250 give 500 * 750 /
     * 1000 = 375 ms. rightPanelOpen stays set until removeRightFragment clears it.
     */
    public void hideRightPanelFrom(float offset) {
        if (rightFragment != null) {
            if (rightPanelEnterAnim.isRunning())
                rightPanelEnterAnim.cancel();

            rightPanelExitAnim.setFloatValues(offset, getSlideDistance());
            rightPanelExitAnim.setDuration((long) (500 * (getSlideDistance() - offset) / getSlideDistance()));
            rightPanelExitAnim.start();

            if (listener != null) {
                listener.onHide();
            }
        }
    }

    private void showMainFragment() {
        // mainPanelOpen is set here at once, before the enter slide ends, so back presses and the
        // scroll-close check treat the panel as open while it slides in.
        updatePlayerState(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mainFragment);

        fragmentTransaction.commitAllowingStateLoss();

        mainPanelEnterAnim.setFloatValues(getSlideDistance(), 0);
        mainPanelEnterAnim.start();
        mainPanelOpen = true;

        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void closeMainPanel() {
        // An open right panel is closed first. The main panel closes only on a later call, once
        // rightPanelOpen is false.
        if (rightPanelOpen) {
            hideRightPanel();
        } else {
            if (mainFragment != null) {
                if (mainPanelEnterAnim.isRunning())
                    mainPanelEnterAnim.cancel();

                mainPanelExitAnim.setFloatValues(0, getSlideDistance());
                mainPanelExitAnim.setDuration(500);
                mainPanelExitAnim.start();

                // The flags drop at once rather than at animation end, so the panel counts as
                // closed while it is still sliding out.
                mainPanelOpen = false;
                updatePlayerState(false);

                if (mainFragment instanceof ControlListener) {
                    ((ControlListener) mainFragment).onCollapse();
                }

                if (listener != null) {
                    listener.onHide();
                }
            }
        }
    }

    /**
     * Drag-release counterpart of closeMainPanel. finishDrag passes the current translation, so
     * with the right panel in front this routes to hideRightPanelFrom and its shortened duration.
     */
    public void closeMainPanelFrom(float offset) {
        if (rightPanelOpen) {
            hideRightPanelFrom(offset);
        } else {
            if (mainFragment != null) {
                if (mainPanelEnterAnim.isRunning())
                    mainPanelEnterAnim.cancel();

                mainPanelExitAnim.setFloatValues(offset, getSlideDistance());
                mainPanelExitAnim.setDuration((long) (500 * (getSlideDistance() - offset) / getSlideDistance()));
                mainPanelExitAnim.start();

                mainPanelOpen = false;
                updatePlayerState(false);

                if (mainFragment instanceof ControlListener) {
                    ((ControlListener) mainFragment).onCollapse();
                }

                if (listener != null) {
                    listener.onHide();
                }
            }
        }
    }

    /**
     * Has the View-argument signature a layout onClick attribute expects, and closes the top panel
     * the same way back does.
     */
    public void onBack(View view) {
        closeMainPanel();
    }

    private void hideCommentInputOrMenu() {
        // Each step applies only when the main panel holds the matching fragment type. The list
        // header is refreshed whenever the list exists.
        if (mainFragment instanceof ChannelProgramDetailCommentFragment) {
            ((ChannelProgramDetailCommentFragment) mainFragment).hideKeyboard();
        }
        if (mainFragment instanceof ChannelProgramDetailVideoFragment) {
            ((ChannelProgramDetailVideoFragment) mainFragment).dismissRateMenu();
        }
        if (contentFragment != null) {
            contentFragment.refreshHeadView();
        }
    }

    @Override
    public void parseProgram(final JSONObject jsonObject){
        // The work is posted to the UI thread, so callers on any thread may use it. Missing JSON
        // keys fall back through the opt getters to an empty url, page 0 and id 0.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelled before mainFragment is reassigned, so the cancel cleanup removes the
                // old fragment, not the new one.
                if(mainPanelExitAnim.isRunning()){
                    mainPanelExitAnim.cancel();
                }
                final String url = jsonObject.optString("url");
                final int page = jsonObject.optInt("commentpage_type");
                final long id = jsonObject.optLong("id");

                currentPanel = mainPanel;
                mainTitleLayout.setVisibility(View.VISIBLE);
                String titleString = "评论";
                boolean hiddenSource = false;
                // Only page 2 gets the detail title and a hidden source. The title string is
                // passed to the fragment as its action-bar title as well.
                if (page == 2) {
                    titleView.setText("评论详情");
                    titleString = "评论详情";
                    hiddenSource = true;
                } else {
                    titleView.setText("评论");
                }
                subtitleView.setVisibility(View.GONE);
                subtitleDivider.setVisibility(View.GONE);

                final String businessId =buildCommentBusinessId();
                Bundle bundle = new Bundle();

                final H5WebViewFragment commentFragment = new H5WebViewFragment();
                // A result from this comment page opens a right-hand detail panel and blanks this
                // page beneath it. removeRightFragment restores the page when the right panel goes
                // away.
                commentFragment.setCommentListener(new JsonListener() {
                    @Override
                    public void onJsonResult(JSONObject json) {
                        showCommentPanel(json);
                        commentFragment.setShowAll(false);
                        commentFragment.clearComments();
                    }
                });
                bundle.putBoolean("comment_window_type", true);
                bundle.putInt("business_type", MZConstant.COMMENT_BUSINESS_TYPE);
                bundle.putInt("business_subtype", 0);
                bundle.putString("business_id", businessId);
                bundle.putLong("id", id);
                bundle.putInt("source", MZConstant.COMMENT_BUSINESS_TYPE);
                bundle.putInt("commentpage_type", page);
                bundle.putString("comment_url", url);
                bundle.putBoolean("hidesource", hiddenSource);
                bundle.putBoolean("noActionBar", true);
                bundle.putString("actionbar_title", titleString);
                commentFragment.setArguments(bundle);
                mainFragment = commentFragment;
                showMainFragment();
            }
        });

    }

    public void showCommentPanel(final JSONObject jsonObject){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelled before rightFragment is reassigned, for the same reason as the main
                // panel's exit.
                if(rightPanelExitAnim.isRunning()){
                    rightPanelExitAnim.cancel();
                }
                final String url = jsonObject.optString("url");
                final int page = jsonObject.optInt("commentpage_type");
                final long id= jsonObject.optLong("id");
                final String businessId =buildCommentBusinessId();
                Bundle bundle = new Bundle();
                // Set before the slide so the drag code and closeMainPanel treat the right panel
                // as front at once.
                rightPanelOpen = true;

                currentPanel = rightPanel;
                rightTitleLayout.setVisibility(View.VISIBLE);
                rightTitleView.setText("评论详情");
                H5WebViewFragment commentFragment = new H5WebViewFragment();
                bundle.putBoolean("comment_window_type", true);
                bundle.putInt("business_type", MZConstant.COMMENT_BUSINESS_TYPE);
                bundle.putInt("business_subtype", 0);
                bundle.putString("business_id", businessId);
                bundle.putLong("id", id);
                bundle.putInt("source", MZConstant.COMMENT_BUSINESS_TYPE);
                bundle.putInt("commentpage_type", page);
                bundle.putString("comment_url", url);
                bundle.putBoolean("hidesource", true);
                bundle.putBoolean("noActionBar", true);
                commentFragment.setArguments(bundle);
                rightFragment = commentFragment;
                showRightFragment();
            }
        });
    }

    /**
     * Builds "<cpId>_1_<cpVid>" from the shared detail. Example: cpId 3 and cpVid "abc" give
     * "3_1_abc". An empty vid or no current video gives "3_1_0", and no detail at all gives
     * "0_1_0".
     */
    private String buildCommentBusinessId() {
        ChannelProgramDetailBean detail = OnlineDetailDataManager.getInstance().channelProgramDetail;
        ChannelProgramDetailVideoItemBean bean = detail != null ? detail.getCurrentVideoBean() : null;
        String id = "0";
        if (bean != null) {
            id = bean.getCpVid();

            if(StringUtils.isEmpty(id)) id ="0";
        }

        String businessId = "0_1_0";
        if (detail != null) {
            businessId = detail.getCpId() + "_1_" + id;
        }

        return  businessId;
    }

    @Override
    public void initData(Bundle arguments) {
        // Same cancel-then-reassign order as parseProgram, so the exit cleanup removes the old
        // fragment.
        if (mainPanelExitAnim.isRunning()) {
            mainPanelExitAnim.cancel();
        }
        currentPanel = mainPanel;
        mainTitleLayout.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);

        // videoType defaults to 1 and takes the list path. The subtitle shows only when it is
        // non-empty and needShowSubTitle is true, and its divider needs hasTabView as well. Any
        // other type gets a fixed title.
        if (arguments.getInt("videoType", 1) == 1) {
            String title = arguments.getString("listTitle");
            String subtitle = arguments.getString("subTitle");
            boolean hasSubtitle = arguments.getBoolean("needShowSubTitle", false);
            if (StringUtils.isEmpty(title)) {
                titleView.setText("选集");
            } else {
                titleView.setText(title);
            }

            if (!StringUtils.isEmpty(subtitle) && hasSubtitle) {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
                boolean hasTabView = arguments.getBoolean("hasTabView", false);

                if (hasTabView) {
                    subtitleDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            titleView.setText("花絮");
        }

        final ChannelProgramDetailFragment fragment = new ChannelProgramDetailFragment();

        // The fragment is given the shared detail and the same arguments before they are also
        // attached as its fragment arguments.
        fragment.applyArguments(OnlineDetailDataManager.getInstance().channelProgramDetail, arguments, false);

        fragment.setArguments(arguments);
        mainFragment = fragment;
        showMainFragment();
    }

    @Override
    public void onCustomCreate(Bundle arguments) {
        if (arguments == null) {
            Log.d("ChannelDetailActivity-T", "video refreshUrl bundle NULL");
        } else {
            // The url is stored on the launching intent, so later reads of its extras see it. A
            // missing key stores null.
            String h5Url = arguments.getString("h5_url");
            Intent intent = getIntent();
            if(intent != null) {
                intent.putExtra("h5_url", h5Url);
            }
        }
    }

    @Override
    public void showAlbum() {
        if (mainPanelExitAnim.isRunning()) {
            mainPanelExitAnim.cancel();
        }
        // Same panel reset as the other show methods: the main panel comes in front, the title is
        // visible, and the subtitle and divider are hidden.
        currentPanel = mainPanel;
        mainTitleLayout.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        titleView.setText("往期节目");
        Bundle bundle = new Bundle();
        final ChannelAlbumFragment fragment = new ChannelAlbumFragment();
        fragment.setProgramDetail(OnlineDetailDataManager.getInstance().channelProgramDetail, bundle, false);
        fragment.setArguments(bundle);
        mainFragment = fragment;
        showMainFragment();
    }

    @Override
    public void showRecommend() {
        if (mainPanelExitAnim.isRunning()) {
            mainPanelExitAnim.cancel();
        }
        currentPanel = mainPanel;
        mainTitleLayout.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        titleView.setText("相关推荐");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromProxy",true);
        RecommendListFragment fragment = new RecommendListFragment();
        fragment.setDetail(OnlineDetailDataManager.getInstance().channelProgramDetail, bundle, false);
        fragment.setArguments(bundle);
        ChannelProgramDetailBean detail = OnlineDetailDataManager.getInstance().channelProgramDetail;
        // The fixed title set above is kept unless the detail's recommend bean has a non-empty
        // title.
        if (detail != null && detail.getRecommendBean() != null) {
            String title = detail.getRecommendBean().title;
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
        mainFragment = fragment;
        showMainFragment();
    }


    @Override
    public void loadProgram(final String url) {
        if (mainPanelExitAnim.isRunning()) {
            mainPanelExitAnim.cancel();
        }
        currentPanel = mainPanel;
        mainTitleLayout.setVisibility(View.VISIBLE);
        titleView.setText("简介");
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        IntroductionFragment fragment = new IntroductionFragment();
        // The introduction fragment takes the shared detail and the url directly and gets no
        // arguments bundle.
        fragment.setData(OnlineDetailDataManager.getInstance().channelProgramDetail, url);
        mainFragment = fragment;
        showMainFragment();
    }


    public void showWebView(String url, String title){
        if (mainPanelExitAnim.isRunning()) {
            mainPanelExitAnim.cancel();
        }
        currentPanel = mainPanel;
        mainTitleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The fragment is told not to draw its own action bar, since the panel title shows the
        // given title.
        bundle.putBoolean("needActionBar",false);
        fragment.setArguments(bundle);
        mainFragment = fragment;
        showMainFragment();
    }

    @Override
    public void restoreData(Bundle arguments){
        if (mainPanelExitAnim.isRunning()) {
            mainPanelExitAnim.cancel();
        }
        currentPanel = mainPanel;
        // Unlike the other panel contents, this hides the whole main title bar.
        mainTitleLayout.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        ChannelProgramDetailVideoFragment fragment = new ChannelProgramDetailVideoFragment();
        fragment.setArguments(arguments);
        mainFragment = fragment;
        showMainFragment();
    }


    /**
     * Returns the launch intent's extras, or null when it has none. As a side effect it records
     * needBackToHome, which navigateToHome reads later.
     */
    public Bundle buildArguments() {
        Bundle arguments = new Bundle();
        Intent preIntent = getIntent();
        if (preIntent != null) {

            Log.d("ChannelDetailActivity-T", " preIntent.toString=" + preIntent.toString());

            arguments = preIntent.getExtras();
            // hasExtra being true means the extras exist, so this put cannot be made on a null
            // bundle.
            if (preIntent.hasExtra("come_from_package_name")) {
                arguments.putString("packageName", preIntent.getStringExtra("come_from_package_name"));
            }
        }
        String bundleStr = "";
        if (arguments != null) {
            bundleStr = arguments.toString();
            needBackToHome =arguments.getString("needBackToHome");
        }
        Log.d("ChannelDetailActivity-T", " bundleStr=" + bundleStr);
        return arguments;
    }

    private void hideKeyboard(){
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is hidden when no view has focus, because there is then no window token to pass.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    ////////////////////////////////// variables //////////////////////////////////

    private ScrollCloseTitleLayout mainTitleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private View subtitleDivider;

    private ScrollCloseTitleLayout rightTitleLayout;
    private TextView rightTitleView;

    /**
     * Upper panel that only comment details open into. It sits above the main panel.
     */
    private View rightPanel;
    private View mainPanel;
    /**
     * The panel that title drags move and finishDrag snaps back or closes. It is either mainPanel
     * or rightPanel.
     */
    private View currentPanel;
}
