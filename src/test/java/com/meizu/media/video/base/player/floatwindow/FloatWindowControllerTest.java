/*
 * Exercises the floating-window player in two ways. In the drag test, FloatWindowController is
 * driven alone with Window, a PlaybackControl that records every setVideoSize call as an [x, y]
 * move, to check where a drag snaps the window. The other tests hand an online bean to
 * VideoPlayerService and start the recorded service intent with Robolectric. They then work the
 * views the service added to the window manager, where the last view added is the floating window.
 * The fields hold the current test's service and page, so tearDown can close them even when an
 * assertion fails partway.
 */
package com.meizu.media.video.base.player.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.video.base.player.control.PlaybackControl;
import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.base.player.miniplayer.MiniPlayerFragment;
import com.meizu.media.video.base.player.receiver.PlayerReceiverManager;
import com.meizu.media.video.tencent.player.PlayerTestSupport;
import com.meizu.media.video.tencent.player.VideoWindowActivity;
import com.meizu.media.video.tencent.player.bridge.PlayerBridge;
import com.meizu.media.video.tencent.player.service.VideoPlayerService;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.player.meizu.R;

import flyme.support.v7.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating-window service plays a bean in a window with its notification; dragging moves the window. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowControllerTest {
    /**
     * Set by floatWindow. A test that destroys the service itself sets this back to null, so
     * tearDown does not destroy it twice.
     */
    private ServiceController<VideoPlayerService> service;
    /**
     * Only the mini-player test sets this, because there the player moves from this page's
     * fragment into the window.
     */
    private ActivityController<AppCompatActivity> page;

    /** The window closes, then the page whose player moved into it. */
    @After
    public void tearDown() {
        if (service != null) service.destroy();
        if (page != null) page.pause().stop().destroy();
    }

    /** Stands for VideoPlayerService: setVideoSize moves the window. */
    static class Window implements PlaybackControl {
        /**
         * Holds one entry per setVideoSize call, in call order, so the last entry is where the
         * window came to rest.
         */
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
            // Always true, and position and duration are always 0; only the recorded moves matter
            // to the drag test.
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
        // Called before the drag, because the snap target checked below depends on the screen
        // width.
        controller.updateScreenSize();
        // The window starts at (10, 300); the finger goes down at (200, 400) and moves to (150,
        // 400). That is a 50 px leftward drag with no vertical change.
        controller.setStartPosition(10, 300);
        controller.setDownPosition(200, 400);
        controller.setTouchPosition(150, 400);

        controller.handleTouchMove(-50, 0, 0, 0);
        // Lets the moves posted to the main looper over 500 ms run before the last one is read.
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

    @Test
    public void beanHandedToTheServicePlaysInTheFloatingWindowWhoseButtonPausesAndResumes() throws Exception {
        // Every online test starts the servers first, before any bean is handed over.
        PlayerTestSupport.startServers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // startOnline only records a start of VideoPlayerService on the activity. Robolectric does
        // not run started services by itself, so the service is built from that recorded intent
        // and its start command is run by hand.
        VideoPlayerService.getInstance().startOnline(activity, PlayerTestSupport.bean("100101"), null, null);
        Robolectric.buildService(VideoPlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);
        assertEquals("100101", engine.getVid());
        assertTrue(engine.getCurrentPostion() >= 5000);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while the floating player plays.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The play/pause button is looked up in the last view added to the window manager, which
        // is the floating window.
        View playPause = windows.get(windows.size() - 1).findViewById(R.id.float_play_pause);
        playPause.performClick();
        // Each click is followed by an idle, so work the click posts to the main looper runs
        // before the engine state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(engine.isPlaying());
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isPlaying());
    }

    /** Hands bean to the floating-window service (moved from another screen when switched), starts it; returns its window. */
    private View floatWindow(Activity activity, String vid, boolean switched) {
        Bundle extras = new Bundle();
        // The only caller that passes true is the mini-player test, where a player is already
        // playing on another screen.
        extras.putBoolean("isSwitchOrCollapse", switched);
        VideoPlayerService.getInstance().startOnline(activity, PlayerTestSupport.bean(vid), null, extras);
        // Assigned to the field so tearDown destroys the latest service.
        service = Robolectric.buildService(VideoPlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void playerMovedFromTheMiniPlayerPausesAndSeeksInTheFloatingWindow() throws Exception {
        PlayerTestSupport.startServers();
        // The mini player plays through this delegate, so the delegate is pointed at PlayerBridge
        // before the fragment is added.
        PlayerListenerDelegate.getInstance().setListener(PlayerBridge.getInstance());
        page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = page.get();
        MiniPlayerFragment fragment = new MiniPlayerFragment();
        // commitNow attaches the fragment at once, so its view exists before playRemoteVideo is
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.playRemoteVideo(PlayerTestSupport.bean("100101"));
        TVK_MediaPlayer engine = PlayerTestSupport.playing(3000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;

        // The loop above drains every service start the mini player recorded. floatWindow
        // therefore builds VideoPlayerService from the start it records itself, not from an
        // earlier one.
        View window = floatWindow(activity, "100101", true);
        window.findViewById(R.id.float_play_pause).performClick();
        PlayerTestSupport.run(500);
        assertFalse(engine.isPlaying());
        SeekBar bar = window.findViewById(R.id.player_seekbar);
        // After the seek, the check below expects the engine at 300000 ± 1000, not at 5000. The
        // bar's progress is therefore not the engine position itself.
        bar.setProgress(5000);
        // The shadow's recorded listener is called directly, because setProgress alone does not
        // end a touch.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        PlayerTestSupport.run(500);
        assertEquals(300000, engine.getCurrentPostion(), 1000);
    }

    @Test
    public void anEpisodeOpenedFullScreenWhileTheWindowPlaysGoesOnPlayingInTheWindow() throws Exception {
        PlayerTestSupport.startServers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The window is already playing 100101 when the full-screen page opens for 100102.
        floatWindow(activity, "100101", false);
        PlayerTestSupport.playing(1000);

        // the full-screen page hands the episode to the window and closes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", PlayerTestSupport.bean("100102"));
        ActivityController<VideoWindowActivity> full = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        // The full-screen page finishes during setup instead of playing the episode itself.
        assertTrue(full.get().isFinishing());
        // Runs in steps of 50, at most 600 times, until the last player created plays 100102. The
        // loop then ends without failing by itself.
        for (int i = 0; i < 600 && !"100102".equals(TVK_SDKMgr.getLastPlayer().getVid()); i++) {
            PlayerTestSupport.run(50);
        }
        TVK_MediaPlayer engine = PlayerTestSupport.playing(1000);
        assertEquals("100102", engine.getVid());
        // the closed page goes away while the window plays its episode
        full.pause().stop().destroy();
        PlayerTestSupport.run(1000);
        assertTrue(engine.isPlaying());
    }

    @Test
    public void vipOnlyEpisodeShowsTheVipTipInTheFloatingWindowAfterItsPreview() throws Exception {
        PlayerTestSupport.startServers();
        // Marks vid 100103 as VIP-only. playing(PREVIEW) then runs the engine through its preview,
        // after which the window must show the tip.
        TVK_MediaPlayer.setVipOnly("100103");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View window = floatWindow(activity, "100103", false);
        PlayerTestSupport.playing(TVK_MediaPlayer.PREVIEW);

        TextView tip = window.findViewById(R.id.videoplay_vip_tip);
        // isShown requires the tip and all its ancestors to be visible. The tip's text must be the
        // not-logged-in VIP message.
        assertTrue(tip.isShown());
        assertEquals(activity.getString(R.string.vb_online_player_unLogin_vip_tip), tip.getText().toString());
    }

    @Test
    public void closingTheWindowStopsPlaybackAndTheNextOpenStartsWhereItStopped() throws Exception {
        PlayerTestSupport.startServers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View window = floatWindow(activity, "100101", false);
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);
        // Clicking close must make the service stop itself. The test then destroys the service and
        // clears the field, so tearDown skips it.
        window.findViewById(R.id.close_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        service = null;
        // After 500 more, the engine must be paused at a position of at least the 5000 it played.
        PlayerTestSupport.run(500);
        assertFalse(engine.isPlaying());
        long stoppedAt = engine.getCurrentPostion();
        assertTrue(stoppedAt >= 5000);

        // The reopened window for the same vid must report the position where the closed one
        // stopped, within 1000.
        floatWindow(activity, "100101", false);
        TVK_MediaPlayer next = PlayerTestSupport.playing(0);
        assertEquals(stoppedAt, next.getCurrentPostion(), 1000);
    }

    @Test
    public void anIncomingCallMovesTheFloatingWindowToTheEdgeAndTheCallsEndBringsItBack() throws Exception {
        PlayerTestSupport.startServers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View window = floatWindow(activity, "100101", false);
        PlayerTestSupport.playing(1000);
        // The window's x before the call is kept, to compare against twice below.
        int x = ((WindowManager.LayoutParams) window.getLayoutParams()).x;
        // the player's system-event watcher (one for the process) listens, as a resumed page has it, to the
        // phone of the context it keeps
        PlayerReceiverManager.getInstance().onStop2();
        PlayerReceiverManager.getInstance().onResume3();
        // The phone is taken from PlayerReceiverManager.context, the context the watcher listens
        // through, so the shadow's call-state changes reach the watcher.
        TelephonyManager phone = (TelephonyManager) PlayerReceiverManager.context.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing must move the window to a different x. Returning to idle must put it back at
        // exactly the old x.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        PlayerTestSupport.run(1000);
        assertNotEquals(x, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        PlayerTestSupport.run(1000);
        assertEquals(x, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }
}
