/*
 * Drives the app under Robolectric without being a real test. In @BeforeClass it starts the local
 * stub servers and sets the system properties that name them. Its one test method then sets up the
 * device: storage is mounted, two share targets are added, services are bound and the VIP vids
 * come from the data file. It then opens each screen named by the screens property and prints its
 * visible texts, web view URLs and any player's state. The order matters: servers, then
 * properties, then the application, then device state, then screens. OnWifi gives the application
 * an active Wi-Fi network, and other tests reuse addShareTarget.
 */
package com.tencent.qqlive.player.meizu;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import adserver.NoAdServer;
import com.meizu.media.video.tencent.online.ui.module.ScreenTexts;
import replacement.ReplacementServer;
import routeserver.RouteServer;

/**
 * The app's start under Robolectric (README): starts the server replacements on 127.0.0.1 and points the app's
 * settings at them before the app starts, gives the service binders a device gives, then opens the screens named by -Dscreens (comma-separated activity class names, each
 * optionally followed by |key=value string extras, or |@data=uri for a VIEW intent), lays each out, waits for
 * its replies and prints what it shows.
 * Not a test: surefire runs it only when asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.OnWifi.class)
public class AppStart {
    /**
     * The summary line that start prints, built by startServers.
     */
    private static String servers;

    /**
     * The app on a device that is on Wi-Fi from its start (the module updater checks on Wi-Fi only; the ad SDK asks
     * for pre-rolls on Wi-Fi only).
     */
    public static class OnWifi extends TencentApplication {
        @Override
        public void onCreate() {
            // Set on the shadow ConnectivityManager before super.onCreate, so the application's
            // own start already finds an active Wi-Fi connection.
            Shadows.shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
            super.onCreate();
        }
    }
    /**
     * Kept so that start reads the VIP vids from the same file the server serves.
     */
    private static File data;

    /** Before the app starts (its set-up reads the settings): the servers on 127.0.0.1 and the settings naming them. */
    @BeforeClass
    public static void startServers() throws Exception {
        // -Ddata replaces the default data file.
        data = new File(System.getProperty("data", "stubs/replacement/data.json"));
        ReplacementServer server = ReplacementServer.start(data, 0);
        System.setProperty("video.server.base", server.baseUrl());
        // The comment base ends in a slash; the pay and system-time URLs are paths on the same
        // server.
        System.setProperty("comment.server.base", server.baseUrl() + "/");
        System.setProperty("video.pay.url", server.baseUrl() + "/h5/pay");
        System.setProperty("qqlive.test.url", server.baseUrl() + "/mz/system-time");
        System.setProperty("qqlive.update.server", "127.0.0.1:" + server.getPort());
        new NoAdServer().start();
        // The route stub's address is passed to the app through this property.
        System.setProperty("qqlive.route.server", new RouteServer().address());
        servers = "servers on " + server.baseUrl() + ", route " + System.getProperty("qqlive.route.server");
    }

    @Test
    public void start() throws Exception {
        // Shows which application class was used, OnWifi when the @Config applies.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println(servers);
        // The Robolectric device: storage mounted, two apps that take shares (WeChat and a text app), and the
        // binders that binding gives (the app's declared services, the host's video service).
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addShareTarget(app, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "WeChat");
        addShareTarget(app, "com.example.notes", "com.example.notes.ShareActivity", "Notes");
        ScreenTexts.bindServices();
        // The engine's server marks the data's VIP episodes.
        List<String> vipVids = new ArrayList<>();
        // Collects the vid of every video with vip true. A program may have no videos array, hence
        // the null check. getBooleanValue treats a missing vip as false. For videos [{vid:a,
        // vip:true}, {vid:b}] the list becomes [a].
        JSONArray programs = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), "UTF-8")).getJSONArray("programs");
        for (int i = 0; i < programs.size(); i++) {
            JSONArray videos = programs.getJSONObject(i).getJSONArray("videos");
            for (int j = 0; videos != null && j < videos.size(); j++) {
                JSONObject video = videos.getJSONObject(j);
                if (video.getBooleanValue("vip")) {
                    vipVids.add(video.getString("vid"));
                }
            }
        }
        // Set before any screen opens, so the players those screens create see the VIP marks.
        TVK_MediaPlayer.setVipOnly(vipVids.toArray(new String[0]));
        // Entries are split on commas and their parts on |, so values cannot contain either
        // character. The default opens the entry screen and then the detail screen with five
        // extras.
        String screens = System.getProperty("screens",
                "com.tencent.qqlive.player.meizu.entry.EntryServiceActivity,"
                        + "com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity"
                        + "|aid=1001|vid=100101|channelType=2|channelProgramName=Harbour Lights|sourceTypeStr=MZ_MIX");
        for (String screen : screens.split(",")) {
            open(screen.trim());
        }
    }

    /** An app that takes shares (ACTION_SEND of images), as the start's device has them; the share tests use it too. */
    public static void addShareTarget(Application app, String pkg, String activity, String label) {
        // Two registrations are needed: installPackage makes the package known, and
        // addResolveInfoForIntent makes an image ACTION_SEND intent resolve to this activity with
        // the given label.
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = activity;
        ai.exported = true;
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = ai.applicationInfo;
        info.activities = new ActivityInfo[] {ai};
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = ai;
        ri.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), ri);
    }

    private void open(String screen) throws Exception {
        String[] parts = screen.split("\\|");
        Class<?> type;
        try {
            // A class that cannot be loaded is reported and skipped, and the loop goes on to the
            // next screen.
            type = Class.forName(parts[0]);
        } catch (ClassNotFoundException e) {
            System.out.println("== " + parts[0] + " is not in the build (README: files left out)");
            return;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[0].equals("@data")) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(kv[1]));
            } else {
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        System.out.println("== open " + parts[0]);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) type, intent);
        // The activity is taken before setup, so it can still be printed when setup throws.
        Activity activity = controller.get();
        try {
            controller.setup();
            ScreenTexts.waitFor(activity, null);
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught; other exceptions end the whole run.
            System.out.println("error: " + e); // a fault of the screen: it is shown, and what the screen shows is printed
        }
        System.out.println("finishing: " + activity.isFinishing());
        if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null) {
            System.out.println("title: " + activity.getActionBar().getTitle());
        }
        print(activity.getWindow().getDecorView(), "");
        // A screen that made a player: the clock runs until it plays (the pre-roll is asked first), then 3 s more.
        for (int t = 0, played = 0; TVK_SDKMgr.getLastPlayer() != null && t < 18000 && played < 3000; t += 50) {
            played += TVK_SDKMgr.getLastPlayer().isPlaying() ? 50 : 0;
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        TVK_MediaPlayer player = TVK_SDKMgr.getLastPlayer();
        if (player != null) {
            // Position and duration are in milliseconds and are divided down to whole seconds.
            System.out.println("player: " + player.getVid() + (player.isPlaying() ? " playing at " : " stopped at ")
                    + player.getCurrentPostion() / 1000 + " s of " + player.getDuration() / 1000 + " s");
        }
    }

    private void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
