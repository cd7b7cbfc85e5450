package com.meizu.media.video.base.online.data;

public class CommentListenerManager {
    public static String mCommentTokenListeners;

    public static class CommentTokenListener {

        public String onTokenError(boolean arg0) {
            return null;
        }
    }
}
