package com.meizu.media.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Set-up and waiting helpers shared by the comment tests. */
final class CommentTestSupport {
    static final Account account = new Account();

    private CommentTestSupport() {
    }

    /** Starts the test server and initialises the module the way the host's DataPreloader does. */
    static Application init(String token) throws Exception {
        CommentTestServer.start();
        account.token = token;
        account.needRefresh = null;
        Application app = RuntimeEnvironment.getApplication();
        CommentManager.getInstance().init(app, new CommentConfig(), account);
        return app;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** All visible texts under a view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static class Account implements AccountInfoListener {
        String token;
        Boolean needRefresh;

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public long getUid() {
            return token == null ? 0 : 1001;
        }

        @Override
        public String getName() {
            return "Tester";
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public void setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }
    }
}
