/*
 * Checks that ControllerManager's position and duration come from the PlaybackControl handed to
 * OnlineVideoPlayer through setListeners. The Engine here returns fixed numbers, which make the
 * pass-through visible.
 */
package com.meizu.media.video.tencent.player.controller;

import static org.junit.Assert.assertEquals;

import com.meizu.media.video.playerapi.PlaybackControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seek bar reads the engine's position and duration through ControllerManager and OnlineVideoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class ControllerManagerTest {

    /** The transport side of the engine adapter at 12 s of a 10 min video. */
    static class Engine implements PlaybackControl {
        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void seekTo(int msec) {
        }

        @Override
        public int getCurrentPosition() {
            // 12000 ms is 12 s, which is what getBufferPosition is expected to pass on.
            return 12000;
        }

        @Override
        public int getDuration() {
            // 600000 ms is the 10 min length that getDuration is expected to pass on.
            return 600000;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean isPrepared() {
            return true;
        }

        @Override
        public boolean isFullScreen() {
            return true;
        }

        @Override
        public boolean canPause() {
            return false;
        }

        @Override
        public boolean canSeekBackward() {
            return false;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }
    }

    @Test
    public void seekBarGetsPositionAndDuration() {
        OnlineVideoPlayer player = new OnlineVideoPlayer();
        // Only the second slot, the playback control, is given; the other listeners are null
        // because the seek-bar getters don't need them.
        player.setListeners(null, new Engine(), null, null);
        ControllerManager manager = new ControllerManager();
        manager.init(RuntimeEnvironment.getApplication(), null, player, null);

        // getBufferPosition returns 12000, the engine's current position, and not its buffer
        // percentage, which is 0.
        assertEquals(12000, manager.getBufferPosition());
        assertEquals(600000, manager.getDuration());
    }
}
