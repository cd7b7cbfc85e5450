package com.meizu.media.video.tencent.online.ui.module;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import replacement.ReplacementServer;

/** J17: the member centre shows the login state and the offers of the server's combo. */
@RunWith(RobolectricTestRunner.class)
public class MemberTabFragmentTest {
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
    public void memberCentreShowsTheCombos() throws Exception {
        Activity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        ScreenTexts.waitFor(activity, "12 months");
        List<String> texts = ScreenTexts.waitFor(activity, "Not logged in");
        assertTrue(texts.toString(), texts.contains("Not logged in") && texts.contains("1 month") && texts.contains("12 months"));
    }
}
