/*
 * Runs AdView against a NoAdServer that never has an ad. playPreRoll sets the pu value on both
 * AdStore and the request, loads a pre-roll, and drives the main looper until Player records a
 * failure or an ad. With pu 0 the server is asked and the player gets failure code 201; with pu 2
 * the player gets code 200. The barrage test loads a live request of type 7, pauses and resumes
 * it, and moves the looper's clock on. It counts server requests to see that none comes before 50
 * s and one comes by 65 s.
 */
package com.tencent.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.tencent.ads.AdManager;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.utility.AdSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import adserver.NoAdServer;

/** The player's pre-roll ad: the request goes to the ad server, which has no ad, and the player goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private NoAdServer server;

    /** The player's side: it records the outcome. */
    static class Player implements AdListener {
        /**
         * Set from the listener callbacks and polled by the test thread, so both fields are
         * volatile.
         */
        volatile ErrorCode failed;
        volatile boolean received;

        @Override public void onReceiveAd(AdVideoItem[] items, int adType) { received = true; }
        @Override public void onFailed(ErrorCode errorCode) { failed = errorCode; }
        @Override public void onGetTickerInfoList(List<AdTickerInfo> list) { }
        @Override public void onReceiveAdSelector(int adType) { }
        @Override public void onSkipAdClicked() { }
        @Override public void onForceSkipAd(boolean isSkipByVip) { }
        @Override public void onReturnClicked() { }
        @Override public void onFullScreenClicked() { }
        @Override public void onWarnerTipClick() { }
        @Override public void onLandingViewWillPresent() { }
        @Override public void onLandingViewPresented() { }
        @Override public void onLandingViewClosed() { }
        @Override public void onPauseApplied() { }
        @Override public void onResumeApplied() { }
        @Override public void onSeekAd(int position) { }
        @Override public void onIvbDestoryed() { }
        /**
         * Reports play position 0 and device 1 whenever the ad code asks.
         */
        @Override public int reportPlayPosition() { return 0; }
        @Override public int getDevice() { return 1; }
    }

    @Before
    public void setUp() throws Exception {
        server = new NoAdServer();
        server.start();
        Context ctx = RuntimeEnvironment.getApplication();
        AdManager.init(ctx);
        // Ad settings are initialised with "0" before any AdView is made.
        AdSetting.initAdSetting("0");
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Player playPreRoll(int pu) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The same pu goes to the store and to the request, so either source gives the same value.
        AdStore.getInstance().setPu(pu);
        AdView adView = new AdView(ctx);
        Player player = new Player();
        adView.setAdListener(player);
        AdRequest request = new AdRequest("v0012345", "c001", 1);
        request.setPu(pu);
        adView.loadAd(request);
        // At most 200 rounds of 25 ms real sleep (about 5 s), each draining the main looper,
        // ending at the first outcome.
        for (int i = 0; i < 200 && player.failed == null && !player.received; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return player;
    }

    @Test
    public void preRollAsksTheServerGetsNoAdAndThePlayerGoesOn() throws Exception {
        Player player = playPreRoll(0);
        assertNotNull("no outcome reached the player", player.failed);
        assertEquals(201, player.failed.getCode());
        // At least one request is enough to show that the server was reached.
        assertTrue(server.adRequestCount() >= 1);
    }

    @Test
    public void vipPlayGetsUserIsVip() throws Exception {
        Player player = playPreRoll(2);
        assertNotNull(player.failed);
        // Only the code is checked here; the server's request count is not.
        assertEquals(200, player.failed.getCode());
    }

    /** A live barrage paused and resumed before its first ad still shows that ad at firstBarrageAdTime (60 s). */
    @Test
    public void barragePausedBeforeItsFirstAdKeepsTheFirstDelay() throws Exception {
        // a device that has been on for an hour
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // Built after the one-hour clock advance, so every delay it schedules is measured from
        // that later time.
        AdView adView = new AdView(RuntimeEnvironment.getApplication());
        adView.setAdListener(new Player());
        // Type 7 with the live flag set is the barrage request.
        AdRequest request = new AdRequest("v0012345", "c001", 7);
        request.setLive(1);
        adView.loadAd(request);
        // One real second lets the initial load's work finish before the baseline is taken.
        Thread.sleep(1000);
        // elapsedRealtime follows the looper's clock, so after the hour's advance start is about
        // 3,600,000 ms plus any time idled since.
        long start = SystemClock.elapsedRealtime();
        // The baseline excludes the initial load's request, so later comparisons count only
        // barrage ads.
        int asked = server.adRequestCount();

        // Pause and resume 10 s into the 60 s first delay. Keeping that delay puts the first ad at
        // start + 60 s: after the 50 s check and before the 65 s one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        adView.pauseAdBarrage();
        adView.resumeAdBarrage();
        idleUntil(start + 50_000);
        assertEquals("a barrage ad came before its time", asked, server.adRequestCount());

        idleUntil(start + 65_000);
        // The looper's clock has passed 65 s, but the request is sent off that thread, so up to 5
        // s of real time is allowed for it to reach the server.
        for (int i = 0; i < 100 && server.adRequestCount() == asked; i++) {
            Thread.sleep(50);
        }
        assertTrue("no barrage ad came at its time", server.adRequestCount() > asked);
    }

    private void idleUntil(long elapsed) throws Exception {
        // Steps of one virtual second with 20 ms of real sleep, so work on other threads keeps up
        // with the advancing clock; the final 500 ms lets the last step's requests land.
        while (SystemClock.elapsedRealtime() < elapsed) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        Thread.sleep(500);
    }
}
