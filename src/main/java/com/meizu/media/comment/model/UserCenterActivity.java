/*
 * Reads a user id, nickname, and business type and subtype from the launch intent. It builds a
 * user homepage address from CommentManager's homepage URL with those values as query parameters.
 * The back key is overridden with an empty body.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;

public class UserCenterActivity extends NightModeActivity {

    private FrameLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        rootLayout = (FrameLayout) findViewById(R.id.frame_layout_root);
        Intent intent = getIntent();
        long userId = intent.getLongExtra("user_id", -1);
        String name = intent.getStringExtra("nick_name");
        // Missing extras default to -1, and the checks below leave the business parameters out for
        // any value not above 0.
        int businessType = intent.getIntExtra("business_type", -1);
        int businessSubtype = intent.getIntExtra("business_subtype", -1);
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(CommentManager.getInstance().getHomepageUrl());
        builder.appendQueryParameter("userId", String.valueOf(userId));
        builder.appendQueryParameter("wxversion", "1.0");
        // The dark theme is requested when the isNightMode() flag is set.
        if (CommentManager.getInstance().isNightMode()) {
            builder.appendQueryParameter("theme", "dark");
        }
        if (businessType > 0) {
            builder.appendQueryParameter("bsType", String.valueOf(businessType));
        }
        if (businessSubtype > 0) {
            builder.appendQueryParameter("bsSubType", String.valueOf(businessSubtype));
        }
        // The nickname is concatenated as text after the builder output rather than added through
        // appendQueryParameter, e.g. userId 42 in day mode gives the homepage path, then
        // ?userId=42&wxversion=1.0&nickname= followed by the name.
        String url = builder.toString() + "&nickname=" + name;
    }

    @Override
    public void onBackPressed() {
    }

}
