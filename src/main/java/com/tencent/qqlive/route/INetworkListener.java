package com.tencent.qqlive.route;

import com.proto.codec.base.ProtocolStruct;
import com.tencent.qqlive.route.jce.ResponseHead;

interface INetworkListener {
    /**
     * Reports a finished NetWorkTask together with its error code, any data exception, the
     * request, the response head and the response.
     */
    void onNetWorkFinish(NetWorkTask task, int index, int errCode, Exception dataException, ProtocolStruct request, ResponseHead head, ProtocolStruct response);
}
