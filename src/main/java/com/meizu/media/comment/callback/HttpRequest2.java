package com.meizu.media.comment.callback;

/**
 * Requests a comment page makes of the app: open a URL in the browser (addHeader), send an image
 * colour back (addParam), page loaded (execute), business info as JSON (getUrl), close (cancel).
 */
public interface HttpRequest2 {
    void addHeader(String url);

    void addParam(String color, String webCallback);

    void execute();

    String getUrl();

    void cancel();
}
