/*
 * Starts a ReplacementServer from the data file on a port the OS picks, and publishes its address
 * as a system property before the application under Robolectric starts. The test then reads the
 * log tagged ModuleUpdate and the library loader to check three results of the update check. One
 * module's offer is installed, another module is reported as having no record, and a third is
 * refused because its digest does not match. waitForLog polls the shadow log because the updater
 * works off the test thread; the server is shared by the whole class.
 */
package com.tencent.moduleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qqlive.player.meizu.AppStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import replacement.ReplacementServer;

/**
 * The app's start runs the module updater, which asks the update CGI (the replacement) about its modules and
 * downloads what it offers, refusing a file whose MD5 differs from the offer's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.OnWifi.class)
public class UpdateLibHelperTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the OS for a free port, which getPort then reads back for the property.
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        // Set in @BeforeClass, which runs before Robolectric creates the application for the test
        // method, so the application's start already sees this address.
        System.setProperty("qqlive.update.server", "127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that a later test class in the same JVM does not direct its updater at a
        // server that is stopped on the next line.
        System.clearProperty("qqlive.update.server");
        server.stop();
    }

    /** The updater's log once it holds both lines (or after five seconds). */
    private static String waitForLog(String line, String line2) throws InterruptedException {
        String log = "";
        // At most 100 rounds of 50 ms, about 5 s in all. If the lines never appear, the log
        // gathered so far is returned and the assertion message shows it. An empty line2 is always
        // contained, so a call with "" waits for the first line only.
        for (int i = 0; i < 100 && !(log.contains(line) && log.contains(line2)); i++) {
            Thread.sleep(50);
            // Rebuilt from nothing each round, because getLogsForTag returns every entry for the
            // tag so far and not just the new ones.
            log = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ModuleUpdate")) {
                // Removes that word along with one of its surrounding spaces, so the expected
                // lines below can be matched without it.
                log += item.msg.replace(" 模块 ", " ") + "\n";
            }
        }
        return log;
    }

    @Test
    public void startAsksTheUpdateCgiAboutTheArchitectureModuleAndP2pAndDownloadsTheOffer() throws Exception {
        String log = waitForLog("module player_core_c updated to V1.0.0.1", "p2p 无对应的升级信息");
        // the data file offers an update of player_core_c and has no record of p2p
        assertTrue(log, log.contains("CGI 接收到有更新文件模块名：player_core_c；可以更新的版本号：V1.0.0.1"));
        assertTrue(log, log.contains("p2p 无对应的升级信息"));
        Context app = RuntimeEnvironment.getApplication();
        // The version reported for the module is looked up together with the two library file
        // names it ships.
        assertEquals("V1.0.0.1", LibraryLoader.getInstance().getUpdatedVersion(app, "player_core_c",
                Arrays.asList("libTxCodec.so", "libPlayerCore.so")));
        assertTrue(UpdateLibHelper.resolveLibraryPath("player_core_c", "libPlayerCore.so").endsWith("moduleupdate/libPlayerCore.so"));

        // the data file's wasabi offer gives an MD5 that its file doesn't have
        UpdateLibHelper.checkModuleUpdate("wasabi", "V0.0.0.0");
        log = waitForLog("module wasabi: MD5 differs", "");
        assertTrue(log, log.contains("module wasabi: MD5 differs"));
        // An empty path means no file was installed for the module after the refused download.
        assertEquals("", UpdateLibHelper.resolveLibraryPath("wasabi", "libWasabiJni.so"));
    }
}
