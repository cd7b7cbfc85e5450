/*
 * Writes download records straight into the cached-video database, opens the cached-list activity
 * by class name and finds list rows by their title text. Inserts and deletes complete on their own
 * threads, so each test polls the database before and after acting. Filling the list is polled by
 * pumping the main looper. The three tests check album grouping and expansion, multi-select
 * deletion through the action mode and its confirm dialog, and that the player's lookup stops
 * finding a deleted video.
 */
package com.meizu.media.video.base.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadConfig;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cached-videos screen lists finished downloads; in edit mode checked ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class CacheListScreenTest {
    /**
     * Set by open and read by the delete test to reach the fragment's action-mode callback.
     */
    private CacheListFragment fragment;

    /**
     * Each vid becomes both the mmsid and the itemVid, titled "<album> <vid>", so expanded rows
     * are named like "Cached One vidL". A fileSize of 1048576 is 1024 × 1024 bytes, which the
     * first test expects shown as "1024KB".
     */
    private static void cache(String vid, String aid, String album) {
        DownloadTask task = new DownloadTask();
        task.mmsid = vid;
        task.title = album + " " + vid;
        task.format = "shd";
        task.sourceType = 5;
        task.vid = "v1";
        task.aid = aid;
        task.itemVid = vid;
        task.thumbUrl = "";
        task.fileSize = 1048576;
        task.albumName = album;
        task.sourceTypeStr = "src";
        task.channelType = "1";
        task.cid = "c1";
        task.style = "1";
        task.destFile = DownloadConfig.downloadDirPath + "/" + vid;
        new File(task.destFile).mkdirs();
        CachedDbManager.getInstance().insertOrSyncRecord(new CachedItem(task));
    }

    private static List<String> cachedVids() {
        List<String> vids = new ArrayList<String>();
        // Collects the itemVid of every record returned for channel id 5.
        for (CachedItem item : CachedDbManager.getInstance().queryByChannelIds(new int[]{5})) vids.add(item.itemVid);
        return vids;
    }

    /** Opens the screen once the rows are written (on their own thread) and lays out its list. */
    private ListView open(String... vids) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Waits up to 100 rounds of 20 ms, two seconds, until every requested vid is readable,
        // because cache returns before its insert is done.
        for (int i = 0; i < 100 && !cachedVids().containsAll(Arrays.asList(vids)); i++) Thread.sleep(20);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.meizu.media.video.tencent.online.ui.module.CachedListActivity");
        // The activity is only known by name, so it is loaded with Class.forName. setup() takes it
        // through create, start and resume before the fragment is read.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Takes the activity's first fragment as the list screen.
        fragment = (CacheListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = fragment.getListView();
        // While the item count equals the footer count, only footers are present. The loop pumps
        // the main looper until real rows arrive or two seconds pass.
        for (int i = 0; i < 100 && list.getCount() == list.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Measures and lays out the list at a fixed 1080x1920 so that its rows exist as children
        // for row to search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns the first laid-out child whose name view matches exactly, or null; callers then fail
     * on the null when a row is missing.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.cachelist_item_name);
            if (title != null && name.equals(title.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void cachedVideosOfOneAlbumShowAsOneRowWithTheirCountThenWithTitleAndSize() throws Exception {
        cache("vidL", "a1", "Cached One");
        cache("vidM", "a1", "Cached One");
        ListView list = open("vidL", "vidM");
        View album = row(list, "Cached One");
        // Two videos with the same aid "a1" collapse into one album row, whose size field shows
        // the count instead of a size.
        assertEquals("2 videos", ((TextView) album.findViewById(R.id.cachelist_item_size)).getText().toString());
        // Clicking the album row expands it. Layout is run again so the video rows become children
        // that row can find.
        list.performItemClick(album, list.getPositionForView(album), 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (String vid : new String[]{"vidL", "vidM"}) {
            TextView size = row(list, "Cached One " + vid).findViewById(R.id.cachelist_item_size);
            // The vid is the failure message, so it names which expanded row hid its size.
            assertTrue(vid, size.isShown());
            assertEquals("1024KB", size.getText().toString());
        }
    }

    @Test
    public void twoCachedVideosAreCheckedInEditModeAndDeleted() throws Exception {
        cache("vidP", "aP", "Album P");
        cache("vidQ", "aQ", "Album Q");
        ListView list = open("vidP", "vidQ");
        // The first long press starts multi-select and checks that row; the second adds the other
        // album, giving two checked items.
        assertTrue(row(list, "Album P").performLongClick());
        row(list, "Album Q").performLongClick();
        assertEquals(2, list.getCheckedItemCount());

        // The callback field is private, so reflection reads it to get the live action mode and
        // fire its delete item.
        Field callback = CacheListFragment.class.getDeclaredField("multiChoiceCallback");
        callback.setAccessible(true);
        ActionMode mode = ((CacheListFragment.ActionModeCallback) callback.get(fragment)).actionMode;
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Delete opens a confirm dialog whose list's first entry carries the checked count;
        // clicking that entry starts the deletion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) Shadows.shadowOf(dialog).getView();
        assertEquals("Delete 2 item(s)", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        // Polls up to two seconds until neither vid is returned any more.
        for (int i = 0; i < 100 && (cachedVids().contains("vidP") || cachedVids().contains("vidQ")); i++) {
            Thread.sleep(20); // the rows are deleted on their own thread
        }
        // The remaining vids are the failure message.
        assertTrue(cachedVids().toString(), !cachedVids().contains("vidP") && !cachedVids().contains("vidQ"));
    }

    @Test
    public void aDeletedCachedVideoIsNoLongerFoundForPlaying() throws Exception {
        cache("vidD", "aD", "Album D");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < 100 && !cachedVids().contains("vidD"); i++) Thread.sleep(20);
        // The lookup is given play items and a title; here one item carries the cached vid,
        // matching how the player asks.
        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItems = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
        ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
        playItem.cp = "8";
        playItem.vid = "vidD";
        playItems.add(playItem);
        assertEquals("Album D vidD", CachedDbManager.getInstance().getVideoByPlayList(playItems, "Album D vidD").title); // as the player looks it up

        CachedDbManager.getInstance().deleteRecords(CachedDbManager.getInstance().queryByAid("aD")); // as the screen's delete does
        for (int i = 0; i < 100 && cachedVids().contains("vidD"); i++) {
            Thread.sleep(20); // the row is deleted on its own thread
        }
        // After deletion the same lookup with the same items and title returns null.
        assertNull(CachedDbManager.getInstance().getVideoByPlayList(playItems, "Album D vidD"));
    }
}
