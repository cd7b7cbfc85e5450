package com.meizu.media.video.base.player.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.WindowManager;

import com.meizu.media.video.base.player.control.PlaybackControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J11: dragging the floating window moves it through the player's PlaybackControl (the service). */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowControllerTest {

    /** Stands for VideoPlayerService: setVideoSize moves the window. */
    static class Window implements PlaybackControl {
        final List<int[]> moves = new ArrayList<int[]>();

        @Override
        public void pause() {
        }

        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public void setVideoSize(int x, int y) {
            moves.add(new int[]{x, y});
        }
    }

    @Test
    public void leftwardDragFromTheMiddleSnapsTheWindowToTheRightStop() {
        Window window = new Window();
        FloatWindowController controller = new FloatWindowController();
        controller.setPlayer(window);
        controller.updateScreenSize();
        controller.setStartPosition(10, 300);
        controller.setDownPosition(200, 400);
        controller.setTouchPosition(150, 400);

        controller.handleTouchMove(-50, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(window.moves.size() > 0);
        int[] last = window.moves.get(window.moves.size() - 1);
        Point screen = new Point();
        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealSize(screen);
        // the window (214 px wide by default) ends at the right edge, at the height it had
        assertEquals(screen.x - 214, last[0]);
        assertEquals(300, last[1]);
    }
}
