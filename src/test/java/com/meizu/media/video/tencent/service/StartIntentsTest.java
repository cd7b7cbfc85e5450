/*
 * Robolectric tests that start TencentPluginService with statistics and subscribe intents, then
 * wait for the effects to show up on the server, in the app preferences or in the local retry
 * cache. Before each test a ReplacementServer is started from data.json on a free port, and the
 * video.server.base system property is set to its URL. After each test the server is stopped. Most
 * tests poll the same way: sleep 100 ms, run the main looper's pending work, query again, and stop
 * once the result is non-empty. The paging test sets the property to its own small HttpServer
 * instead.
 */
package com.meizu.media.video.tencent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meizu.media.video.base.db.VideoDataManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;
import com.meizu.media.video.base.online.data.SubscribeBusiness;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import replacement.ReplacementServer;

/** A play record (or registration) handed to the plug-in service by intent reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class StartIntentsTest {
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and baseUrl reports it. Setting the property
        // again before every test also undoes the change made by
        // favouritesPageWithErrorCodeKeepsFirstPage.
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        System.setProperty("video.server.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A play record is a report with bhvType 6; the other extras are shared with report(5).
     */
    private static Intent playRecord() {
        return report(6);
    }

    /**
     * Fixed extras that later tests check: cpVid "cpv100101" is looked for in the retry cache, and
     * duration 2580, endposition 30 and realPlayTime 25L come back in the history. realPlayTime is
     * put as a long here but returned as the string "25".
     */
    private static Intent report(int bhvType) {
        return new Intent(RuntimeEnvironment.getApplication(), TencentPluginService.class)
                .setAction("action_start_statistics_video")
                .putExtra("bhvType", bhvType).putExtra("net", "1").putExtra("type", "0").putExtra("cpId", "32")
                .putExtra("cpVid", "cpv100101").putExtra("cpAid", "cpa1001").putExtra("playtime", 30)
                .putExtra("endposition", 30).putExtra("duration", 2580).putExtra("realPlayTime", 25L);
    }

    @Test
    public void playRecordIntentIsSyncedToServer() throws Exception {
        // create() followed by startCommand(0, 1) hands the intent to onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(TencentPluginService.class, playRecord()).create().startCommand(0, 1);

        List<MzPlayHistoryV3Entity> history = null;
        // The loop runs at most 100 rounds of 100 ms, about 10 s, and ends early once history
        // holds an entry. Idling the main looper runs whatever work has been posted to it while
        // waiting.
        for (int i = 0; i < 100 && (history == null || history.isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            MZTotalEntity<List<MzPlayHistoryV3Entity>> got =
                    MZRequestManager.getInstance().getPlayHistoryListSyncProxy(0, 10, false, "32", null);
            // A null response is treated the same as an empty list, so polling continues.
            history = got == null ? null : got.getValue();
        }
        assertNotNull(history);
        assertEquals(1, history.size());
        assertEquals(2580, history.get(0).getDuration());
        assertEquals(30, history.get(0).getEndPosition());
        assertEquals("25", history.get(0).getRealPlayTime());
    }

    /** A favourite (bhvType 5) is kept by the server: it comes back in the favourites list. */
    @Test
    public void favouriteIntentIsSyncedToServer() throws Exception {
        Robolectric.buildService(TencentPluginService.class, report(5)).create().startCommand(0, 1);
        List<MZSimpleDataV3Entity> favourites = null;
        for (int i = 0; i < 100 && (favourites == null || favourites.isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // Polls until at least one favourite comes back. If none ever does, get(0) below
            // throws and the test fails.
            favourites = MZRequestManager.getInstance().getFavoriteListV3SyncFromMZByPage(20, 20, null, null).getValue();
        }
        assertEquals("1001", favourites.get(0).getAid());
    }

    /** A favourite (bhvType 5) handed over with an empty net is still reported (net sent as 0) and kept by the server. */
    @Test
    public void favouriteIntentWithEmptyNetIsSyncedToServer() throws Exception {
        Robolectric.buildService(TencentPluginService.class, report(5).putExtra("net", "")).create().startCommand(0, 1);
        List<MZSimpleDataV3Entity> favourites = null;
        // This test waits for at most 50 rounds, about 5 s.
        for (int i = 0; i < 50 && (favourites == null || favourites.isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            favourites = MZRequestManager.getInstance().getFavoriteListV3SyncFromMZByPage(20, 20, null, null).getValue();
        }
        assertEquals("the favourite with an empty net never reached the server", 1, favourites.size());
        assertEquals("1001", favourites.get(0).getAid());
    }

    /** A later favourites page that answers an error code with no list ends the paging with page 1's items and that code. */
    @Test
    public void favouritesPageWithErrorCodeKeepsFirstPage() throws Exception {
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/mz/user/favorites", ex -> {
            // A query containing "start=0" gets code 200 with two items, aid 1 and 2. Any other
            // query gets code 500 and no value, so the second page request returns the error.
            byte[] body = (ex.getRequestURI().getQuery().contains("start=0")
                    ? "{\"code\":200,\"value\":[{\"aid\":\"1\"},{\"aid\":\"2\"}]}"
                    : "{\"code\":500,\"message\":\"busy\"}").getBytes(StandardCharsets.UTF_8);
            // The HTTP status is always 200, so the failure appears only as the code inside the
            // JSON body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        pages.start();
        try {
            System.setProperty("video.server.base", "http://127.0.0.1:" + pages.getAddress().getPort());
            MZTotalEntity<List<MZSimpleDataV3Entity>> got =
                    MZRequestManager.getInstance().getFavoriteListV3SyncFromMZByPage(2, 4, null, null);
            // Expected result: the code (500) comes from the failing page, and the value keeps the
            // 2 items from the first page.
            assertEquals(500, got.getCode());
            assertEquals(2, got.getValue().size());
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion fails.
            pages.stop(0);
        }
    }

    /** The registration (bhvType 103), once the server takes it, leaves its consociation type in the preferences. */
    @Test
    public void registrationIntentSavesTheConsociationType() throws Exception {
        // The registration intent carries only bhvType 103, type, cpId and cPConsociationType "2",
        // with no play extras.
        Robolectric.buildService(TencentPluginService.class, new Intent(RuntimeEnvironment.getApplication(),
                TencentPluginService.class).setAction("action_start_statistics_video").putExtra("bhvType", 103)
                .putExtra("type", "0").putExtra("cpId", "32").putExtra("cPConsociationType", "2")).create().startCommand(0, 1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.meizu.media.video.preferences", Context.MODE_PRIVATE);
        // Polls until the key appears in the preferences, for at most about 10 s.
        for (int i = 0; i < 100 && prefs.getString("cPConsociationType", null) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2", prefs.getString("cPConsociationType", null));
    }

    /** A play record the server does not take is kept in the retry cache. */
    @Test
    public void failedPlayRecordGoesToRetryCache() throws Exception {
        // Stopping the server first means the report cannot reach it, so the service must take the
        // failure path.
        server.stop();
        Robolectric.buildService(TencentPluginService.class, playRecord()).create().startCommand(0, 1);
        List<ReportCacheEntity> cached = null;
        for (int i = 0; i < 100 && (cached == null || cached.isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            cached = VideoDataManager.getInstance().getReportCaches();
        }
        assertEquals(1, cached.size());
        // The cached entry must have type 1 and content that includes the intent's cpVid.
        assertEquals(1, cached.get(0).type);
        assertTrue(cached.get(0).content.contains("cpv100101"));
    }

    /** A subscribe that the host hands over before the plug-in knows its cp fails in its job; the service goes on without a crash. */
    @Test
    public void subscribeWhoseJobFailsDoesNotCrashTheService() throws Exception {
        SubscribeBusiness.getInstance().subscribe("9", "77", true, 0, "", "", "");
        // The intent that subscribe() started is taken from Robolectric's record of started
        // services and passed on to the plug-in service.
        Intent subscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(TencentPluginService.class, subscribe).create().startCommand(0, 1);
        // The test waits a fixed 30 rounds, about 3 s, with no condition to check. It passes as
        // long as nothing throws while the looper runs.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(); // the job's result reaches the service's listener here
        }
    }
}
