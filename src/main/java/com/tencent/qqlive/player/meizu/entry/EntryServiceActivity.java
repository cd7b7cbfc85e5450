/*
 * Short-lived entry screen that records a launch and finishes at once without showing any UI.
 * onCreate reads the caller's extras, may clear the shared removed-ad list, and reports the launch
 * with the caller's page. It then queues the video service bind on a serial background task and
 * finishes.
 */
package com.tencent.qqlive.player.meizu.entry;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.video.account.VideoServiceHelper;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.SerialTask;
import com.meizu.media.video.tencent.statistics.StatisticsReporter;

public class EntryServiceActivity extends Activity {

	private static final String TAG = "EntryServiceActivity";
	private String preFromPage = null;
	private boolean removedAdCleared = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long time = System.currentTimeMillis();
		if (getIntent() != null) {
			preFromPage = getIntent().getStringExtra("preFromPage");
			// The default of true means an intent without this extra leaves
			// ConstansBean.sRemovedAd alone; only an explicit false clears it.
			removedAdCleared = getIntent().getBooleanExtra("isRemovedAdCleared", true);
		}
		if (ConstansBean.sRemovedAd != null && !removedAdCleared) {
			ConstansBean.sRemovedAd.clear();
		}
		startTencentService(preFromPage);
		new SerialTask() {
			@Override
			protected void doInBackground() {
				VideoServiceHelper.getInstance().bindVideoService();
			}
		}.executeInSerial();
		finish();
		Log.d(TAG, "onCreate time=" + (System.currentTimeMillis() - time));
	}

	private void startTencentService(String preFromPage) {
		StatisticsReporter.getInstance().reportTencentLaunch(this, preFromPage);
	}

}
