// Stand-in for the video ad server (lview/livemsg, config, ping endpoints), which is not rebuilt.
// An HTTP server on 127.0.0.1 that answers every ad lookup ("/livemsg") with a reply holding no ad
// (no aid, no oaid, no items: the SDK reports error 201 and the player plays the video), every
// config fetch without the "sdk-xml-check" header (the SDK keeps its defaults), and every ping
// with 200. It records the paths and queries it was asked, for tests. start() points the ad SDK
// at it (System property "ads.server.base").
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NoAdServer {
    /** The lview reply without any ad. */
    public static final String NO_AD_REPLY = "{\"adList\":{\"item\":[]},\"adLoc\":{\"aid\":\"\",\"oaid\":\"\"}}";

    private final HttpServer server;
    private final List<String> requests = new ArrayList<String>();

    public NoAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String query = ex.getRequestURI().getRawQuery();
                synchronized (requests) {
                    requests.add(path + (query == null ? "" : "?" + query));
                }
                InputStream in = ex.getRequestBody();
                while (in.read() >= 0) {
                    // drain the posted body
                }
                // Every lookup gets the same reply with no ad, whatever its query, unlike the real
                // ad server, which can return ads.
                byte[] body = path.startsWith("/livemsg") ? NO_AD_REPLY.getBytes(StandardCharsets.UTF_8) : new byte[0];
                ex.getResponseHeaders().add("Content-Type", path.startsWith("/livemsg") ? "application/json" : "text/plain");
                ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    /** Starts the server and points the ad SDK at it; returns its base URL. */
    public String start() {
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ads.server.base", base);
        return base;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("ads.server.base");
    }

    /** Paths (with queries) asked so far, in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** How many ad lookups (lview) were asked. */
    public int adRequestCount() {
        int n = 0;
        for (String r : getRequests()) {
            if (r.startsWith("/livemsg")) n++;
        }
        return n;
    }
}
