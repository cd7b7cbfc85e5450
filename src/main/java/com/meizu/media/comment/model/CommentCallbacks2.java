/*
 * Declares one nested listener interface for checking whether an error is shown, setting page
 * state, loading a URL, switching night mode and passing a value to a web callback.
 */
package com.meizu.media.comment.model;

public class CommentCallbacks2 {

    public interface CommentActionListener {

        boolean isErrorShown();

        void showPageState(int state);

        void loadUrl(String url);

        void setNightMode(boolean nightMode);

        void sendJsCallback(String webCallback, Object value);
    }
}
