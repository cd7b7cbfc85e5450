/*
 * Plays the id server on a loopback HttpServer in three steps. The SDK first sends a GET with no
 * query and gets a rand. It then sends a GET with k and s to show it can encode that rand. Last,
 * it POSTs an RC4-encrypted body, which may also be gzipped; handle decrypts it, records it with
 * its query in posted, and answers with two ids. The test points OMGIDSdk at the server, starts
 * initOmgId, and checks the ids the callback receives and the request that was recorded.
 */
package com.tencent.omgid.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.c.Rc4Codec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTaskTest {
    /**
     * A fixed rand, so that the expected k in the second step can be computed here.
     */
    private static final String RAND = "r4nd";
    /**
     * Filled by handle on the server's thread and read by the test thread.
     */
    private final LinkedBlockingQueue<String> posted = new LinkedBlockingQueue<>();

    private void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The length is known in advance, so the response is sent with a fixed length rather than
        // chunked.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** The id server's three steps: a rand, the check of RC4(rand), then the ids for the posted request. */
    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            // String.valueOf turns a missing header, which getFirst returns as null, into "null",
            // so contains does not throw when the body is not compressed.
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Encoding")).contains("gzip")) {
                // Decompressed before decrypting, because the gzip wraps the ciphertext.
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            // Stored as "query decrypted-body" with one space between them; the test splits at the
            // first space.
            posted.add(query + " " + new String(Rc4Codec.decrypt(body), "UTF-8"));
            // ret 0 together with the two ids omg-1 and biz-1 is what the callback is expected to
            // pass on.
            answer(exchange, "{\"ret\":0,\"ad\":\"act\",\"oi\":{\"id\":\"omg-1\",\"ra\":1,\"tm\":100},"
                    + "\"ohi\":{\"id\":\"biz-1\",\"ra\":1,\"tm\":100}}");
        } else if (query == null) {
            answer(exchange, "{\"rand\":\"" + RAND + "\"}");
        } else {
            // The only query accepted is k, the Rc4Codec string form of the rand's bytes, followed
            // by s as the rand itself; any other query gets ret 1.
            String k = Rc4Codec.encodeToString(RAND.getBytes("UTF-8"));
            answer(exchange, query.equals("k=" + k + "&s=" + RAND) ? "{\"ret\":0}" : "{\"ret\":1}");
        }
    }

    @Test
    public void verifiesWithTheServerAndSavesTheIds() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            OMGIDSdk.getInstance(app, "omgid-test-app", "", "", "", "");
            // Set before initOmgId, so all three requests come to this server.
            OMGIDSdk.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
            final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
            OMGIDSdk.getInstance().initOmgId((code, omgId, otherId) -> result.add(code + " " + omgId + " " + otherId));

            // The callback joins code, omgId and otherId with spaces, so "0 omg-1 biz-1" means the
            // POST's answer reached it.
            assertEquals("0 omg-1 biz-1", result.poll(10, TimeUnit.SECONDS));
            String request = posted.poll(1, TimeUnit.SECONDS);
            // The POST's query carries s set to the rand from the first step.
            assertTrue(request, request.startsWith("s=" + RAND + " "));
            // The decrypted body is JSON and contains cp.
            assertTrue(request, new JSONObject(request.substring(request.indexOf(' ') + 1)).has("cp"));
        } finally {
            server.stop(0);
        }
    }
}
