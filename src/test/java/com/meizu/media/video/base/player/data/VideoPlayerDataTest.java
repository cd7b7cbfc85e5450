/*
 * Checks the resume position kept by VideoPlayerData in two ways. The first test fills the
 * singleton's shared playPositionEntity, saves it, and polls loadBeginPlayPosition until the saved
 * value appears. The second test runs end to end: it plays an online episode in
 * VideoWindowActivity against PlayerTestSupport's servers, closes the page mid-play, and reopens
 * it with the same bean.
 */
package com.meizu.media.video.base.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meizu.media.video.tencent.player.PlayerTestSupport;
import com.meizu.media.video.tencent.player.VideoWindowActivity;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The position saved when a video stops is where its next play starts. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerDataTest {

    @Test
    public void savedPositionIsWhereTheNextPlayStarts() throws Exception {
        VideoPlayerData data = VideoPlayerData.getInstance();
        data.playPositionEntity.setVideoTitle("Local clip");
        data.playPositionEntity.setPlayUri("file:///sdcard/Movies/clip.mp4");
        data.playPositionEntity.setDuration(600000);
        data.playPositionEntity.setPosition(120000);

        data.savePlayPosition(true, true, false, false, false);

        // The record is written on a worker thread.
        int start = 0;
        // Polls at most 150 times, idling the main looper and then sleeping 20 ms each time, so
        // about 3 s in all. A result of 0 is read as not yet saved, so the loop stops on the first
        // non-zero start.
        for (int i = 0; i < 150 && start == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            start = data.loadBeginPlayPosition();
        }
        assertEquals(120000, start);
    }

    @Test
    public void closedOnlineEpisodeResumesWhereItStoppedOnItsNextPlay() throws Exception {
        PlayerTestSupport.startServers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", PlayerTestSupport.bean("100101"));
        ActivityController<VideoWindowActivity> page = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        // stopped is the engine position at the moment the page is closed.
        long stopped = PlayerTestSupport.playing(15000).getCurrentPostion();
        // the page is closed while playing, and opened again
        page.pause().stop().destroy();
        // The same intent, so the same bean and vid "100101", opens the second page.
        page = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);

        assertEquals("100101", engine.getVid());
        // Example: a page stopped at about 15000 that restarted from 0 would show about 5000 after
        // playing(5000) and fail here. Resuming from the saved point shows about 20000.
        assertTrue(engine.getCurrentPostion() > stopped);
        page.pause().stop().destroy();
    }
}
