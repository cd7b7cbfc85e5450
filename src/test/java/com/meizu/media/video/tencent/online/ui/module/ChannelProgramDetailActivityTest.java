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

/** J15: the program detail screen opens for a program of the data file and shows its episode list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelProgramDetailActivityTest {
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
    public void detailShowsTheProgramsEpisodes() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity")
                .putExtra("aid", "1001").putExtra("vid", "100101").putExtra("channelType", "2")
                .putExtra("channelProgramName", "Harbour Lights").putExtra("sourceTypeStr", "MZ_MIX");
        // by name: this test file must compile even while the screen is left out of the build
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        List<String> texts = ScreenTexts.waitFor(activity, "Harbour Lights 2");
        assertTrue(texts.toString(), texts.contains("Harbour Lights 1") && texts.contains("Harbour Lights 2"));
    }
}
