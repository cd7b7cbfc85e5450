/*
 * Checks that AdService keeps a separate timeout for each request. A loopback server answers "{}"
 * at once, or after 3 s when the query contains "vid=slow". Its address is published in the
 * "ads.server.base" property. Two AdLoads are started one after the other. Once the fast one has
 * failed, the looper's clock is moved 5 s on, and the slow one must fail with code 205. Outcome
 * keeps the result of either callback.
 */
package com.tencent.ads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ads.AdManager;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** One request ending must not cancel the timeout of another request still running. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private HttpServer server;

    static class Outcome implements AdRequestListener {
        /**
         * Set by the listener callbacks and polled by the test loop; volatile keeps the latest
         * value visible to the reading thread.
         */
        volatile ErrorCode failed;
        volatile AdResponse response;

        @Override public void onResponse(AdResponse r) { response = r; }
        @Override public void onFailed(ErrorCode e) { failed = e; }

        /**
         * True after either callback, so a wait loop can stop on success or failure alike.
         */
        boolean done() { return failed != null || response != null; }
    }

    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AdManager.init(ctx);
        Utils.initParams(ctx);
        AdConfig.getInstance().init();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // String.valueOf turns a missing query into "null", so contains() needs no null check.
            String q = String.valueOf(ex.getRequestURI().getRawQuery());
            if (q.contains("vid=slow")) {
                try {
                    // This is real time on the server's thread, while idleFor only moves the
                    // looper's clock. The slow reply is therefore still pending when the 4 s
                    // timeout falls due under the 5 s advance.
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                    // answer at once
                }
            }
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ads.server.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so that no later test picks up this stopped server's address.
        System.clearProperty("ads.server.base");
    }

    private static Outcome start(String vid) {
        // The vid given here is what the handler's "vid=slow" check tells apart.
        AdLoad load = new AdLoad(new AdRequest(vid, "c1", 1));
        Outcome o = new Outcome();
        load.setRequestListener(o);
        AdService.getInstance().doRequest(load);
        return o;
    }

    @Test
    public void finishedRequestLeavesOtherTimeoutInPlace() throws Exception {
        Outcome fast = start("fast");
        Outcome slow = start("slow");
        // Up to 200 rounds of draining the main looper with 10 ms of real sleep, ending once the
        // fast load has an outcome.
        for (int i = 0; i < 200 && !fast.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The fast load is expected to end in onFailed, not onResponse.
        assertNotNull(fast.failed);
        // the slow reply is still on its way: its timeout (4 s) must fire
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(slow.failed);
        // 205 is the failure code the slow load is expected to get from its timeout.
        assertEquals(205, slow.failed.getCode());
    }
}
