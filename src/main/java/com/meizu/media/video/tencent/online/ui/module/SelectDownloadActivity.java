/*
 * Shows the episode-selection fragment, ChannelProgramDetailVideoFragment, in a transparent window
 * that dims the screen behind it. The content area is pushed down by the head-image height, so the
 * upper part shows the dimmed screen below. The fragment gets every intent extra as its arguments,
 * and onBack removes it and finishes the activity. The activity also sets Download's forceNotify
 * flag when the user leaves and clears it on resume. It sends the launch report unless that report
 * has already been made.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.tencent.download.Download;
import com.meizu.media.video.tencent.statistics.StatisticsReporter;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;

import flyme.support.v7.app.ActionBar;

public class SelectDownloadActivity extends VideoBaseActivity {
    private ActionBar mActionBar;
    /**
     * Assigned only in onCreate; onBack removes this same instance, so onBack relies on onCreate
     * having run first.
     */
    Fragment mContentFragment;
    private String mFromPage = null;
    private String mLogTag = "SelectDownloadActivity";

    protected String getTag() {
        return this.mLogTag;
    }

    protected void onUserLeaveHint() {
        Download.getInstance().setForceNotify(true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is shown but stays empty.
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public void onBack(View v) {
        FragmentManager fragmentManagerDownload = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionDownload = fragmentManagerDownload.beginTransaction();
        // The fragment is removed explicitly before finish(), and with state loss allowed, so the
        // removal cannot throw if state has already been saved.
        fragmentTransactionDownload.remove(this.mContentFragment);
        fragmentTransactionDownload.commitAllowingStateLoss();
        finish();
    }

    public void onResume() {
        super.onResume();
        // Clears the flag that onUserLeaveHint sets; unlike CachedListActivity, this screen never
        // changes notification suppression.
        Download.getInstance().setForceNotify(false);
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onStart() {
        super.onStart();
    }

    public void onCreate(Bundle savedInstanceState) {
        Window theWindow = getWindow();
        if (theWindow != null) {
            // Window attributes are set before super.onCreate, while the remaining window changes
            // come after it.
            CommonUtil.initWindowAttributes(theWindow);
        }
        super.onCreate(savedInstanceState);
        if (theWindow != null) {
            theWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            theWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With a transparent background and dim-behind at 0.5, the screen underneath stays
            // visible at half brightness.
            theWindow.setDimAmount(0.5f);
        }
        setContentView(R.layout.activity_select_download);
        this.mActionBar = getSupportActionBar();
        if (this.mActionBar != null) {
            // The title and the action bar background are both cleared, so the bar adds nothing
            // visible over the dimmed area.
            this.mActionBar.setTitle("");
            this.mActionBar.setTitle((CharSequence) null);
            this.mActionBar.setBackgroundDrawable(null);
        }
        if (!CommonUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        int marginTop = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.channelprogramdetailtab_headImage_height);
        LinearLayout layout = (LinearLayout) findViewById(R.id.selectdownnload_main_content);
        ((FrameLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, marginTop, 0, 0);
        layout.setBackgroundColor(getResources().getColor(R.color.content_background));
        FragmentManager fragmentManagerDownload = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionDownload = fragmentManagerDownload.beginTransaction();
        this.mContentFragment = new ChannelProgramDetailVideoFragment();
        Bundle data = null;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            data = mIntent.getExtras();
            this.mFromPage = mIntent.getStringExtra("preFromPage");
        }
        // Arguments are null when there is no intent; otherwise the fragment sees all extras,
        // including "preFromPage".
        this.mContentFragment.setArguments(data);
        // The log tag string doubles as the fragment tag.
        fragmentTransactionDownload.add(R.id.selectdownnload_main_content, this.mContentFragment, this.mLogTag);
        try {
            // Committing with state loss allowed avoids an exception if state was already saved;
            // any other failure is only logged, and the screen then has no fragment.
            fragmentTransactionDownload.commitAllowingStateLoss();
        } catch (Exception e) {
            if (e != null) {
                Log.d(this.mLogTag, " e.toString()" + e.toString());
            } else {
                Log.d(this.mLogTag, " e is null");
            }
        }
        // As in CachedListActivity, the launch report is sent only while the application-wide flag
        // is still false.
        if (!TencentApplication.isTencentLaunchReport) {
            StatisticsReporter.getInstance().reportTencentLaunch(this, this.mFromPage);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        Log.d(this.mLogTag, "video onBackPressed()");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(this.mLogTag, "video onConfigurationChanged");
    }

    public void onDestroy() {
        Log.d(this.mLogTag, "onDestroy");
        super.onDestroy();
    }
}
