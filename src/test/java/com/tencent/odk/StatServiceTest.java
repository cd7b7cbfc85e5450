/*
 * Runs a JDK HttpServer on a free loopback port and points the stat config's report host at it. It
 * then initialises StatService with a key and a channel, tracks one custom event, parses the first
 * body posted to /mkvcollect as JSON and checks its fields. The handler runs on the server's
 * thread and passes each body to the test thread through a blocking queue.
 */
package com.tencent.odk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatServiceTest {

    @Test
    public void customEventGoesToTheReportUrl() throws Exception {
        final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer report = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        report.createContext("/mkvcollect", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads until read returns -1 at the end of the body; the > 0 test would also stop on
            // a read of 0 bytes.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            bodies.add(bos.toString("UTF-8"));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        report.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Enabled and pointed at the local host before init, so the event tracked below goes
            // to this server.
            StatConfig.setEnableStatService(true);
            StatConfig.setStatReportHost("127.0.0.1:" + report.getAddress().getPort());
            StatService.init(app, "test-key", "test-channel");
            Properties props = new Properties();
            props.setProperty("action_type", "launch");
            StatService.trackCustomKVEvent(app, "app_launch", props);

            // Waits up to 10 s for the handler thread to deliver the event's body.
            JSONObject event = new JSONObject(bodies.poll(10, TimeUnit.SECONDS));
            // The event name, app key, channel and properties arrive under the keys ei, ky, ch and
            // kv.
            assertEquals("app_launch", event.getString("ei"));
            assertEquals("test-key", event.getString("ky"));
            assertEquals("test-channel", event.getString("ch"));
            assertEquals("launch", event.getJSONObject("kv").getString("action_type"));
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            report.stop(0);
        }
    }
}
