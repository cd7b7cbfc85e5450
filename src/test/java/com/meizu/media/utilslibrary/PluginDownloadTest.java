/*
 * Serves a generated 10000-byte payload from an in-process HTTP server and drives the download
 * service against it with two threads. Each test waits on the controller's listener for either a
 * saved path or a failure. One context honours Range headers with 206 partial replies; the other
 * always sends the whole body with 200, which the second test expects to end in a failure report.
 * The first test also checks that the saved file matches byte for byte and that the installer
 * intent points at a content URI for it.
 */
package com.meizu.media.utilslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meizu.media.utilslibrary.model.FileInfo;
import com.meizu.media.utilslibrary.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The plug-in APK download: size probe, ranged fetch on two threads, completion callback, then the installer. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadTest {
    private HttpServer server;
    /**
     * Content served by both contexts; setUp fills it with a pattern so that a misplaced range
     * shows up as a byte mismatch.
     */
    private final byte[] apk = new byte[10000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // Each byte is i*7 truncated to 8 bits, so neighbouring bytes differ. For example,
            // index 40 gives 280, which is stored as 24.
            apk[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, which download reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = apk.length - 1;
            int code = 200;
            if (range != null) {
                // Parses "bytes=from-to". For an open end such as "bytes=5000-", split drops the
                // trailing empty part, p has length 1, and to stays at the last index, 9999.
                String[] p = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(p[0]);
                if (p.length > 1 && !p[1].isEmpty()) {
                    // Clamps the end to the last index, so "bytes=9000-20000" sends indices 9000
                    // to 9999, which is 1000 bytes.
                    to = Math.min(to, Integer.parseInt(p[1]));
                }
                code = 206;
            }
            // Both ends are inclusive, so a range from 0 to 4999 declares 5000 bytes.
            exchange.sendResponseHeaders(code, to - from + 1);
            OutputStream out = exchange.getResponseBody();
            out.write(apk, from, to - from + 1);
            out.close();
        });
        server.createContext("/whole.apk", exchange -> { // a server that ignores Range
            // Always status 200 and all 10000 bytes, whatever range was asked for.
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Downloads file from the test server through the plug-in's download service: the saved path, or "fail ...". */
    private String download(String file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener write the outcome back; null means the
        // download is still running.
        final String[] done = new String[1];
        DownloadController.getInstance().setListener(new DownloadController.DownloadListener2() {
            public void onStart(FileInfo fileInfo) { }
            public void onComplete(FileInfo fileInfo, String path) { done[0] = path; }
            public void onLoading(int progress) { }
            public void onFail(Exception e) { done[0] = "fail " + e; }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + file;
        // The name given here is the same one the first test later looks for in the external cache
        // directory.
        FileInfo info = new FileInfo(1, url, "Plugin.apk", null, null, 0, 0);
        DownloadController.getInstance().init(context, info, 2);
        Intent start = new Intent(context, DownloadService.class).setAction("ACTION_START")
                .putExtra("threadCount", 2).putExtra("fileInfo", info);
        // Builds the service and delivers the start command directly on the test thread.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // Tries up to 300 rounds of 20 ms, about six seconds, pumping the main looper each round
        // in case the listener is called there. If nothing is reported, assertNotNull fails rather
        // than the loop hanging.
        for (int i = 0; i < 300 && done[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(done[0]);
        return done[0];
    }

    @Test
    public void downloadsTheApkInRangesAndOpensTheInstaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        download("/plugin.apk");
        File file = new File(context.getExternalCacheDir(), "Plugin.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // The installer activity is not run; getNextStartedActivity only returns the intent that
        // was started, so only its action, type and data are checked.
        InstallUtils.openApkInstaller(context, file.getPath()); // the installer, through the update FileProvider
        Intent installer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.tencent.qqlive.player.meizu.updateFileProvider/update_external_cache/Plugin.apk",
                String.valueOf(installer.getData()));
    }

    @Test
    public void aServerThatIgnoresRangesFailsTheDownloadInsteadOfReportingAnEmptyFile() throws Exception {
        String done = download("/whole.apk");
        // The outcome is passed as the failure message, so a saved path reported by mistake shows
        // up in the output.
        assertTrue(done, done.startsWith("fail "));
    }
}
