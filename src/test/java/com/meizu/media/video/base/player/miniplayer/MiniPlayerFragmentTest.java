/*
 * Plays online beans in MiniPlayerFragment, either alone on a plain page or inside
 * ChannelProgramDetailActivity. PlayerListenerDelegate is pointed at PlayerBridge and
 * PlayerTestSupport's servers are running. detail opens a detail page and waits until the engine
 * plays the requested vid. The tests then check the player controls, the orientation requests made
 * by the full-screen and rotate buttons, and that a second detail page plays while the first is
 * still open. Every page built is added to pages so tearDown can close them all.
 */
package com.meizu.media.video.base.player.miniplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import flyme.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;
import com.meizu.media.video.tencent.player.PlayerTestSupport;
import com.meizu.media.video.tencent.player.bridge.PlayerBridge;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.player.meizu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The mini player of a detail page plays through PlayerListenerDelegate -> PlayerBridge. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerFragmentTest {
    /**
     * Holds pages in opening order; tearDown walks the list backwards.
     */
    private final List<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();

    /** The pages close, the last opened first, and release the player. */
    @After
    public void tearDown() {
        for (int i = pages.size() - 1; i >= 0; i--) pages.get(i).pause().stop().destroy();
    }

    @Test
    public void beanGivenToTheMiniPlayerPlaysUnderThePlayerControls() throws Exception {
        PlayerTestSupport.startServers();
        // As the app's start does.
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        pages.add(page);
        AppCompatActivity activity = page.get();
        MiniPlayerFragment fragment = new MiniPlayerFragment();
        // commitNow adds the fragment under android.R.id.content at once. The idle lets posted
        // view work run before playRemoteVideo is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.playRemoteVideo(PlayerTestSupport.bean("100101"));
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);

        // find searches the fragment's own view tree, so the controls must sit inside the
        // fragment's view.
        assertNotNull(PlayerTestSupport.find(fragment.getView(), OnlineFullPlayerControll.class));
        assertEquals("100101", engine.getVid());
        assertTrue(engine.getCurrentPostion() >= 5000);
    }

    /** The detail page of a programme of the data file, as the README's start opens it, once its mini player auto-plays. */
    private ChannelProgramDetailActivity detail(String aid, String vid) throws Exception {
        // aid picks the programme and vid the episode the mini player must auto-play. The other
        // two extras are the same for every call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelProgramDetailActivity.class)
                .putExtra("aid", aid).putExtra("vid", vid).putExtra("channelType", "2").putExtra("sourceTypeStr", "MZ_MIX");
        ActivityController<ChannelProgramDetailActivity> page = Robolectric.buildActivity(ChannelProgramDetailActivity.class, intent).setup();
        pages.add(page);
        // Runs in steps of 50, at most 300 times (15000 in all), until the current engine plays
        // vid. The loop then ends without failing by itself.
        for (int i = 0; i < 300 && !vid.equals(PlayerTestSupport.playing(0).getVid()); i++) PlayerTestSupport.run(50);
        // Plays a further 1000, so the page is returned mid-playback.
        PlayerTestSupport.playing(1000);
        return page.get();
    }

    @Test
    public void miniPlayersFullScreenButtonTurnsItToLandscapeAndItsRotateButtonBack() throws Exception {
        PlayerTestSupport.startServers();
        // Both detail-page tests call bindServices before the page opens; the plain-page test does
        // without it.
        ScreenTexts.bindServices();
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        ChannelProgramDetailActivity page = detail("1003", "100301");

        // The landscape request is checked after 500 of running. The portrait request is checked
        // with no run in between, so it must take effect within the rotate button's click.
        page.findViewById(R.id.float_to_fullscreen).performClick();
        PlayerTestSupport.run(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        page.findViewById(R.id.vertical_rotate_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void secondDetailPagePlaysItsEpisodeWhileTheFirstIsAlive() throws Exception {
        PlayerTestSupport.startServers();
        ScreenTexts.bindServices();
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        // The first page stays in pages, still alive, when the second opens.
        detail("1003", "100301");
        ChannelProgramDetailActivity second = detail("1001", "100101");

        // playing(0) gives the current engine, which must still be playing. The second page must
        // hold a video view under its content.
        assertTrue(PlayerTestSupport.playing(0).isPlaying());
        assertNotNull(PlayerTestSupport.find(second.findViewById(android.R.id.content), IVideoViewBase.class));
    }
}
