/*
 * Adds status and headers; status 0 with null headers marks a request that threw.
 */
package com.tencent.ads.common.dataservice.http;

import com.tencent.ads.common.dataservice.Response;

import org.apache.http.NameValuePair;

import java.util.List;

public interface HttpResponse extends Response {
    int statusCode();

    List<NameValuePair> headers();
}
