/*
 * Immutable holder for the status code, body text and error message of one HTTP exchange, set once
 * by the constructor.
 */
package com.meizu.media.common.http;

/** Status, body and error text of one HTTP exchange. */
public class HttpResult {
    private final int statusCode;
    private final String content;
    private final String errorMessage;

    public HttpResult(int statusCode, String content, String errorMessage) {
        this.statusCode = statusCode;
        this.content = content;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
