/*
 * Shows an H5WebViewFragment full screen and keeps the window's navigation and status bars in step
 * with night mode. At create time night mode comes either from the global night-mode setting or
 * from CommentManager's flag, depending on isFollowSystemNightMode. A ContentObserver then reacts
 * to changes of that setting and pushes the new state to both the window and the fragment. A
 * "finish_page" broadcast closes the page. The observer and receiver are registered in onCreate
 * and released in onDestroy, and back presses go to the fragment before the default handling.
 */
package com.meizu.media.comment.model;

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
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.ActivityThemeHelper;
import com.meizu.media.comment.util.ImmersiveUtils;
import com.meizu.media.comment.util.NavigationBarUtils;

import flyme.support.v7.app.AppCompatActivity;

/**
 * A plain activity that can only show h5 comment page.
 */

public class CommentH5Activity extends AppCompatActivity {

    private H5WebViewFragment contentFragment;
    private Fragment currentFragment;
    private boolean receiverRegistered;

    /**
     * Fires on a Handler created with the activity. A setting value of 1 means night, and anything
     * else means day. applyNightMode also writes the state back to CommentManager. This path does
     * not check isFollowSystemNightMode.
     */
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The observer is registered with notifyForDescendants true, so the URI is compared to
            // react only to the night-mode key.
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                int nightMode = Settings.Global.getInt(getContentResolver(),"flymelab_flyme_night_mode",0);
                Log.d("CommentH5Activity", "commendSdk mSettingsContentObserver nightMode = " + nightMode);
                applyNightMode(nightMode == 1);

                if (contentFragment != null){
                    contentFragment.setNightMode(nightMode == 1);
                }
            }
        }
    };
    /**
     * While registered, any broadcast with the "finish_page" action closes this activity.
     * Broadcasts with a null action are ignored.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                Log.d("CommentH5Activity", "commentSdk onReceive action = " + action);
                if (action.equals("finish_page")) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme, bar colours, immersive mode and action-bar hiding are all applied before
        // super.onCreate and setContentView, so the content is created with them in place.
        ActivityThemeHelper.applyTheme(CommentH5Activity.this);
        //适配底部导航栏底色以及图标颜色
        Window window = getWindow();
        if (window != null) {
            NavigationBarUtils.setNavigationBarColor(window, Color.WHITE);
            NavigationBarUtils.setNavigationBarIconLight(window, true);
        }
        ImmersiveUtils.applyImmersive(window);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(CommentResources.LayoutResources.activity_small_commenth5);
        Intent intent = getIntent();
        // The extra is added to the intent before getExtras is read on the next line, so the
        // fragment's arguments carry "isShowActionBar" whenever "noActionBar" was true.
        if (intent.getBooleanExtra("noActionBar", false)) {
            intent.putExtra("isShowActionBar", true);
        }
        addCommentFragment(getIntent().getExtras());

        //夜间模式
        int nightModeSetting = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
        // When isFollowSystemNightMode is true, the system setting decides night mode. Otherwise the
        // manager's isNightMode value decides it.
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        // Example: with follow-system on and the setting at 1, night mode is true. With
        // follow-system off, the manager's flag is used and the setting is ignored.
        boolean nightMode = false;
        if (CommentManager.getInstance().isFollowSystemNightMode()) {
            nightMode = nightModeSetting == 1;
        } else {
            nightMode = isNightMode;
        }
        applyNightMode(nightMode);
        // The observer is registered only after the initial state has been applied, so it handles
        // later changes only.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true,
                nightModeObserver);

        registerFinishReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The fragment replaces anything already in the container under a fixed tag.
     * commitAllowingStateLoss means the commit does not throw if state was already saved.
     * currentFragment is what onBackPressed consults.
     */
    private void addCommentFragment(Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        contentFragment = new H5WebViewFragment();
        contentFragment.setArguments(args);
        currentFragment = contentFragment;
        ft.replace(CommentResources.IdResources.fragment_container, contentFragment, "tag_comment_h5_content");
        ft.commitAllowingStateLoss();
    }

    public int mzNightModeUseOf() {
        return 0;
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * The home item routes through onBackPressed, so the fragment can consume it. super is still
     * called and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the fragment's handleBackPress returns true, the press is treated as handled and the
     * activity stays open. Otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof H5WebViewFragment) {
            if (((H5WebViewFragment) currentFragment).handleBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone here. Dropping contentFragment stops the
        // observer from reaching the fragment.
        getContentResolver().unregisterContentObserver(nightModeObserver);
        unregisterFinishReceiver();
        contentFragment = null;
    }

    /**
     * Dark mode sets the night background colour on the navigation bar and passes false to both
     * icon calls. Light mode sets a white bar and passes true. The chosen state is also stored in
     * CommentManager.
     */
    public void applyNightMode(boolean isDarkMode) {
        CommentManager.getInstance().setNightMode(isDarkMode);

        boolean lightNav;
        if (isDarkMode) {
            NavigationBarUtils.setNavigationBarColor(getWindow(), getResources().getColor(CommentResources.ColorResources.night_mode_bg_color));
            lightNav = false;
        } else {
            NavigationBarUtils.setNavigationBarColor(getWindow(), Color.WHITE);
            lightNav = true;
        }

        NavigationBarUtils.setNavigationBarIconLight(getWindow(), lightNav);
        ActivityThemeHelper.setStatusBarDarkIcon(getWindow(), lightNav);
    }

    private void registerFinishReceiver() {
        // The flag prevents registering twice, and it also prevents unregisterReceiver from being
        // called for a receiver that was never registered, which throws IllegalArgumentException.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("finish_page");
            registerReceiver(finishReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterFinishReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(finishReceiver);
            receiverRegistered = false;
        }
    }
}
