/*
 * Hosts a CommentView for a sub-comment page. The view is found once and attached with the bundle
 * stored under sub_comment_bundle, both on creation and on each new intent. Every lifecycle
 * callback is forwarded to it after the superclass call.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.R;

public class SubCommentActivity extends NightModeActivity {

    private CommentView commentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_comment);
        // The application is handed to CommentManager before the view is attached.
        CommentManager.getInstance().setApplication(getApplication());
        loadComment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadComment(intent);
    }

    private void loadComment(Intent intent) {
        // The lookup is cached, so repeated intents reuse one view.
        if (commentView == null) {
            commentView = (CommentView) findViewById(R.id.view_sub_comment_view);
        }
        Bundle args = intent.getBundleExtra("sub_comment_bundle");
        if (commentView == null) {
            Log.e("SubCommentActivity", "mCommentView id:" + R.id.view_sub_comment_view);
        }
        // Attaching again on a new intent reuses the same view with the new bundle.
        commentView.attachActivity(this, args);
    }

    @Override
    protected void onStart() {
        super.onStart();
        commentView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        commentView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        commentView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        commentView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentView.onDestroy();
    }
}
