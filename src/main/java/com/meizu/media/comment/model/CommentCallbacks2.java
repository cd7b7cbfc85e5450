package com.meizu.media.comment.model;

/**
 * Holds only the action listener interface and has no state.
 */
public class CommentCallbacks2 {

    public interface CommentActionListener {

        boolean isReady();

        void onCountChanged(int count);

        void onTextChanged(String text);

        void onToggle(boolean isParentVisible);

        void onEvent(String action, Object tag);
    }
}
