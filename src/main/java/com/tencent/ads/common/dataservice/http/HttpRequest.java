package com.tencent.ads.common.dataservice.http;

import com.tencent.ads.common.dataservice.Request;

/** A GET of url(). */
public interface HttpRequest extends Request {
}
