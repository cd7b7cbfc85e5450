/*
 * Serves one fixed XML config from a loopback HttpServer and checks that getXmlConfig rejects it
 * unless the "sdk-xml-check" header matches the body. The handler always sends the same body and
 * takes the header from the volatile check field. The test first sets a wrong value and expects
 * null, then sets Utils.toMd5 of the XML and expects a parsed Document. AdManager, the Utils
 * parameters and AdConfig are set up before every test.
 */
package com.tencent.ads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ads.AdManager;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The remote ad config is taken only when its "sdk-xml-check" header is the MD5 of the body. */
@RunWith(RobolectricTestRunner.class)
public class InternetServiceTest {
    private static final String XML = "<root><config><expiredtime>60</expiredtime></config></root>";
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread; volatile makes the
     * latest value visible there.
     */
    private volatile String check;

    @Before
    public void setUp() throws Exception {
        AdManager.init(RuntimeEnvironment.getApplication());
        Utils.initParams(RuntimeEnvironment.getApplication());
        AdConfig.getInstance().init();
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = XML.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("sdk-xml-check", check);
            // The length matches the body's byte count exactly, so the response is sent with a
            // fixed length.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void configIsAcceptedOnlyWithMatchingChecksum() {
        // The handler is bound to "/", so it also answers this "/dynamic/?" path.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dynamic/?";
        // 32 hex digits, the same shape as a digest but not the body's, so the config must be
        // refused.
        check = "0123456789abcdef0123456789abcdef";
        assertNull(InternetService.getXmlConfig(url, "{}"));
        // Computed from the same XML constant the handler sends, so header and body now agree.
        check = Utils.toMd5(XML);
        Document doc = InternetService.getXmlConfig(url, "{}");
        assertNotNull(doc);
        assertEquals("60", doc.getElementsByTagName("expiredtime").item(0).getTextContent());
    }
}
