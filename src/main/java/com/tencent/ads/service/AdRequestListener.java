/*
 * Receives the outcome of an ad request: either a filled response or an error code.
 */
package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

public interface AdRequestListener {
    void onResponse(AdResponse adResponse);

    void onFailed(ErrorCode errorCode);
}
