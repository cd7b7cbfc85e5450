/*
 * Hosts a CommentView and feeds it arguments taken from the launching intent, either parsed from
 * an ACTION_VIEW URI with the "mzcommentsdk" scheme or copied from a "comment_bundle" extra.
 * onCreate and onNewIntent both go through bindIntent, so a relaunch re-attaches the same view
 * with fresh arguments. Each lifecycle callback calls super and then forwards to the view.
 * Night-mode theming is done by the NightModeActivity superclass before setContentView runs.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.util.UriParamUtils;

/**
 * A plain activity that only shows the comment page.
 */
public class CommentActivity extends NightModeActivity {
    private CommentView commentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommentResources.LayoutResources.activity_comment);
        // The application is handed to the shared CommentManager before bindIntent attaches the
        // view.
        CommentManager.getInstance().setApplication(this.getApplication());
        bindIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindIntent(intent);
    }

    /**
     * The view is looked up only on the first call and then cached. onNewIntent can rely on it
     * because onCreate has already set the content view.
     */
    private void bindIntent(final Intent intent) {
        if (commentView == null) {
            commentView = (CommentView) findViewById(CommentResources.IdResources.view_comment_view);
        }
        commentView.attachActivity(this, buildArguments(intent));
    }

    private Bundle buildArguments(final Intent intent) {
        final Bundle arguments;
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null &&
                "mzcommentsdk".equals(intent.getData().getScheme())) {
            final Uri uri = intent.getData();
            arguments = new Bundle();
            arguments.putInt("business_type",
                    UriParamUtils.getIntQueryParam(uri, "business_type", 0));
            arguments.putInt("business_subtype",
                    UriParamUtils.getIntQueryParam(uri, "business_subtype", 0));
            arguments.putString("business_id",
                    UriParamUtils.getStringQueryParam(uri, "business_id", ""));
            arguments.putInt("source",
                    UriParamUtils.getIntQueryParam(uri, "source", 0));

            // Whatever UriParamUtils builds for the "extra_comment" parameter is stored unchanged
            // under the same key.
            Bundle commentParams = UriParamUtils.getBundleQueryParam(uri, "extra_comment");
            arguments.putBundle("extra_comment", commentParams);
        } else {
            arguments = intent.getBundleExtra("comment_bundle");
        }
        return arguments;
    }

    /**
     * commentView is assigned in onCreate, so every forwarding callback below runs with it already
     * set.
     */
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
