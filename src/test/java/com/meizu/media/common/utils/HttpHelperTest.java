/*
 * Tests HttpHelper.execute against a local JDK HttpServer, started fresh for each test on a free
 * port. The /echo handler counts calls and answers with the form body and the token header. It
 * returns 401 unless the token equals validToken, so a test can see what was sent and how many
 * attempts were made.
 */
package com.meizu.media.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meizu.media.common.http.HttpResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private String base;
    /**
     * The handler runs on the server's threads while the test reads the count, hence the atomic
     * counter.
     */
    private final AtomicInteger calls = new AtomicInteger();
    /**
     * Read on the server's threads, hence volatile.
     */
    private volatile String validToken = "new";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the form body and the "token" header; answers 401 unless the token is the valid one.
        server.createContext("/echo", exchange -> {
            calls.incrementAndGet();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            byte[] answer = (body.toString("UTF-8") + "|" + token).getBytes("UTF-8");
            // The body is echoed either way; only the status depends on the token, and a missing
            // header gives 401.
            exchange.sendResponseHeaders(validToken.equals(token) ? 200 : 401, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postRenewsRejectedTokenOnceAndRepeats() {
        // The header callback reads token[0] on every attempt, so a retry sends whatever
        // updateToken wrote.
        final String[] token = {"old"};
        TokenHandler handler = new TokenHandler() {
            @Override
            public boolean isTokenValid(int code) {
                return code != 401;
            }

            @Override
            public boolean updateToken() {
                token[0] = "new";
                return true;
            }
        };
        // Expected flow: the first POST carries old and gets 401, isTokenValid returns false,
        // updateToken sets new, and the second POST carries new and gets 200.
        HttpResult result = HttpHelper.execute("POST", base + "/echo",
                Arrays.asList(new RequestParam("a", "x y"), new RequestParam("b", "2")),
                headers -> headers.add("token", token[0]), handler);
        assertEquals(200, result.getStatusCode());
        // a=x+y shows the space form-encoded, and |new shows the header of the repeated request.
        assertEquals("a=x+y&b=2|new", result.getContent());
        // Exactly two calls, one rejected and one repeated, so the token is renewed only once.
        assertEquals(2, calls.get());
    }

    @Test
    public void unreachableServerGivesNull() {
        // Stopping the server first leaves nothing listening on the port; execute is expected to
        // return null rather than throw.
        server.stop(0);
        assertNull(HttpHelper.execute("GET", base + "/echo", null, null, null));
    }
}
