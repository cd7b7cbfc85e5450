/*
 * Robolectric tests driving a PlayerFacade and a PlayerProxy against TVK_MediaPlayer, with a
 * NoAdServer started per test and Wi-Fi reported as the active network. open binds a JSON play
 * request to the facade and waits until the Recorder, set as event listener, has recorded started.
 * Tests then read position and duration through the separate proxy, which answers for the video
 * the facade opened, advance the main looper's clock, and check the recorded events and the ad
 * requests captured at start. The last two tests check the host-facing forwarders' VR and loading
 * queries against the view chosen in initView.
 */
package com.meizu.media.video.tencent.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.meizu.media.video.playerapi.PlayerEventListener;
import com.meizu.media.video.tencent.player.bridge.PlayerForwarder;
import com.meizu.media.video.tencent.player.bridge.PlayerStateForwarder;
import com.meizu.media.video.tencent.player.proxy.PlayerFacade;
import com.meizu.media.video.tencent.player.proxy.PlayerProxy;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;

import adserver.NoAdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Engine side: proxy/* over TencentVideoPlayer over the video-engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TencentVideoPlayerTest {

    /**
     * Records callbacks under the labels the tests check: onSeekComplete, onPause, onStop3 and
     * onFullScreenChanged record buffering, buffered, completed and started; track selection
     * records its keys and current value, and onMessage its code.
     */
    class Recorder implements PlayerEventListener {
        final List<String> events = new ArrayList<String>();
        /**
         * Snapshot of the ad server's requests taken when started is recorded, so a test sees only
         * the requests made before the video began.
         */
        List<String> adRequestsAtStart;

        @Override
        public void onSeekComplete(int value) {
            events.add("buffering");
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onTrackSelected(Map<Integer, Integer> definitions, int current) {
            // The TreeMap sorts the keys, so definitions 4, 2, 3 are recorded as [2, 3, 4]
            // whatever order they arrive in.
            events.add("definitions " + new TreeMap<Integer, Integer>(definitions).keySet() + " current " + current);
        }

        @Override
        public void onComplete2() {
        }

        @Override
        public void onPause() {
            events.add("buffered");
        }

        @Override
        public void onMessage(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onStop3() {
            events.add("completed");
        }

        @Override
        public void onFullScreenChanged() {
            events.add("started");
            adRequestsAtStart = adServer.getRequests();
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onEventData(JSONObject data) {
        }

        @Override
        public void setAlpha(int value, boolean flag) {
        }

        @Override
        public void onBuffering(int value) {
        }
    }

    private final PlayerFacade facade = new PlayerFacade();
    private final PlayerProxy proxy = new PlayerProxy();
    private final Recorder recorder = new Recorder();
    private NoAdServer adServer;

    @Before
    public void setUp() throws Exception {
        // A new ad server for each test, stopped in tearDown.
        adServer = new NoAdServer();
        adServer.start();
        // The ad SDK asks for pre-rolls on Wi-Fi only.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The engine asks the ad server for a pre-roll on its own thread; the video goes on when it answers. */
    private void waitFor(String event) throws Exception {
        // Up to 250 rounds of idling and a 20 ms sleep, about 5 s; if the event never comes it
        // returns anyway and the test's assertions fail.
        for (int i = 0; i < 250 && !recorder.events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void open(String vid) throws Exception {
        open(vid, false);
    }

    private void open(String vid, boolean vip) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // false builds the plain view; the VR tests pass true for the VR 360 view.
        facade.initView(context, false);
        facade.attachTo(new FrameLayout(context));
        facade.setEventListener(recorder);
        // All credentials are empty; only vid and isvip change between tests, and startpos 0 plays
        // from the start.
        facade.bindData(new JSONObject().put("isvip", vip).put("cookie", "").put("openId", "").put("accessToken", "")
                .put("appId", "").put("vid", vid).put("aid", "a1").put("playtype", 2).put("startpos", 0).put("bitrate", 3));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty vid never starts, so waiting is skipped and the error test checks after the one
        // idle above.
        if (vid.length() > 0) {
            waitFor("started");
        }
    }

    @After
    public void tearDown() {
        facade.hideLayer();
        adServer.stop();
    }

    @Test
    public void openedVideoStartsAndSeekBarValuesArePositionAndDuration() throws Exception {
        open("v1");

        assertTrue(recorder.events.contains("definitions [2, 3, 4] current 3"));
        assertTrue(recorder.events.contains("started"));
        // The pre-roll of a user who isn't VIP was asked of the ad server (pu=0) before the video started
        assertEquals(1, adServer.adRequestCount());
        // lview picks the /livemsg request among those made before start.
        assertTrue(lview(recorder.adRequestsAtStart).contains("&pu=0&"));
        assertEquals(TVK_MediaPlayer.DURATION, proxy.getDuration());

        // Five seconds of looper time from startpos 0 bring the position to 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5000, proxy.getCurrentPosition());

        // Paused first so the clock no longer moves the position; the seek alone then sets it to
        // 60000 ms.
        proxy.pause();
        proxy.seekTo(60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, proxy.getCurrentPosition());
    }

    @Test
    public void preRollOfAVipUserIsAskedAsVip() throws Exception {
        open("v3", true);

        // A VIP user is sent as pu=2, where the non-VIP test expects pu=0.
        assertTrue(lview(recorder.adRequestsAtStart).contains("&pu=2&"));
    }

    private static String lview(List<String> requests) {
        // Returns the first request whose path starts with /livemsg, or an empty string when none
        // does.
        for (String r : requests) {
            if (r.startsWith("/livemsg")) {
                return r;
            }
        }
        return "";
    }

    @Test
    public void playingToTheEndReportsCompletion() throws Exception {
        open("v2");

        // Idling for the whole duration plays the video from 0 to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TVK_MediaPlayer.DURATION));

        assertTrue(recorder.events.contains("completed"));
        assertEquals(TVK_MediaPlayer.DURATION, proxy.getCurrentPosition());
    }

    @Test
    public void videoWithoutVidReportsAnError() throws Exception {
        // The error must already be recorded after the one idle inside open.
        open("");

        assertTrue(recorder.events.contains("error 1009"));
    }

    /** The host's VR query answers whether the player was built on the VR 360 view, not a plain one. */
    @Test
    public void vrQueryOfTheHostFollowsTheVrView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // true builds the VR 360 view.
        facade.initView(context, true);
        facade.attachTo(new FrameLayout(context));

        // A newly made PlayerForwarder answers for the view the facade built without being handed
        // the facade.
        assertTrue("VR query on the VR 360 view", new PlayerForwarder().isVrEnabled());

        facade.hideLayer();
        // The layer is hidden first, then the view is built again as a plain one.
        facade.initView(context, false);
        assertFalse(new PlayerForwarder().isVrEnabled());
    }

    /** The host's loading query is true while an opened video prepares, and false once it plays, on the VR view too. */
    @Test
    public void loadingQueryOfTheHostFollowsThePreparingVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        facade.initView(context, true);
        facade.attachTo(new FrameLayout(context));
        facade.setEventListener(recorder);
        PlayerStateForwarder state = new PlayerStateForwarder();
        facade.bindData(new JSONObject().put("isvip", false).put("cookie", "").put("openId", "").put("accessToken", "")
                .put("appId", "").put("vid", "v4").put("aid", "a1").put("playtype", 2).put("startpos", 0).put("bitrate", 3));

        // Checked straight after bindData, before the main looper is idled, while the video still
        // prepares.
        assertTrue(state.isLoading());
        waitFor("started");
        assertFalse(state.isLoading());
    }
}
