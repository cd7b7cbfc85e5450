/*
 * Callback for a NetWorkTask finishing, carrying its index, error and request/response structures.
 */
package com.tencent.qqlive.route;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.route.jce.ResponseHead;

interface INetworkListener {
    void onNetWorkFinish(NetWorkTask task, int index, int errCode, Exception dataException, JceStruct request, ResponseHead head, JceStruct response);
}
