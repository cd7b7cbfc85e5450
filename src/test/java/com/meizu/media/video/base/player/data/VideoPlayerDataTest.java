package com.meizu.media.video.base.player.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: the position saved when a video stops is where its next play starts. */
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
        for (int i = 0; i < 150 && start == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            start = data.loadBeginPlayPosition();
        }
        assertEquals(120000, start);
    }
}
