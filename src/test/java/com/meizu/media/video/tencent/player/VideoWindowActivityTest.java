/*
 * Robolectric tests of the full-screen VideoWindowActivity, opened with a RemotePlayBean that
 * PlayerTestSupport builds after its servers start. Each test drives the page by clicks, seek-bar
 * callbacks or raw touch events on the OnlineFullPlayerControll view, lets time pass with
 * PlayerTestSupport.run, and checks the TVK_MediaPlayer the page plays, the PlaybackManager state,
 * or which controls and tips are shown. Network states are set on the shadow ConnectivityManager
 * before opening, and one test serves an edited copy of the data file. The page controller is kept
 * in a field so tearDown can pause, stop and destroy it and tests can change its configuration.
 */
package com.meizu.media.video.tencent.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.media.video.base.db.dbhelper.ProviderContracts;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;
import com.tencent.qqlive.player.meizu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The full-screen page opened with a remotePlayBean plays the episode and its buttons drive the engine. */
@RunWith(RobolectricTestRunner.class)
public class VideoWindowActivityTest {
    private ActivityController<VideoWindowActivity> page;

    private VideoWindowActivity open(String vid) throws Exception {
        // The servers start before the bean is built; the overload taking a bean leaves this to
        // callers, who set the network or data first.
        PlayerTestSupport.startServers();
        return open(PlayerTestSupport.bean(vid));
    }

    private VideoWindowActivity open(RemotePlayBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", bean);
        // Kept in page for touch, shown, tipButton, configuration changes and tearDown.
        page = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        return page.get();
    }

    /** A finger on the player's controller for ms. */
    private void touch(long ms) throws Exception {
        View controller = PlayerTestSupport.find(page.get().getWindow().getDecorView(), OnlineFullPlayerControll.class);
        long t = SystemClock.uptimeMillis();
        // The down at (300, 300) goes straight to onTouchEvent rather than through dispatch.
        controller.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The finger stays down for ms: 0 makes a tap, 1500 a long press that locks the screen.
        PlayerTestSupport.run(ms);
        // The up keeps the down time t and takes the current clock, so the press lasts as long as
        // run advanced it.
        controller.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300, 300, 0));
        // 500 ms more lets the controller act on the gesture before the caller checks.
        PlayerTestSupport.run(500);
    }

    private boolean shown(int id) {
        // isShown is true only when the view and all its parents are visible.
        return page.get().findViewById(id).isShown();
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
        // At least rather than equal, since play may have run past 5000 ms.
        assertTrue(engine.getCurrentPostion() >= 5000);

        View playPause = activity.findViewById(R.id.vertical_pause);
        playPause.performClick();
        PlayerTestSupport.run(2000);
        assertFalse(engine.isPlaying());
        // The position while paused; after 2 s more of play it must have grown.
        long paused = engine.getCurrentPostion();
        playPause.performClick();
        PlayerTestSupport.run(2000);
        assertTrue(engine.isPlaying());
        assertTrue(engine.getCurrentPostion() > paused);

        SeekBar bar = activity.findViewById(R.id.player_seekbar);
        // 2500 of the bar's range is a quarter, so 600000 ms / 4 = 150000 ms; the stop callback is
        // called by hand since setProgress is no user drag.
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
        // The next button plays 100102, the episode after 100101, read from the engine playing(0)
        // returns.
        assertEquals("100102", PlayerTestSupport.playing(0).getVid());
    }

    @Test
    public void aSidewaysSwipeOnTheVideoSeeksWhenTheFingerLifts() throws Exception {
        open("100101");
        TVK_MediaPlayer engine = PlayerTestSupport.playing(5000);
        // A plain tap first; the swipe then starts with a fresh down at x = 100.
        touch(0);
        View controller = PlayerTestSupport.find(page.get().getWindow().getDecorView(), OnlineFullPlayerControll.class);
        long t = SystemClock.uptimeMillis();
        controller.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        PlayerTestSupport.run(200);
        // Moves in 20 px steps from 120 to 200, ending 100 px right of the down point.
        for (int x = 120; x <= 200; x += 20) {
            controller.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        controller.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 300, 0));
        PlayerTestSupport.run(500);
        // a swipe of 100 px forward moves well past a minute into the 10 min video
        assertTrue(engine.getCurrentPostion() > 60000);
    }

    @Test
    public void vipOnlyEpisodeStopsAfterItsPreviewBehindTheVipTip() throws Exception {
        // Marked VIP only before the page opens, so the engine stops the episode at PREVIEW.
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

    @Test
    public void tapShowsAndHidesTheBarsWithThePlayedTimeMoreOpensTheMenuLongPressLocks() throws Exception {
        VideoWindowActivity activity = open("100101");
        PlayerTestSupport.playing(5000);

        // The first tap shows both bars and a second one hides them again.
        touch(0);
        assertTrue(shown(R.id.player_top_controll_layout) && shown(R.id.player_bottom_controll_vertical_layout));
        TextView played = activity.findViewById(R.id.player_bottom_controll_vertical_layout).findViewById(R.id.playtime_info);
        assertNotEquals("00:00", played.getText().toString());
        touch(0);
        assertFalse(shown(R.id.player_top_controll_layout) || shown(R.id.player_bottom_controll_vertical_layout));

        touch(0);
        // With the bars shown again, more opens the menu; the next tap closes it.
        activity.findViewById(R.id.online_vertical_more).performClick();
        PlayerTestSupport.run(500);
        View menu = PlayerTestSupport.find(activity.findViewById(R.id.widget_container), NewPlayerMenuWidget.class);
        assertTrue(menu.isShown());
        touch(0);
        assertFalse(menu.isShown());
        // Holding 1500 ms is a long press, which shows the lock view.
        touch(1500);
        assertTrue(shown(R.id.lock_view));
    }

    @Test
    public void tapInLandscapeShowsTheLandscapeBar() throws Exception {
        open("100101");
        PlayerTestSupport.playing(1000);
        // Adds the landscape qualifier, and configurationChange applies it to the open page.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();

        touch(0);
        assertTrue(shown(R.id.player_bottom_controll_horizontal_layout));
    }

    @Test
    public void tapOnALockedScreenShowsTheLockButtonAndUnlockingGivesTheBarsBack() throws Exception {
        VideoWindowActivity activity = open("100101");
        PlayerTestSupport.playing(1000);
        touch(1500);
        assertTrue(shown(R.id.lock_view));
        // the lock button hides itself after 2 s; the screen stays locked
        PlayerTestSupport.run(2500);
        assertFalse(shown(R.id.lock_view));

        // While locked a tap brings back only the lock button, not the bars.
        touch(0);
        assertTrue(shown(R.id.lock_view));
        assertFalse(shown(R.id.player_top_controll_layout));
        // Clicking the lock button unlocks the screen and gives back the top bar and its buttons.
        activity.findViewById(R.id.lock_view).performClick();
        PlayerTestSupport.run(500);
        assertFalse(shown(R.id.lock_view));
        assertTrue(shown(R.id.player_top_controll_layout) && shown(R.id.online_vertical_more) && shown(R.id.vertical_pause));
    }

    @Test
    public void hidingTheBarsHidesTheirButtonsAndLandscapeShowsTheTopButtons() throws Exception {
        open("100101");
        PlayerTestSupport.playing(1000);
        touch(0);
        assertTrue(shown(R.id.online_vertical_more) && shown(R.id.vertical_pause));
        // In portrait the landscape more button stays hidden even with the bars shown.
        assertFalse(shown(R.id.horizontal_more));
        touch(0);
        assertFalse(shown(R.id.online_vertical_more) || shown(R.id.vertical_pause));

        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        touch(0);
        assertTrue(shown(R.id.horizontal_more) && shown(R.id.horizontal_swtich) && shown(R.id.horizontal_rotate_btn)
                && shown(R.id.horizontal_pause));
        // After rotating, the portrait buttons stay hidden while the landscape ones show.
        assertFalse(shown(R.id.online_vertical_more) || shown(R.id.vertical_pause));
        touch(0);
        assertFalse(shown(R.id.horizontal_more) || shown(R.id.horizontal_pause));
    }

    @Test
    public void anEpisodeTheEngineCannotOpenShowsItsErrorWithRetryWhichAsksTheEngineAgain() throws Exception {
        // the data with a programme whose one episode has no vid, which the engine can't open
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/replacement/data.json")), StandardCharsets.UTF_8));
        data.getJSONArray("programs").add(JSON.parseObject("{\"aid\": \"1009\", \"cid\": \"2\", \"title\": \"Lost Reel\","
                + " \"videos\": [{\"vid\": \"\", \"title\": \"Lost Reel 1\", \"sort\": 1, \"openType\": \"PLAY\"}]}"));
        // Written to a temp file so the shared data file is left as it is.
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        PlayerTestSupport.startServers(file);
        RemotePlayBean bean = PlayerTestSupport.bean("");
        // The bean has an empty vid and aid 1009, the programme added above.
        bean.setmAid("1009");
        open(bean);
        PlayerTestSupport.run(3000);

        // tipButton checks the cannot-play text and the retry label, then returns the button to
        // click.
        tipButton(R.id.videoplay_tip, R.string.online_player_cannot_paly, R.string.vb_video_retry).performClick();
        // Right after the click the tip is hidden, before the engine answers again.
        assertFalse(shown(R.id.videoplay_tip));
        // the engine is opened again and again answers its error
        PlayerTestSupport.run(3000);
        assertTrue(shown(R.id.videoplay_tip));
    }

    @Test
    public void withNoNetworkTheNoNetworkTipShowsAndNetworkSettingsOpensTheSettings() throws Exception {
        PlayerTestSupport.startServers();
        // A null active network means no connection at all.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        open(PlayerTestSupport.bean("100101"));
        PlayerTestSupport.run(3000);

        tipButton(R.id.network_tip, R.string.no_network, R.string.vb_setup_network).performClick();
        // The settings button starts the system settings screen.
        assertEquals("android.settings.SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void onMobileDataTheClickToPlayTipShowsAndItsButtonPlays() throws Exception {
        PlayerTestSupport.startServers();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Wi-Fi is set disconnected and mobile active, so the page sees mobile data only.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity()).setActiveNetworkInfo(mobile);
        open(PlayerTestSupport.bean("100101"));
        PlayerTestSupport.run(3000);

        // Nothing plays until the user agrees to use mobile data.
        assertFalse(TVK_SDKMgr.getLastPlayer().isPlaying());
        tipButton(R.id.network_tip, R.string.use_mobile_clickplay, R.string.vb_play_on_mobile_network).performClick();
        TVK_MediaPlayer engine = PlayerTestSupport.playing(0);
        // The tip's button starts play of the same episode, and the tip goes away.
        assertTrue(engine.isPlaying());
        assertEquals("100101", engine.getVid());
        assertFalse(shown(R.id.network_tip));
    }

    // Logged out, opening a video and letting its detail load leaves the local favourites empty:
    // the collect state is read from them, not decided by adding the program to them.
    @Test
    public void aLoggedOutUserOpeningAVideoDoesNotAddItToTheLocalFavourites() throws Exception {
        PlayerTestSupport.startServers();
        // as the recommend list opens an episode: the player fetches its detail itself
        RemotePlayBean bean = PlayerTestSupport.bean("100101");
        bean.setNeedGetDetail(true);
        open(bean);
        // the detail comes back after about 4 s (the account service bind waits first), then the jobs run
        PlayerTestSupport.run(10000);
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ProviderContracts.FavoritesContract.CONTENT_URI, null, null, null, null)) {
            // No rows means the open added nothing to the local favourites.
            assertEquals("favourite rows after opening the video", 0, rows.getCount());
        }
    }

    /** Checks that the tip view shows text with the tip button showing buttonText; returns the button. */
    private TextView tipButton(int tipId, int text, int buttonText) {
        TextView tip = page.get().findViewById(tipId);
        // The button is looked up by one shared id, whatever tip is showing.
        TextView button = page.get().findViewById(R.id.video_player_tip_button_text);
        // Both the tip and its button must be visible on screen before their texts are compared.
        assertTrue(tip.isShown() && button.isShown());
        assertEquals(page.get().getString(text), tip.getText().toString());
        assertEquals(page.get().getString(buttonText), button.getText().toString());
        return button;
    }

    private static ConnectivityManager connectivity() {
        // The application's ConnectivityManager, whose shadow the network tests set up.
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
