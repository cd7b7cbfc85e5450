/*
 * Trampoline activity: actionForBindAccount wraps the caller's intent as the "info" extra and
 * starts this activity in a new task. onCreate then hides the action bar, turns on the translucent
 * flag and launches the wrapped intent for a result. Once that result arrives under
 * REQUEST_CODE_TOKEN, the activity finishes, whatever the result code.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.meizu.media.video.base.VideoActivity;
import com.meizu.media.video.base.util.CommonUtil;

public class MzAccount2BindActivity extends VideoActivity {
    public static final int REQUEST_CODE_TOKEN = 1;

    public static void actionForBindAccount(Context context, Intent intent) {
        Intent bindIntent = new Intent(context, MzAccount2BindActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start this activity.
        bindIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bindIntent.putExtra("info", intent);
        context.startActivity(bindIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        // The orientation is fixed to portrait on a phone, not on a tablet.
        if (!CommonUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActionBar mActionBar = getActionBar();
        CommonUtil.setTranslucentFlag(this, true);
        if (mActionBar != null) {
            mActionBar.hide();
        }
        // onActivityResult checks for REQUEST_CODE_TOKEN.
        startActivityForResult((Intent) getIntent().getParcelableExtra("info"), REQUEST_CODE_TOKEN);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TOKEN) {
            finish();
        }
    }
}
