package com.meizu.media.video.tencent.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.video.base.player.PlaybackManager;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.player.meizu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J10: the full-screen page opened with a remotePlayBean plays the episode and its buttons drive the engine. */
@RunWith(RobolectricTestRunner.class)
public class VideoWindowActivityTest {
    private ActivityController<VideoWindowActivity> page;

    private VideoWindowActivity open(String vid) throws Exception {
        PlayerTestSupport.startServers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", PlayerTestSupport.bean(vid));
        page = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        return page.get();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    @Test
    public void remotePlayBeanPlaysAndTheControlsPauseSeekSwitchDefinitionAndGoToTheNextEpisode() throws Exception {
        VideoWindowActivity activity = open("100101");
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);
        assertEquals("100101", engine.getVid());
        assertTrue(engine.getCurrentPostion() >= 5000);

        View playPause = activity.findViewById(R.id.vertical_pause);
        playPause.performClick();
        PlayerTestSupport.run(2000);
        assertFalse(engine.isPlaying());
        long paused = engine.getCurrentPostion();
        playPause.performClick();
        PlayerTestSupport.run(2000);
        assertTrue(engine.isPlaying());
        assertTrue(engine.getCurrentPostion() > paused);

        SeekBar bar = activity.findViewById(R.id.player_seekbar);
        bar.setProgress(2500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        PlayerTestSupport.run(500);
        // a quarter of the 10 min video
        assertEquals(150000, engine.getCurrentPostion(), 1000);

        activity.findViewById(R.id.tv_bitrate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) activity.findViewById(R.id.bitrate_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shd", engine.getDefinition());

        activity.findViewById(R.id.vertical_next).performClick();
        PlayerTestSupport.run(500);
        assertEquals("100102", PlayerTestSupport.playing(0).getVid());
    }

    @Test
    public void vipOnlyEpisodeStopsAfterItsPreviewBehindTheVipTip() throws Exception {
        TVK_MediaPlayer.setVipOnly("100103");
        VideoWindowActivity activity = open("100103");
        TVK_MediaPlayer engine = PlayerTestSupport.playing(TVK_MediaPlayer.PREVIEW);

        assertEquals("100103", engine.getVid());
        assertFalse(engine.isPlaying());
        assertEquals(TVK_MediaPlayer.PREVIEW, engine.getCurrentPostion());
        // not signed in: the tip asks for a sign-in with a VIP account
        assertEquals(PlaybackManager.PlayerState.VIPVIDEOLOGINTIP, PlaybackManager.playerState);
        TextView tip = activity.findViewById(R.id.videoplay_vip_tip);
        assertTrue(tip.isShown());
        assertEquals(activity.getString(R.string.vb_online_player_unLogin_vip_tip), tip.getText().toString());
    }
}
