/*
 * Both methods go through HttpHelper.execute, so a rejected token gets one retry. requestString
 * reduces the answer to its body: null on a network error, the body of a 2xx answer, and the body
 * of any other answer only when errorBody is true.
 */
package com.meizu.media.common.utils;

import com.meizu.media.common.http.HttpResponse;

import java.util.List;

/** Short forms of HttpHelper for callers that want the body or the whole response. */
public class HttpUtils {

    public static HttpResponse request(String method, String url, List<RequestParam> params,
                                       HttpHelper.HeaderEnumerator headers, TokenHandler tokenHandler) {
        return HttpHelper.execute(method, url, params, headers, tokenHandler);
    }

    /** The body of a 2xx answer; null otherwise, or the error body when {@code errorBody} is set. */
    public static String requestString(String method, String url, List<RequestParam> params,
                                       HttpHelper.HeaderEnumerator headers, TokenHandler tokenHandler, boolean errorBody) {
        HttpResponse response = request(method, url, params, headers, tokenHandler);
        if (response == null) {
            return null;
        }
        int code = response.getStatusCode();
        // E.g. status 404 gives null when errorBody is false, and the error body when it is true.
        return (code >= 200 && code < 300) || errorBody ? response.getBody() : null;
    }
}
