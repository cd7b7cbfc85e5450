/*
 * Gives each ProxyCallback method here an empty body or a zero or null result, and leaves
 * onRequestSucceeded abstract. A concrete callback therefore has to handle success itself, and it
 * inherits quiet defaults for every other event and query.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.httpproxy.apiinner.ProxyCallback;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

// No-op defaults for the proxy callbacks; subclasses only supply onRequestSucceeded.
public abstract class BaseLogicCallback implements ProxyCallback {
	public void onVideoInfo(int videoRet, VideoInfo videoInfo) {
	}

	@Override
	public abstract void onRequestSucceeded(int nMsg, int nRseq, String szUrl);

	@Override
	public void onRequestFailed(int nMsg, int nRseq, String szUrl) {
	}

	@Override
	public void onMessage(int nMsg, String szMsg) {}

	@Override
	public void onMessageObject(int nMsg, Object vUrl) {}
	
	
	@Override
	public long getCurrentPosition() {
		// Position, duration, buffered position and play state all report zero unless a subclass
		// overrides them.
		return 0L;
	}

	@Override
	public long getDuration() {
		return 0L;
	}

	@Override
	public int getPlayState() {
		return 0;
	}

	@Override
	public long getBufferedPosition() {
		return 0L;
	}

	@Override
	public void onStatusChanged(int i, int j) {
	}

	@Override
	public void onStarted(int what) {
	}

	@Override
	public void onStopped(int what) {
	}

	@Override
	public void onCompleted(int what) {
	}

	@Override
	public void onInfo(String szType) {
	}

	@Override
	public void onErrorInfo(String szErrInfo) {
	}

	@Override
	public void onReportData(String UploadData, String curStreamItem) {
	}
	
	@Override
	public Object handleCommand(int eType, Object pData, Object pDataLen, Object obj3) {
		// Returns null whatever eType and payloads are passed in.
		return null;
	}
	
	@Override
	public void onNotify(int eType, String pData) {
	}
}
