/*
 * Shows the H5 comment page as a bottom sheet over a transparent window, with a placeholder strip
 * above it that closes the page when tapped. When the comment page reports a JSON result, a
 * reply-detail H5 page slides up into a second container. It slides down again on back, on its
 * close callback, or on a drag past a threshold. currentFragment, secondFragmentShown and
 * currentContentView together track which page is on top and which view a drag moves; the enter
 * and exit animators update them when they finish. Night mode follows a system setting, and a
 * broadcast can close the page.
 */
package com.meizu.media.comment.model;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meizu.common.interpolator.PathInterpolatorCompat;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.callback.JsonListener;
import com.meizu.media.comment.callback.LifecycleListener;
import com.meizu.media.comment.callback.RefreshListener;
import com.meizu.media.comment.ActivityThemeHelper;
import com.meizu.media.comment.util.ImmersiveUtils;
import com.meizu.media.comment.util.MultiScreenUtils;
import com.meizu.media.comment.util.NavigationBarUtils;
import com.meizu.media.comment.view.ScrollCloseTitleLayout;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import org.json.JSONObject;

public class SmallCommentH5Activity extends AppCompatActivity {

    private static final String TAG = "SmallCommentH5Activity";
    private static final String FINISH_PAGE = "finish_page";
    private H5WebViewFragment commentFragment;
    private Fragment currentFragment;
    private FrameLayout secondContainer;
    private MultiScreenUtils displayHelper;
    private View placeHolderView;

    private View rootView;
    private View currentContentView;//根有可能变，用于拖拽
    private int viewHeight = 0;
    private int navHeight = 0;
    private int scrollOffset = 0;
    /**
     * Drag distance in pixels past which a release closes the top page; onCreate replaces it with
     * a dimension resource.
     */
    private int closeThreshold = 200;
    ObjectAnimator enterAnimator;
    ObjectAnimator exitAnimator;
    ObjectAnimator resetAnimator;
    private boolean secondFragmentShown = false;
    private boolean receiverRegistered;
    /**
     * Set in onPause so that onResume restarts the comment session only after a pause, not on the
     * first resume.
     */
    private boolean paused = false;
    private LifecycleListener commentSession;
    private boolean destroyed;
    /**
     * Reacts only to the night mode setting's URI, where a value of 1 means on. It then updates
     * the window bars and both H5 pages; this path does not consult isFollowSystemNightMode.
     */
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                int nightModeOn = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
                Log.d(TAG, "commendSdk mSettingsContentObserver nightMode = " + nightModeOn);
                applyNightMode(nightModeOn == 1);
                if (secondFragmentShown && currentFragment instanceof H5WebViewFragment) {
                    ((H5WebViewFragment) currentFragment).setNightMode(nightModeOn == 1);
                }
                if (commentFragment != null) {
                    commentFragment.setNightMode(nightModeOn == 1);
                }
            }
        }
    };
    /**
     * Closes the page when a broadcast with the finish_page action arrives. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                Log.d(TAG, "commentSdk onReceive action = " + action);
                if (action.equals(FINISH_PAGE)) {
                    finish();
                }
            }
        }
    };
    /**
     * Handed out through getScrollCloseListener. A drag records the current translation, adds each
     * move delta to it, and on release either closes the top page or animates back.
     */
    private ScrollCloseTitleLayout.TitleDragListener scrollCloseListener = new ScrollCloseTitleLayout.TitleDragListener() {

        @Override
        public void onDragStart() {
            recordScrollOffset();
        }

        @Override
        public void onDragMove(int offset) {
            onScroll(offset);
        }

        @Override
        public void onDragEnd() {
            onScrollRelease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme, bar colours, immersive mode and hiding the action bar are done before
        // super.onCreate and setContentView, so the window is set up before the layout is
        // inflated.
        ActivityThemeHelper.applyTransparentTheme(this);
        Window window = getWindow();
        if (window != null) {
            NavigationBarUtils.setNavigationBarColor(window, Color.WHITE);
            NavigationBarUtils.setNavigationBarIconLight(window, true);
        }
        ImmersiveUtils.applyImmersive(window);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commenth5);
        Intent intent = getIntent();
        // The flag is written into the launch intent before getExtras is read for the comment
        // fragment below, so that fragment receives isShowActionBar as true.
        if (intent.getBooleanExtra("noActionBar", false)) {
            intent.putExtra("isShowActionBar", true);
        }
        viewHeight = intent.getIntExtra("viewHeight", 0);
        displayHelper = MultiScreenUtils.getInstance(getApplicationContext());
        closeThreshold = getResources().getDimensionPixelSize(R.dimen.dimen_offset);
        navHeight = ImmersiveUtils.getNavigationBarHeight(getApplicationContext());
        rootView = findViewById(R.id.rootview);
        secondContainer = (FrameLayout) findViewById(R.id.second_fragment_container);
        if (secondContainer != null) {
            secondContainer.setVisibility(View.GONE);
            // Consumes every touch on the second container so taps do not fall through to the
            // comment page beneath it.
            secondContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        placeHolderView = findViewById(R.id.view_place_holder);
        placeHolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area above the sheet hides the reply page first if it is showing,
                // and closes the activity only otherwise.
                if (secondFragmentShown) {
                    hideSecondFragment();
                } else {
                    finish();
                }
            }
        });
        // Drags move the whole root view until a reply page has slid in.
        currentContentView = rootView;
        adjustPlaceHolder();
        addCommentFragment(getIntent().getExtras());
        int nightModeOn = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
        boolean managerNightMode = CommentManager.getInstance().isNightMode();
        boolean statusNight;
        // With isFollowSystemNightMode() true the system setting decides night mode; otherwise the isNightMode()
        // flag decides.
        if (CommentManager.getInstance().isFollowSystemNightMode()) {
            statusNight = nightModeOn == 1;
        } else {
            statusNight = managerNightMode;
        }
        applyNightMode(statusNight);
        // Registered after the initial value is applied, so later changes arrive through
        // nightModeObserver. onDestroy unregisters it.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true,
                nightModeObserver);
        destroyed = false;
        // The animators are built after the views exist, since they target secondContainer and
        // read the screen height.
        createEnterAnimator();
        createExitAnimator();
        registerFinishReceiver();
        commentSession = CommentManager.getInstance().getLifecycleListener();
        paused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentSession != null) {
            // Skipped on the first resume after onCreate, because paused is still false then.
            // After any pause, the session is restarted and commenting is re-enabled.
            if (paused) {
                commentSession.onStart();
                CommentManager.getInstance().setCommentEnabled2(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (commentSession != null) {
            commentSession.onComplete();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (commentSession != null) {
            commentSession.onCancel();
        }
    }

    /**
     * Puts the main H5 page into fragment_container and makes it the current fragment; its JSON
     * results open the reply detail page. commitAllowingStateLoss lets the commit go ahead even
     * after state has been saved.
     */
    private void addCommentFragment(Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        commentFragment = new H5WebViewFragment();
        commentFragment.setCommentListener(new JsonListener() {
            @Override
            public void onJsonResult(JSONObject data) {
                openReplyDetail(data);
            }
        });
        commentFragment.setArguments(args);
        currentFragment = commentFragment;
        transaction.replace(R.id.fragment_container, commentFragment, "tag_comment_h5_content");
        transaction.commitAllowingStateLoss();
    }

    public int mzNightModeUseOf() {
        return 0;
    }

    public void hideActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The current H5 page gets the first chance to consume back. If it does not, an open reply
        // page slides away, and only with no reply page does the default back close the activity.
        if (!(currentFragment instanceof H5WebViewFragment) || !((H5WebViewFragment) currentFragment).handleBackPress()) {
            if (secondFragmentShown) {
                hideSecondFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing page slides out with the bottom sheet animation.
        overridePendingTransition(0, R.anim.mz_comment_sdk_bottom_sheet_slide_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        getContentResolver().unregisterContentObserver(nightModeObserver);
        unregisterFinishReceiver();
        paused = false;
        CommentManager.getInstance().setCommentEnabled2(false);
    }

    public void applyNightMode(boolean enable) {
        CommentManager.getInstance().setNightMode(enable);
        boolean statusFontColorIsBlack;
        int statusBarColor;
        // Night uses the night background colour with a false icon flag, and day uses white with a
        // true flag, matching the values set in onCreate.
        if (enable) {
            statusBarColor = getResources().getColor(R.color.night_mode_bg_color);
            statusFontColorIsBlack = false;
        } else {
            statusBarColor = Color.WHITE;
            statusFontColorIsBlack = true;
        }
        NavigationBarUtils.setNavigationBarColor(getWindow(), statusBarColor);
        NavigationBarUtils.setNavigationBarIconLight(getWindow(), statusFontColorIsBlack);
    }

    private void adjustPlaceHolder() {
        if (placeHolderView != null) {
            placeHolderView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
            // The strip above the sheet is the requested view height plus the navigation bar
            // height at full width (-1 is MATCH_PARENT), e.g. 600 + 120 = 720 px.
            params.height = viewHeight + navHeight;
            params.width = -1;
            placeHolderView.setLayoutParams(params);
        }
    }

    private void createEnterAnimator() {
        if (enterAnimator == null) {
            // Slides from the page height to 0. showSecondFragment resets these values on each
            // show, so a changed screen height is used.
            enterAnimator = ObjectAnimator.ofFloat(secondContainer, "translationY", new float[]{
                    getPageHeight(), 0
            });
            enterAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1f));
            enterAnimator.setDuration(500);
            enterAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    secondContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // From here on, drags move the reply page instead of the root view.
                    secondFragmentShown = true;
                    currentContentView = secondContainer;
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

    private void createExitAnimator() {
        if (exitAnimator == null) {
            exitAnimator = ObjectAnimator.ofFloat(secondContainer, "translationY", new float[]{0, getPageHeight()});
            exitAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1f));
            exitAnimator.setDuration(500);
            exitAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    cleanUpSecondFragment();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cleanUpSecondFragment();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                // Runs on both end and cancel. Because cancel on an Android animator also fires
                // onAnimationEnd, the check that currentFragment is not the comment page makes the
                // second run do nothing. It also does nothing once the activity is destroyed.
                // Otherwise it hides the container, removes the reply page, and points the state
                // back at the comment page and the root view.
                private void cleanUpSecondFragment() {
                    if (!destroyed && currentFragment != commentFragment) {
                        secondContainer.setVisibility(View.GONE);
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(currentFragment);
                        transaction.commitAllowingStateLoss();
                        secondFragmentShown = false;
                        currentFragment = commentFragment;
                        currentContentView = rootView;
                    }
                }
            });
        }
    }

    private void openReplyDetail(final JSONObject data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling a running exit first lets its cleanup remove the previous reply page
                // while that page is still currentFragment, before the new page takes that slot.
                if (exitAnimator.isRunning()) {
                    exitAnimator.cancel();
                }
                String url = data.optString("url");
                int type = data.optInt("commentpage_type");
                long id = data.optLong("id");
                Bundle args = new Bundle();
                H5WebViewFragment fragment = new H5WebViewFragment();
                args.putBoolean("comment_window_type", true);
                args.putLong("id", id);
                args.putInt("commentpage_type", type);
                args.putString("comment_url", url);
                args.putBoolean("hidesource", true);//小卡片评论跳转回复详情的话，不显示原文链接
                args.putBoolean("noActionBar", true);
                args.putBoolean("isShowActionBar", true);
                args.putString("actionbar_title", getResources().getString(R.string.comment_title_reply_detail));
                fragment.setArguments(args);
                // The reply page's close callback slides it away only if it is still marked as
                // shown.
                fragment.setCloseListener(new RefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (secondFragmentShown) {
                            hideSecondFragment();
                        }
                    }
                });
                currentFragment = fragment;
                showSecondFragment();
            }
        });
    }

    private void showSecondFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces whatever is in the second container. secondFragmentShown is set right away, not
        // only when the enter animation ends, so back and taps act on the reply page during the
        // slide.
        transaction.replace(R.id.second_fragment_container, currentFragment);
        transaction.commitAllowingStateLoss();
        enterAnimator.setFloatValues(getPageHeight(), 0);
        enterAnimator.start();
        secondFragmentShown = true;
    }

    public void hideSecondFragment() {
        if (currentFragment != null) {
            if (enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            exitAnimator.setFloatValues(0, getPageHeight());
            // Duration is reset to 500 ms because dragHideSecondFragment may have shortened it.
            exitAnimator.setDuration(500);
            exitAnimator.start();
            secondFragmentShown = false;
        }
    }

    public void dragHideSecondFragment(float startY) {
        // Duration scales with the distance still to travel
        if (currentFragment != null) {
            if (enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            exitAnimator.setFloatValues(startY, getPageHeight());
            // E.g. with page height 2000 and startY 500, the duration is 500 * 1500 / 2000 = 375
            // ms, so a page dragged further down finishes sooner.
            exitAnimator.setDuration((long) (500 * (getPageHeight() - startY) / getPageHeight()));
            exitAnimator.start();
            secondFragmentShown = false;
        }
    }

    public float getPageHeight() {
        return displayHelper.getScreenHeight();
    }

    private void registerFinishReceiver() {
        // The flag keeps the receiver from being registered twice, or unregistered when it was
        // never registered.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(FINISH_PAGE);
            registerReceiver(finishReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterFinishReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(finishReceiver);
            receiverRegistered = false;
        }
    }

    private void recordScrollOffset() {
        // Starts from the view's current translation, so the drag continues from where the view is
        // now.
        scrollOffset = (int) ViewCompat.getTranslationY(currentContentView);
    }

    private void onScroll(int distance) {
        // Adds the move delta and clamps at 0, so the page cannot be dragged above its resting
        // place: offset 20 with delta -50 gives 0.
        scrollOffset += distance;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        ViewCompat.setTranslationY(currentContentView, scrollOffset);
    }

    private void onScrollRelease() {
        float contentY = ViewCompat.getTranslationY(currentContentView);
        // A release at or below closeThreshold snaps back. Beyond it, a shown reply page slides
        // away from its current position; otherwise the activity finishes.
        if (contentY > closeThreshold) {
            if (secondFragmentShown) {
                dragHideSecondFragment(contentY);
            } else {
                finish();
            }
        } else {
            //复位
            if (resetAnimator == null) {
                // Built once; later releases update the target and the start value.
                resetAnimator = ObjectAnimator.ofFloat(currentContentView, "translationY", contentY, 0);
                resetAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0, 0.33f, 1f));
                resetAnimator.setDuration(100);
            }
            // currentContentView switches between rootView and secondContainer, so the target
            // follows whichever view was dragged.
            resetAnimator.setTarget(currentContentView);
            resetAnimator.setFloatValues(contentY, 0);
            resetAnimator.start();
        }
    }

    public ScrollCloseTitleLayout.TitleDragListener getScrollCloseListener() {
        return scrollCloseListener;
    }


}
