/*
 * Reports a protocol request's outcome, keyed by request id, to the caller.
 */
package com.tencent.qqlive.route;

import com.renmelor.stream.JceStruct;

/**
 * 网络请求响应的响应通知接口
 */
public interface IProtocolListener {
	public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response);
}
