/*
 * Robolectric tests of the program detail activity against a ReplacementServer that serves
 * stubs/replacement/data.json. Each test opens the page with the intent extras of a program, waits
 * for its texts, then taps buttons or rows and checks what the server now serves, what the page
 * shows or what was started. setUp points both server properties at the server and swaps the
 * player listener for a proxy that only records the RemotePlayBean it gets, so episode taps can be
 * checked without a player. Services the app starts for its reports are run by hand in the plug-in
 * service, and the server checks poll until the work lands.
 */
package com.meizu.media.video.tencent.online.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.OnlineDetailDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.control.PlayerListener;
import com.meizu.media.video.base.player.delegate.PlayerListenerDelegate;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.tencent.online.ui.module.channeldetail.ChannelAlbumFragment;
import com.meizu.media.video.tencent.player.PlayerTestSupport;
import com.meizu.media.video.tencent.service.TencentPluginService;
import com.tencent.qqlive.player.meizu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** The program detail screen opens for a program of the data file, shows its episode list, and its buttons act. */
@RunWith(RobolectricTestRunner.class)
public class ChannelProgramDetailActivityTest {
    private static int port; // the comment module keeps its server address from its first use: every test serves on one port
    private ReplacementServer server;
    private RemotePlayBean played;
    private ActivityController<ChannelProgramDetailActivity> page; // the last page opened

    @Before
    public void setUp() throws Exception {
        // On the first test port is still 0; each later test asks for the port the first server
        // got.
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), port);
        // Kept in the static field so the next test's server comes up on the same port.
        port = server.getPort();
        System.setProperty("video.server.base", server.baseUrl());
        // The comment base ends with a slash; the video base does not.
        System.setProperty("comment.server.base", server.baseUrl() + "/");
        ScreenTexts.bindServices();
        // the player behind the mini player (its own tests cover it): here it only keeps what it is given
        PlayerListenerDelegate.getInstance().setListener((PlayerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PlayerListener.class}, (proxy, method, args) -> {
                    // Only setPlayBean is recorded, so played stays null until an episode is
                    // tapped.
                    if (method.getName().equals("setPlayBean")) played = (RemotePlayBean) args[0];
                    // Methods returning boolean answer false; all others answer null.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing both properties keeps one test's server address out of the next test.
        System.clearProperty("video.server.base");
        System.clearProperty("comment.server.base");
    }

    private Activity open() throws Exception {
        // The default program is aid 1001, named Harbour Lights.
        return open("1001", "Harbour Lights");
    }

    private Activity open(String aid, String name) throws Exception {
        // The vid extra is the aid with 01 appended, so aid 1001 opens vid 100101.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.meizu.media.video.tencent.online.ui.module.ChannelProgramDetailActivity")
                .putExtra("aid", aid).putExtra("vid", aid + "01").putExtra("channelType", "2")
                .putExtra("channelProgramName", name).putExtra("sourceTypeStr", "MZ_MIX");
        // The controller is kept in page so tests can drive the lifecycle later.
        page = Robolectric.buildActivity(ChannelProgramDetailActivity.class, intent).setup();
        Activity activity = page.get();
        // The page counts as loaded once the second episode's title, such as Harbour Lights 2, is
        // on screen.
        ScreenTexts.waitFor(activity, name + " 2");
        return activity;
    }

    /** Waits until what the replacement serves this device at path contains text. */
    private boolean served(String path, String text) throws Exception {
        // Polls up to 100 times, 50 ms apart, about 5 s in all, then gives up with false.
        for (int i = 0; i < 100; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // Sends the same device id the app uses, so the server answers with this device's
            // state.
            c.setRequestProperty("imei", CommonUtil.getUniqueId(RuntimeEnvironment.getApplication()));
            try (InputStream in = c.getInputStream()) {
                if (new String(in.readAllBytes(), "UTF-8").contains(text)) return true;
            }
            Thread.sleep(50);
            // Idles the main looper between polls so callbacks the app queued can run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    /** Runs the next report the app starts in the plug-in service, as on a device. */
    private static void report(Application app) throws InterruptedException {
        Intent report = null;
        // Waits for the next service intent the app starts, trying up to 100 times 50 ms apart.
        for (int i = 0; i < 100 && report == null; i++, Thread.sleep(50)) report = shadowOf(app).getNextStartedService();
        // create and startCommand run the intent through the service as the system would.
        Robolectric.buildService(TencentPluginService.class, report).create().startCommand(0, 1);
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        ScreenTexts.waitFor(activity, "");
    }

    @Test
    public void detailShowsTheProgramsEpisodesAndComments() throws Exception {
        // Waits for the comment text so the episodes and the comment are all on screen when
        // checked.
        List<String> texts = ScreenTexts.waitFor(open(), "The first night at the harbour is my favourite.");
        assertTrue(texts.toString(), texts.contains("Harbour Lights 1") && texts.contains("Harbour Lights 2")
                && texts.contains("The first night at the harbour is my favourite."));
    }

    @Test
    public void headerButtonsActOnTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open();
        while (shadowOf(app).getNextStartedService() != null) ;
        tap(activity, R.id.detail_head_collect);
        // The favourite reaches the server only once the plug-in service has handled the report.
        report(app);
        assertTrue(served("/mz/user/favorites", "\"aid\":\"1001\""));
        tap(activity, R.id.detail_head_praise_count);
        // After one praise tap the served count is 1; the key is matched as the server spells it.
        assertTrue(served("/mz/album/1001/detail", "\"pariseCount\":1"));
        ScreenTexts.waitFor(activity, "1");
        assertEquals("1", ((TextView) activity.findViewById(R.id.detail_head_praise_count)).getText().toString());
        while (shadowOf(app).getNextStartedService() != null) ;
        tap(activity, R.id.detail_head_subscribe);
        report(app);
        assertTrue(served("/mz/subscribe/ids", "1001"));
        ScreenTexts.waitFor(activity, " 已订阅");
        assertEquals(" 已订阅", ((TextView) activity.findViewById(R.id.detail_head_subscribe)).getText().toString());
        tap(activity, R.id.detail_head_comment);
        // The comment button opens a dialog, found as Robolectric's latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(activity, R.id.detail_head_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent carries the program name as title and the first episode's title as
        // content.
        assertEquals("Harbour Lights", share.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_TITLE"));
        assertEquals("Harbour Lights 1", share.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT"));
        assertEquals("https://cp.example/play/cpv100101.html", // cp 32 shares by link
                share.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_LINK_URL"));
        // Clicked directly, then the main looper is idled once before the fragment list is
        // searched.
        activity.findViewById(R.id.detail_head_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChannelProgramDetailVideoFragment));
    }

    @Test
    public void twoStarVoteReachesTheServer() throws Exception {
        Activity activity = open();
        List<String> texts = ScreenTexts.waitFor(activity, "Mara Quill");
        // Before voting the first star shows 120 votes and five votes left for today.
        assertTrue(texts.toString(), texts.contains("120") && texts.contains("今天还剩 5 张投票"));
        tap(activity, R.id.pk_btn_1);
        // One tap raises the count to 121 and leaves one vote fewer: 5 - 1 = 4.
        texts = ScreenTexts.waitFor(activity, "121");
        assertTrue(texts.toString(), texts.contains("今天还剩 4 张投票"));
        // The server's list must show leaveNum 4 too, so the vote reached it and not only the
        // screen.
        assertTrue(served("/proxy/vote/1001/list", "\"leaveNum\":4"));
    }

    @Test
    public void everyRecommendationShowsItsTitleAndOpensItsProgrammeWhichBackReturnsTo() throws Exception {
        Activity activity = open();
        List<String> texts = ScreenTexts.waitFor(activity, "Season 1");
        assertTrue(texts.toString(), texts.contains("The Long Road") && texts.contains("Night Market"));
        View row = ScreenTexts.find(activity.getWindow().getDecorView(), "Night Market");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The tap loads Night Market into this same page, so its first episode title appears here.
        assertTrue(ScreenTexts.waitFor(activity, "Night Market 1").contains("Night Market 1"));
        page.pause().stop().restart().resume(); // a page opened over it, then back from that page
        List<String> back = ScreenTexts.waitFor(activity, "The first night at the harbour is my favourite.");
        // After coming back the page still shows the opened programme, with its episode and its
        // star.
        assertTrue(back.toString(), back.contains("Night Market 1") && back.contains("Lina Hart"));
    }

    @Test
    public void voteListsEveryStar() throws Exception {
        // aid 1003 opens vid 100301 and waits for the star Lina Hart.
        List<String> texts = ScreenTexts.waitFor(open("1003", "Night Market"), "Lina Hart");
        assertTrue(texts.toString(), texts.contains("Auntie Wen") && texts.contains("Old Pak") && texts.contains("Lina Hart"));
    }

    @Test
    public void episodeTapPlaysItInTheMiniPlayer() throws Exception {
        Activity activity = open();
        View row = ScreenTexts.find(activity.getWindow().getDecorView(), "Harbour Lights 2");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The second episode has index 1, as the play index counts from zero.
        assertEquals(1, played.getmCurrentPlayIndex());
    }

    /** The past-programme list, its view destroyed and made again, is bound again: its reload reaches it. */
    @Test
    public void albumListTakesItsReloadAfterItsViewIsMadeAgain() throws Exception {
        Activity activity = open();
        ScreenTexts.find(activity.getWindow().getDecorView(), "查看全部").performClick(); // past programmes
        PlayerTestSupport.run(3000);
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment albums = fragments.findFragmentById(R.id.fragment_container);
        assertTrue(albums instanceof ChannelAlbumFragment);
        String loading = activity.getString(R.string.media_loading_text);
        // find returns null when no loading text is left in the list, which means it has loaded.
        assertNull(ScreenTexts.find(albums.getView().findViewById(R.id.chanelProgramDetail_albumlist), loading));
        fragments.beginTransaction().detach(albums).commitNow(); // as when the panel goes to the back stack
        fragments.beginTransaction().attach(albums).commitNow(); // and comes back: the list reloads
        PlayerTestSupport.run(3000);
        // The same check after the view was made again shows the reload reached the new view.
        assertNull("the list still waits for its reload",
                ScreenTexts.find(albums.getView().findViewById(R.id.chanelProgramDetail_albumlist), loading));
    }

    /** The download panel loads the program's episode list; the loaded items are kept for the list views that read them. */
    @Test
    public void loadedEpisodesAreKeptForTheListViews() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.detail_head_download).performClick(); // its list view loads the episodes
        PlayerTestSupport.run(3000);
        // The items are read from the OnlineDetailDataManager instance, which the download panel's
        // list fills.
        ArrayList<ChannelProgramDetailVideoItemBean> items = OnlineDetailDataManager.getInstance().getVideoItems();
        assertTrue("no loaded episodes are kept: " + items, items != null && !items.isEmpty());
        // The first kept item is the program's first episode.
        assertEquals("Harbour Lights 1", items.get(0).getTitle());
    }
}
