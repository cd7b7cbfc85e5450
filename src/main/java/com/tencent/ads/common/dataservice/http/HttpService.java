/*
 * Data service fixed to HTTP request and response types; DefaultHttpService implements it.
 */
package com.tencent.ads.common.dataservice.http;

import com.tencent.ads.common.dataservice.DataService;

public interface HttpService extends DataService<HttpRequest, HttpResponse> {
}
