package com.meizu.media.video.base.download.api;

import com.meizu.media.video.base.cache.DownloadTask;

/**
 * Gets changes to single tasks and whether a network is now available.
 */
public interface TaskStateListener {
	void onTaskChanged(DownloadTask taskInfo);
	void onNetworkChanged(boolean availableNetwork);
	/** The list's start-all / pause-all button: true when it reads "pause all". */
	void onStartPauseAll(boolean startAll);
}
