/*
 * Holds the outcome of a load: code, message, body and headers. Until the setters run, code is -1,
 * the strings are empty and headers is null.
 */
package com.meizu.media.common.loader;

import java.util.List;
import java.util.Map;

public class LoadResult {
    private int code = -1;
    private String message = "";
    private String body = "";
    private Map<String, List<String>> headers;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
