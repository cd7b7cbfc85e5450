package com.meizu.media.video.tencent.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.DownloadDBManager;
import com.meizu.media.video.tencent.service.DownloadNotifyService;
import com.tencent.qqlive.modules.login.service.LoginService;
import com.tencent.qqlive.player.meizu.TencentApplication;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J21: a task created on the engine stand-in runs to finished and lands in the cached list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {

    /** What binding a service gives on a device: its binder. */
    private static void bindable(Class<? extends Service> cls) {
        Application app = (Application) TencentApplication.getContext();
        Service service = Robolectric.setupService(cls);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
                service.onBind(new Intent(app, cls)));
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindable(LoginService.class);
        bindable(DownloadNotifyService.class);
    }

    private static DownloadTask find(String mmsid) {
        for (DownloadTask t : Download.getInstance().getDownloadList()) {
            if (mmsid.equals(t.mmsid)) return t;
        }
        return null;
    }

    private static List<String> cachedTitles() {
        List<String> titles = new ArrayList<String>();
        for (CachedItem item : CachedDbManager.getInstance().queryByChannelIds(new int[]{5})) titles.add(item.title);
        return titles;
    }

    private static List<String> storedTaskIds() {
        List<String> ids = new ArrayList<String>();
        for (DownloadTask t : DownloadDBManager.getInstance(TencentApplication.getContext())
                .queryTasksBySourceType(DownloadTask.FACTORY, 5)) ids.add(t.mmsid);
        return ids;
    }

    /** The engine stand-in reports from its own thread: it is paused here and stepped by hand. */
    private static ShadowLooper engine() {
        DownloadManager.getInstance();
        ShadowLooper engine = null;
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("DownloadFacadeHandlerThread".equals(l.getThread().getName())) engine = Shadows.shadowOf(l);
        }
        engine.pause();
        return engine;
    }

    private static void create(String vid) {
        DownloadManager.getInstance().createTask(vid, "Title " + vid, null, 2, "", "src", "1", "a1", "v1", "i" + vid,
                0, 1, "Album", "1", "c1", 0, null, null, "page");
    }

    @Test
    public void downloadsRunPauseResumeDeleteAndFinishIntoCachedList() throws Exception {
        ShadowLooper engine = engine();
        create("vidA");
        DownloadTask task = find("vidA");
        assertEquals(0, task.state);
        engine.runOneTask(); // the first half arrives
        assertEquals(524288L, task.downloadedSize);
        for (int i = 0; i < 100 && task.rowId == 0; i++) Thread.sleep(20); // the row is written on its own thread
        Download.getInstance().setDownloadPaused(task.rowId, true);
        engine.idle();
        assertEquals(3, task.state);

        DownloadManager.getInstance().resumeTask(task);
        engine.idle();
        ShadowLooper.idleMainLooper();
        assertTrue(find("vidA") == null);
        for (int i = 0; i < 100 && !cachedTitles().contains("Title vidA"); i++) {
            Thread.sleep(20); // the cached row is written on its own thread
        }
        assertTrue(cachedTitles().contains("Title vidA"));

        create("vidB");
        task = find("vidB");
        for (int i = 0; i < 100 && task.rowId == 0; i++) Thread.sleep(20); // the row is written on its own thread
        Download.getInstance().removeDownload(task.rowId);
        engine.idle();
        ShadowLooper.idleMainLooper();
        assertTrue(find("vidB") == null);
        for (int i = 0; i < 100 && storedTaskIds().contains("vidB"); i++) {
            Thread.sleep(20); // the row is deleted on its own thread
        }
        assertFalse(storedTaskIds().contains("vidB"));
    }

    @Test
    public void retryOfATaskTheEngineLostRebuildsItFromItsRecord() throws Exception {
        ShadowLooper engine = engine();
        create("vidR");
        DownloadTask task = find("vidR");
        DownloadManager.getInstance().removeDownload2("vidR", task.format); // the engine forgets it
        task.state = 4;
        DownloadManager.getInstance().reDownloadTask(task);
        engine.idle();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && !cachedTitles().contains("Title vidR"); i++) {
            Thread.sleep(20); // the cached row is written on its own thread
        }
        assertTrue(cachedTitles().contains("Title vidR"));
    }
}
