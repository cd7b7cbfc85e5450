/*
 * Makes the base callback instantiable by giving onRequestSucceeded an empty body, so every event,
 * including video info and failures, is ignored.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

public class DefaultLogicCallback extends BaseLogicCallback {
	@Override
	public void onVideoInfo(int what, VideoInfo videoinfo) {
	}

	@Override
	public void onRequestSucceeded(int what, int total, String url) {
	}

	@Override
	public void onRequestFailed(int what, int nRseq, String url) {
	}
}
