/*
 * A static registry of token-error listeners. The copy-on-write list allows iteration while
 * listeners add or remove themselves, with no ConcurrentModificationException, at the cost of
 * copying the array on each change.
 */
package com.meizu.media.video.base.online.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners that hear when the comment module finds the account token invalid. */
public class CommentListenerManager {
    public static final List<CommentTokenListener> mCommentTokenListeners = new CopyOnWriteArrayList<>();

    public interface CommentTokenListener {
        void onTokenError(boolean refresh);
    }

    public static void addCommentTokenListener(CommentTokenListener listener) {
        // Uses the listener's equals, so adding an equal listener again does nothing.
        if (!mCommentTokenListeners.contains(listener)) {
            mCommentTokenListeners.add(listener);
        }
    }

    public static void removeCommentTokenListener(CommentTokenListener listener) {
        mCommentTokenListeners.remove(listener);
    }
}
