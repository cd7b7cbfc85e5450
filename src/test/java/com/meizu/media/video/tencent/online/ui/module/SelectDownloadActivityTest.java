/*
 * Drives the download picker for episode 100101 of program 1001 against a local HTTP server that
 * serves stubs/replacement/data.json. The test checks that both episodes are listed, ticks the
 * first one and confirms the dialog. It then starts the download service by hand with the intent
 * the page sent, and polls the cache database until the episode's title appears. setUp publishes
 * the server's URL in the video.server.base property before any page is built. tearDown stops the
 * server and clears the property, so later tests never see a dead address.
 */
package com.meizu.media.video.tencent.online.ui.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.tencent.service.TencentPluginService;
import com.tencent.qqlive.player.meizu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** The download picker lists the episodes of a program of the data file and downloads a chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SelectDownloadActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so the address must be read back through
        // baseUrl() rather than built by hand.
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        System.setProperty("video.server.base", server.baseUrl());
        ScreenTexts.bindServices();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("video.server.base");
    }

    @Test
    public void pickerListsTheProgramsEpisodesAndDownloadsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, SelectDownloadActivity.class)
                .putExtra("aid", "1001").putExtra("vid", "100101").putExtra("channelType", "2")
                .putExtra("sourceTypeStr", "MZ_MIX");
        Activity activity = Robolectric.buildActivity(SelectDownloadActivity.class, intent).setup().get();
        // This blocks until the second episode's title is on screen, then returns every text
        // shown; the first episode is checked from the same list.
        List<String> texts = ScreenTexts.waitFor(activity, "Harbour Lights 2");
        assertTrue(texts.toString(), texts.contains("Harbour Lights 1") && texts.contains("Harbour Lights 2"));
        View row = ScreenTexts.find(activity.getWindow().getDecorView(), "Harbour Lights 1");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(android.R.id.checkbox).performClick();
        activity.findViewById(R.id.download_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // on mobile data
        // Runs the work queued on the main thread by the clicks, so the service start is recorded
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start;
        while (!"action_start_download_videos".equals((start = shadowOf(app).getNextStartedService()).getAction())) ;
        // create() then startCommand(flags 0, startId 1) runs the service's start handling with
        // the recorded intent, standing in for the system delivering it.
        Robolectric.buildService(TencentPluginService.class, start).create().startCommand(0, 1);
        List<String> titles = new ArrayList<>();
        // The loop runs up to 100 rounds of a 50 ms sleep, which is about 5 s of real time. It
        // ends early once the title appears.
        for (int i = 0; i < 100 && !titles.contains("Harbour Lights 1"); i++) {
            Thread.sleep(50); // the task runs on the service's and the download engine's threads
            shadowOf(Looper.getMainLooper()).idle(); // delivers the notification service's binder to Download
            titles.clear();
            // The title list is rebuilt each round from the items with channel id 5, so only the
            // latest read is asserted on.
            for (CachedItem item : CachedDbManager.getInstance().queryByChannelIds(new int[]{5})) titles.add(item.title);
        }
        assertTrue(titles.toString(), titles.contains("Harbour Lights 1"));
    }
}
