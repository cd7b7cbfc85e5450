/*
 * Gathers the set-up that the player tests share. It starts a catalogue server and an ad server,
 * publishes the catalogue address in video.server.base and reports an active, connected Wi-Fi
 * network. It also builds the RemotePlayBean the full-screen page is opened with. The playing and
 * run methods pump the main looper in 50 ms steps with short real sleeps, so the server and engine
 * threads can answer. Call startServers before opening a page, because the page reads its data
 * from those servers.
 */
package com.meizu.media.video.tencent.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import adserver.NoAdServer;
import replacement.ReplacementServer;

/** Set-up shared by the player tests: the servers, Wi-Fi (the ad SDK asks for pre-rolls on Wi-Fi only), a bean, waiting. */
public final class PlayerTestSupport {
    private PlayerTestSupport() {
    }

    /** Starts the catalogue replacement (stubs/replacement/data.json) and the no-ad server and points the app at them, on Wi-Fi. */
    public static NoAdServer startServers() throws Exception {
        return startServers(new File("stubs/replacement/data.json"));
    }

    /** As startServers(), with the catalogue replacement serving data. */
    public static NoAdServer startServers(File data) throws Exception {
        // Port 0 lets the system choose a free port; the real address comes back from baseUrl()
        // and is what the property receives.
        System.setProperty("video.server.base", ReplacementServer.start(data, 0).baseUrl());
        NoAdServer ads = new NoAdServer();
        ads.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This replaces the application-wide active network, so it holds for every later
        // connectivity query until a test sets another one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return ads;
    }

    /** An episode of program 1001 as the detail page hands it to the player (without its history pull flag). */
    public static RemotePlayBean bean(String vid) {
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmDetailSource("MZ_MIX");
        bean.setmChannelType("2");
        bean.setmCid("2");
        bean.setmAid("1001");
        bean.setmVid(vid);
        bean.setmItemVid(vid);
        bean.setDetailFirst(true);
        bean.setVideoType(1);
        return bean;
    }

    /** Runs the main looper until the engine plays (at most 30 s of clock time), then ms more; returns the engine. */
    public static TVK_MediaPlayer playing(long ms) throws InterruptedException {
        // The loop checks for null first, because no engine exists before the page asks for one.
        // It allows 600 rounds of run(50), which is 600 × 50 ms = 30 s of looper time, and it
        // stops early once the latest engine reports playing.
        for (int i = 0; i < 600 && (TVK_SDKMgr.getLastPlayer() == null || !TVK_SDKMgr.getLastPlayer().isPlaying()); i++) {
            run(50);
        }
        // This runs even when the loop timed out, so the caller gets the latest engine, or null,
        // and its assertions report the failure.
        run(ms);
        return TVK_SDKMgr.getLastPlayer();
    }

    /** Runs the main looper for ms of clock time, giving the server and ad threads time to answer. */
    public static void run(long ms) throws InterruptedException {
        // Time advances in whole 50 ms steps, rounded up. For example, ms = 120 gives rounds at t
        // = 0, 50 and 100, which is 150 ms, and ms = 0 runs nothing. The 10 ms sleep gives the
        // real threads a chance to post their answers between steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The first view of type in the tree under v. */
    public static <T> T find(View v, Class<T> type) {
        // The search is depth-first and checks a view before its children, so the outermost match
        // along the first branch wins. It returns null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
