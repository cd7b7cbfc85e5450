/*
 * Shows the list of cached videos by putting a CacheListFragment, built from the launching
 * intent's extras, into the activity's content container. While the screen is in front, it sets
 * the shared Download object to suppress notifications and not force them. When the user leaves or
 * the screen stops, it restores those settings. It also copies two mobile-network confirmation
 * flags from the intent into static VideoUtils fields that other code reads. The Back key goes to
 * the fragment first, and only falls through to the activity if the fragment does not consume it.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.cache2.CacheListFragment;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.NetworkUtils;
import com.meizu.media.video.tencent.download.Download;
import com.meizu.media.video.tencent.statistics.StatisticsReporter;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;

public class CachedListActivity extends VideoBaseActivity {
    /**
     * Source page read from the "preFromPage" extra in onCreate; passed to the launch report, and
     * stays null when there is no intent.
     */
    private String preFromPage;

    protected String getTag() {
        return "CachedListActivity";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cached_list);
        if (getIntent() != null) {
            // These are static fields, so the values persist for the whole process and replace
            // whatever an earlier screen set; a missing extra resets each one to false.
            VideoUtils.isConfirmMobile = getIntent().getBooleanExtra("isConfirmMobile", false);
            VideoUtils.isWifiToMobileConfirm = getIntent().getBooleanExtra("isWifiToMobileConfirm", false);
            this.preFromPage = getIntent().getStringExtra("preFromPage");
        }
        // Phones are locked to portrait, while tablets keep their default orientation.
        if (!CommonUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        showCachedList();
        // The launch report is sent from here only while the application-wide flag is still false.
        if (!TencentApplication.isTencentLaunchReport) {
            StatisticsReporter.getInstance().reportTencentLaunch(this, this.preFromPage);
        }
    }

    protected void onUserLeaveHint() {
        Log.d("CachedListActivity", "video onUserLeaveHint");
        // Pairs with onResume, which sets forceNotify back to false when the user returns.
        Download.getInstance().setForceNotify(true);
    }

    private void showCachedList() {
        CacheListFragment fragment = new CacheListFragment();
        Intent intent = getIntent();
        if (intent != null) {
            // The fragment receives every extra of the intent as its arguments, so keys such as
            // "preFromPage" reach it unchanged.
            fragment.setArguments(intent.getExtras());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() rather than add(), so a recreated activity still ends up with just the one
        // fragment in the container.
        fragmentTransaction.replace(R.id.cachedlist_main_content, fragment, null);
        fragmentTransaction.commit();
    }

    protected void onStop() {
        super.onStop();
        // Undoes the suppression turned on in onResume, so notifications are shown again once this
        // screen is no longer visible.
        Download.getInstance().setSuppressNotification(false);
    }

    protected void onStart() {
        super.onStart();
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d("CachedListActivity", "video onDestroy()");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("CachedListActivity", "video onConfigurationChanged");
    }

    public void onPause() {
        super.onPause();
        Log.d("CachedListActivity", "video onPause");
    }

    public void onResume() {
        super.onResume();
        Log.d("CachedListActivity", "video onResume");
        // Both settings are applied each time the screen returns to the front, cancelling the
        // forceNotify set by onUserLeaveHint.
        Download.getInstance().setSuppressNotification(true);
        Download.getInstance().setForceNotify(false);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                // For this item id, back handling runs first and the item is still passed on to
                // super afterwards.
                case 16908332:
                    onBackPressed();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        Fragment overlayFG = getSupportFragmentManager().findFragmentById(R.id.cachedlist_main_content);
        // The activity only handles Back itself when the container holds no CacheListFragment or
        // when handleBackPressed() returns false.
        if (overlayFG == null || !(overlayFG instanceof CacheListFragment) || !((CacheListFragment) overlayFG).handleBackPressed()) {
            try {
                // An IllegalStateException from the default back handling is logged and swallowed,
                // so pressing Back never crashes the screen.
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Log.e("CachedListActivity", e.getMessage());
            }
        }
    }
}
