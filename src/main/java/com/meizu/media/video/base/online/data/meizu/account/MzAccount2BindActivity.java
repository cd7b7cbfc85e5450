package com.meizu.media.video.base.online.data.meizu.account;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.media.video.base.VideoActivity;
import com.meizu.media.video.base.util.CommonUtil;

/**
 * Launches the intent passed in the "info" extra and closes itself once that screen returns.
 */
public class MzAccount2BindActivity extends VideoActivity {
    public static final int REQUEST_CODE_TOKEN = 1;

    public static void actionForBindAccount(Context context, Intent intent) {
        Intent intent2 = new Intent(context, MzAccount2BindActivity.class);
        intent2.setFlags(268435456);
        intent2.putExtra("info", intent);
        context.startActivity(intent2);
    }

    /**
     * requestWindowFeature must run before super.onCreate sets up the window. Called later, the
     * platform rejects it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(9);
        super.onCreate(savedInstanceState);
        // The orientation is fixed only while no account is logged in.
        if (!CommonUtil.isAccountLoggedIn()) {
            setRequestedOrientation(1);
        }
        ActionBar mActionBar = getActionBar();
        CommonUtil.setTranslucentFlag(this, true);
        if (mActionBar != null) {
            mActionBar.hide();
        }
        // Request code 1 matches REQUEST_CODE_TOKEN, which onActivityResult checks.
        startActivityForResult((Intent) getIntent().getParcelableExtra("info"), 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes whatever the resultCode is, so a cancelled screen also closes this activity.
        if (requestCode == 1) {
            finish();
        }
    }
}
