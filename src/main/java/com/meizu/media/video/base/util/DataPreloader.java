/*
 * Sets up the comment library once at app start. `init` builds a CommentConfig with day and night
 * theme colours and hands it to CommentManager together with a static account listener. The
 * listener answers the library's account questions by reading the current user info on every call
 * instead of keeping a copy, so a sign-in or sign-out is seen on the next call. `setNeedRefresh`
 * passes a token-error signal on to every registered CommentTokenListener.
 */
package com.meizu.media.video.base.util;

import android.app.Application;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentConfig;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;

public class DataPreloader {
    /**
     * Created once when the class loads and shared by every `init` call, so the library always
     * talks to this same listener.
     */
    private static AccountInfoListener accountListener = new AccountInfoListener() {
        @Override
        public String getToken() {
            return MzUserInfoHelper.getUserInfo(AppContextHolder.getContext()).token;
        }

        @Override
        public long getUid() {
            // The account keeps the id as text; signed out (no id) is 0.
            try {
                return Long.parseLong(MzUserInfoHelper.getUserInfo(AppContextHolder.getContext()).userId);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public String getName() {
            return MzUserInfoHelper.getUserInfo(AppContextHolder.getContext()).name;
        }

        @Override
        public String getIcon() {
            return MzUserInfoHelper.getUserInfo(AppContextHolder.getContext()).icon;
        }

        @Override
        public void setNeedRefresh(boolean refresh) {
            // The shared listener collection is walked in place, and each listener receives the
            // same `refresh` flag the library passed in.
            for (CommentListenerManager.CommentTokenListener item : CommentListenerManager.mCommentTokenListeners) {
                item.onTokenError(refresh);
            }
        }
    };
    public static void init(Application application) {
        CommentConfig config = new CommentConfig();
        config.setThemeColor(AppResources.ColorRes2.vb_video_module_color);
        config.setNightThemeColor(AppResources.ColorRes2.vb_video_module_color_night);
        CommentManager.getInstance().init(application, config, accountListener);
    }
}
