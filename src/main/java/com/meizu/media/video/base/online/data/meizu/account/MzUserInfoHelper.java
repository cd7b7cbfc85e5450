package com.meizu.media.video.base.online.data.meizu.account;

import com.meizu.media.video.analytics.OAuthToken;

public class MzUserInfoHelper {

    public static String getUserInfo(Context arg0) {
        return null;
    }

    public static String updateUserInfo(OAuthToken arg0) {
        return null;
    }

    public static class Context {
    }

    public static class OAuthToken {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
