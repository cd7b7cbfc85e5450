/*
 * Two outcomes of a script fetch: the script text, or an integer error code.
 */
package com.meizu.media.comment;

/** Result of CommentManager.fetchJs. */
public interface GetJsCallback {
    void onJsLoaded(String js);

    void onJsError(int code);
}
