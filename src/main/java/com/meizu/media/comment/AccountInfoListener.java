/*
 * Account view supplied by the host and read by the comment pages: token, uid, name and avatar,
 * plus a refresh request.
 */
package com.meizu.media.comment;

/**
 * The host's account: a non-empty token means signed in. setNeedRefresh(true) asks the host to
 * sign in or reload its token.
 */
public interface AccountInfoListener {
    String getToken();

    long getUid();

    String getName();

    String getIcon();

    void setNeedRefresh(boolean needRefresh);
}
