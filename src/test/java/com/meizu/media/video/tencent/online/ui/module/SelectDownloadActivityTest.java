package com.meizu.media.video.tencent.online.ui.module;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import replacement.ReplacementServer;

/** J16: the download picker lists the episodes of a program of the data file. */
@RunWith(RobolectricTestRunner.class)
public class SelectDownloadActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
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
    public void pickerListsTheProgramsEpisodes() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.meizu.media.video.tencent.online.ui.module.SelectDownloadActivity")
                .putExtra("aid", "1001").putExtra("vid", "100101").putExtra("channelType", "2")
                .putExtra("sourceTypeStr", "MZ_MIX");
        // by name: the screen compiles only with the download chain and the player, and this file must compile without them
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        List<String> texts = ScreenTexts.waitFor(activity, "Harbour Lights 2");
        assertTrue(texts.toString(), texts.contains("Harbour Lights 1") && texts.contains("Harbour Lights 2"));
    }
}
