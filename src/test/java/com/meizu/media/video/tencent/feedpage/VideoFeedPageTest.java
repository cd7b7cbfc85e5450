/*
 * Runs the feed screen against a ReplacementServer serving stubs/replacement/data.json on a port
 * it picks (0). The app finds the server through the video.server.base system property.
 * waitForTitles idles the main looper and lays the list out at 1080×5000 until enough row titles
 * are visible. The tests check the titles and the intent a tap starts, the progress shown on
 * reload, and the error state shown when the feed is empty.
 */
package com.meizu.media.video.tencent.feedpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qqlive.player.meizu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** The video feed against the server replacement: its items are shown, and a tap opens the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedPageTest {
    /**
     * The empty-feed test swaps in a new server, so tearDown stops whichever one is current.
     */
    private ReplacementServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(new File("stubs/replacement/data.json"), 0);
        // Must be set before the activity is built, because setup() already issues the first page
        // request.
        System.setProperty("video.server.base", server.baseUrl());
        activity = Robolectric.buildActivity(VideoFeedPageActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("video.server.base");
    }

    @Test
    public void feedShowsTheServersItemsAndATapOpensTheDetailScreen() throws Exception {
        RecyclerView list = waitForTitles(2);
        // Titles appear in the order the server sends them.
        assertEquals("[Harbour Lights 1 (clip), The Long Road (trailer)]", titles(list).toString());

        // The click goes to feedpage_title_ly inside the row, not to the row view itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedpage_title_ly).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.qqlive.player.meizu.action.tencentplugin", detail.getAction());
        // The detail intent carries the cpVid of the first item and a RemotePlayBean.
        assertEquals("cpv100101", detail.getStringExtra("cpVid"));
        assertNotNull(detail.getParcelableExtra("remotePlayBean"));
    }

    @Test
    public void reloadShowsProgressAndKeepsTheFragmentView() throws Exception {
        waitForTitles(2);
        // the empty view's retry runs the presenter's page load again (it used to call view.onDestroyView())
        activity.findViewById(R.id.empty_button).performClick();
        // Progress shows at once on the retry tap, before the main looper is idled again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_progressContainer).getVisibility());
        RecyclerView list = waitForTitles(2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void feedOpenedFromADiscoveryEntryShowsItsErrorStateWhenTheServerHasNoItems() throws Exception {
        // Copies data.json with "feed" replaced by an empty array into a temporary file that is
        // deleted when the JVM exits.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/replacement/data.json")), StandardCharsets.UTF_8));
        data.put("feed", new JSONArray());
        File empty = File.createTempFile("feed", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ReplacementServer.start(empty, 0);
        // The property is reset to the new server before the second activity is built.
        System.setProperty("video.server.base", server.baseUrl());
        Intent intent = new Intent().putExtra("isDiscovery", true).putExtra("feedpageId", "100101")
                .putExtra("feedpageTitle", "Harbour Lights 1 (clip)").putExtra("feedpageCpvid", "cpv100101")
                .putExtra("feedpageIscp", true);
        activity = Robolectric.buildActivity(VideoFeedPageActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.media_progressContainer);
        // Polls up to 100 × 50 ms, about five seconds, until the progress view leaves VISIBLE.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the discovery item heads the list only when the server sent items; with none the feed shows its error
        assertEquals(View.GONE, progress.getVisibility());
        // With no items the list stays hidden as well, so no empty list is shown under the error.
        assertEquals(View.GONE, activity.findViewById(android.R.id.list).getVisibility());
    }

    private RecyclerView waitForTitles(int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Gives up after about five seconds and still returns the list, so the caller's assertion
        // reports what was actually shown.
        for (int i = 0; i < 100 && titles(list).size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Measuring and laying out by hand makes the RecyclerView create row views for data
            // that has arrived, so getChildCount reflects it.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
        }
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // A hidden list yields no titles, so the error state never satisfies a wait for titles.
        if (list.getVisibility() != View.VISIBLE) return titles;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.feedpage_title);
            // Rows without a feedpage_title view are skipped.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }
}
