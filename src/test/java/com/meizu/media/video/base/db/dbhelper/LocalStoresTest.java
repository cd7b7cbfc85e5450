/*
 * Exercises three local stores against the application context: the download-task store, the
 * favorites DAO and the report cache. Before each test, setUp initialises the context holder and
 * registers the video content provider under its authority. The task store writes on its own
 * threads, so that test polls and then waits a little longer. Favorites and report-cache results
 * are read back straight away.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.db.dbhelper.history.FavoritesDao;
import com.meizu.media.video.base.db.dbhelper.history.ReportCacheDBManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;
import com.meizu.media.video.provider.VideoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        Robolectric.buildContentProvider(VideoProvider.class).create(VideoProvider.AUTHORITY);
    }

    /**
     * Builds a minimal task of source type 5 in which only the mmsid and the proxy flag vary;
     * destFile is derived from the mmsid.
     */
    private static DownloadTask task(String mmsid, int isProxyId) {
        DownloadTask t = new DownloadTask();
        t.sourceUrl = "";
        t.thumbUrl = "";
        t.format = "hd";
        t.mmsid = mmsid;
        t.destFile = "/tmp/" + mmsid;
        t.sourceType = 5;
        t.isProxyId = isProxyId;
        return t;
    }

    @Test
    public void downloadTaskStoreKeepsProxyTasksOfTheSourceType() throws Exception {
        DownloadDBManager db = DownloadDBManager.getInstance(context);
        // The two tasks differ only in isProxyId, 1 and 0. Only the proxy task is expected back
        // for source type 5.
        db.saveTask(task("v1", 1));
        db.saveTask(task("v2", 0));
        DownloadTask v1 = null;
        boolean v2 = false;
        // Polls up to two seconds until v1 appears, noting v2 if it shows up on the way.
        for (int i = 0; i < 100 && v1 == null; i++) {
            Thread.sleep(20); // rows are written on their own threads
            for (DownloadTask t : db.queryTasksBySourceType(DownloadTask.FACTORY, 5)) {
                if ("v1".equals(t.mmsid)) v1 = t;
                if ("v2".equals(t.mmsid)) v2 = true;
            }
        }
        // After v1 is found, waits another 100 ms and queries once more so that a late write of v2
        // would still be caught.
        Thread.sleep(100);
        for (DownloadTask t : db.queryTasksBySourceType(DownloadTask.FACTORY, 5)) {
            if ("v2".equals(t.mmsid)) v2 = true;
        }
        // A rowId above zero shows the returned task carries its database id.
        assertTrue(v1 != null && v1.rowId > 0);
        assertTrue(!v2);
    }

    @Test
    public void favoritesInsertOrUpdateKeepsOneRowPerVideo() {
        FavoritesDao dao = new FavoritesDao(context);
        FavoritesEntity fav = new FavoritesEntity();
        fav.setAid("a1");
        fav.setVid("v1");
        fav.setCpAid("a1");
        fav.setCpVid("v1");
        fav.setMediaDataType("0");
        fav.setDetailSource("MZ_MIX");
        fav.setChanelProgramName("Show");
        fav.setStatus(1);
        dao.insertOrUpdate(fav);
        fav.setChanelProgramName("Show 2");
        // The second call keeps the same ids with a new name, so it must update the row rather
        // than add one, leaving the count at 1.
        dao.insertOrUpdate(fav);
        assertEquals(1, dao.countFavorites(fav, true));
    }

    @Test
    public void reportCacheReturnsHighestSortFirst() {
        ReportCacheDBManager reports = new ReportCacheDBManager();
        reports.upsert(new ReportCacheEntity(6, 1, "play"));
        // upsert returns the entry's id, which is used below to delete it. The entry built with 99
        // is expected ahead of the one built with 6.
        int scanId = reports.upsert(new ReportCacheEntity(99, 2, "scan"));
        List<ReportCacheEntity> latest = reports.queryLatest();
        assertEquals(2, latest.size());
        assertEquals("scan", latest.get(0).content);
        // Deleting by the returned id leaves only the "play" entry.
        reports.deleteWithId(scanId);
        assertEquals(1, reports.queryLatest().size());
    }
}
