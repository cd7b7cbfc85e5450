/*
 * Keeps one process-wide UserInfo that updateUserInfo overwrites and getUserInfo copies out. Both
 * methods lock on that same object, so a reader never sees a token from one update paired with a
 * user id from another. A null token clears the token, user id and name together.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;

import com.meizu.media.video.account.OAuthToken;

/**
 * Holds the signed-in member's basic info for the comment and detail screens: the token and user id
 * come from the last OAuth token handed to updateUserInfo, the name from the account manager.
 */
public class MzUserInfoHelper {

    /** The member info the screens read. */
    public static class UserInfo {
        public String token;
        public String userId;
        public String name;
        public String icon;
    }

    /**
     * The single shared record and also the lock. It is final, so every synchronized block locks
     * the same instance.
     */
    private static final UserInfo sUserInfo = new UserInfo();

    /**
     * Returns a fresh copy field by field, so later updates never change a record a caller already
     * holds, and callers can edit their copy without touching the shared one. The context argument
     * is not read here.
     */
    public static UserInfo getUserInfo(Context context) {
        synchronized (sUserInfo) {
            UserInfo info = new UserInfo();
            info.token = sUserInfo.token;
            info.userId = sUserInfo.userId;
            info.name = sUserInfo.name;
            info.icon = sUserInfo.icon;
            return info;
        }
    }

    /** Takes the token (null when signed out) and refreshes the name; returns the token string. */
    public static String updateUserInfo(OAuthToken token) {
        synchronized (sUserInfo) {
            // With a null token all three fields become null; with a token the access token and
            // open id are copied as they are.
            sUserInfo.token = token == null ? null : token.getAccessToken();
            sUserInfo.userId = token == null ? null : token.getOpenId();
            // The name is asked of MzAccountBaseManager only when a token is present, and the call
            // runs while the lock is held.
            sUserInfo.name = token == null ? null : MzAccountBaseManager.getInstance().getFlymeName();
            return sUserInfo.token;
        }
    }
}
