/*
 * getBusinessInfo is the only member that returns data, as a JSON string. The others are one-way
 * actions or notifications from the page.
 */
package com.meizu.media.comment.callback;

/**
 * Requests a comment page makes of the app: open a URL in the browser, send an image colour
 * back, page loaded, business info as JSON, close.
 */
public interface HttpRequest2 {
    void openUrl(String url);

    void sendImageColor(String color, String webCallback);

    void onLoadFinished();

    String getBusinessInfo();

    void finishPage();
}
