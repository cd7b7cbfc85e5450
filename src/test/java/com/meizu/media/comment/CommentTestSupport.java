/*
 * Shares one server and one account among all comment tests. server() starts ReplacementServer
 * once from data.json and publishes its base URL in comment.server.base. init calls server()
 * first, then sets the account's token and initialises CommentManager. waitFor runs the main
 * looper in a loop, because replies arrive on other threads while the UI reacts on the main one.
 * call and comment let a test read or change the server's state directly, and texts flattens a
 * view tree's visible text for assertions.
 */
package com.meizu.media.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

/** Set-up and waiting helpers shared by the comment tests. */
public final class CommentTestSupport {
    /**
     * A single Account for the JVM. init rewrites its token and clears needRefresh, so a test that
     * reads needRefresh sees only what happened after its own init.
     */
    static final Account account = new Account();
    private static ReplacementServer server;

    private CommentTestSupport() {
    }

    /**
     * The one replacement server of this JVM, started on first use from stubs/replacement/data.json. DataRepository keeps
     * the NetSource (base URL and account) of its first use for the whole JVM, so every comment test shares this server.
     */
    public static synchronized ReplacementServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. The trailing slash on the property lets
            // callers append paths such as resources/... directly.
            server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
            System.setProperty("comment.server.base", server.baseUrl() + "/");
        }
        return server;
    }

    /** Points the module at the shared server and initialises it the way the host's DataPreloader does (uid 1001 when signed in). */
    public static Application init(String token) throws Exception {
        server();
        // A null token means signed out: getUid then gives 0, and 1001 otherwise.
        account.token = token;
        account.needRefresh = null;
        Application app = RuntimeEnvironment.getApplication();
        CommentManager.getInstance().init(app, new CommentConfig(), account);
        return app;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit. Each round idles the looper, checks the condition, then sleeps 20 ms
        // so background threads can deliver.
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

    /** A test's own GET to the shared server as user uid (signed in when uid > 0, else a guest): the reply's "value". */
    static JSONObject call(String pathAndQuery, long uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + pathAndQuery).openConnection();
        // Guests send no headers. Signed-in calls carry uid and a token of the form token-<uid>,
        // so uid 21 sends token-21.
        if (uid > 0) {
            c.setRequestProperty("uid", String.valueOf(uid));
            c.setRequestProperty("token", "token-" + uid);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        JSONObject reply = new JSONObject(out.toString("UTF-8"));
        // Returns only the reply's value object, which is null when the reply has none.
        return reply.optJSONObject("value");
    }

    /** The server's comment of a business id with this content. */
    static JSONObject comment(String businessId, String content) throws Exception {
        // Reads up to 100 comments as a guest. A comment not among them gives null, just like an
        // absent one.
        JSONArray all = call("/api/open/comment/list?businessId=" + businessId + "&offset=0&count=100", 0).getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            if (content.equals(all.getJSONObject(i).getString("content"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** All visible texts under a view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so neither it nor its children add
        // text.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Every TextView, buttons and edit fields included, adds its text followed by '|'; a
            // title and a button give "Title|Retry|".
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
            // The uid follows the token, 1001 signed in and 0 as a guest; tests compare it with
            // userId and praiseUIds.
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
            // Recorded so that a test can see the module asked the host to refresh the sign-in.
            this.needRefresh = needRefresh;
        }
    }
}
