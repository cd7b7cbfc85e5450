/*
 * Adds the response header map to the status, body and error of HttpResult; a null map is replaced
 * by an empty immutable one, so getHeaders never returns null.
 */
package com.meizu.media.common.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An HttpResult that also keeps the response headers. */
public class HttpResponse extends HttpResult {
    private final Map<String, List<String>> headers;

    public HttpResponse(int statusCode, String content, String errorMessage, Map<String, List<String>> headers) {
        super(statusCode, content, errorMessage);
        this.headers = headers != null ? headers : Collections.<String, List<String>>emptyMap();
    }

    public String getBody() {
        // Same value as getContent.
        return getContent();
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
