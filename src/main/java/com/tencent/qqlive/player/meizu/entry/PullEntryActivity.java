/*
 * Invisible entry screen that runs VideoServiceHelper.checkDownloadFlag(false) on the shared
 * thread pool and finishes once that check returns.
 */
package com.tencent.qqlive.player.meizu.entry;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meizu.media.video.account.VideoServiceHelper;

public class PullEntryActivity extends Activity {

    private static final String TAG = "PullEntryActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPullAppTask();
    }

    private void startPullAppTask() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return VideoServiceHelper.getInstance().checkDownloadFlag(false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The Boolean result is ignored. The activity stays open until the background
                // check completes and then closes.
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
