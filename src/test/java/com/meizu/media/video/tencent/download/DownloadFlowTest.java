/*
 * Drives the download manager from task creation to the cached list under Robolectric. setUp binds
 * the login and notification services so the managers can reach them. engine() waits until the
 * download list has loaded, then pauses the looper of the DownloadFacadeHandlerThread so each
 * engine report is stepped by hand. The tests step that looper and the main looper, then check
 * task states, notification 100, and the cached and stored rows, polling wherever a row is written
 * on another thread.
 */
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
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A task created on the engine stand-in shows its progress and speed, runs to finished and lands in the cached list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {

    /**
     * Kept so that shown() can hand it the latest intent directly.
     */
    private DownloadNotifyService notifier;

    /** What binding a service gives on a device: its binder. */
    private static Service bindable(Class<? extends Service> cls) {
        Application app = (Application) TencentApplication.getContext();
        // setupService creates the service; registering its onBind result under its ComponentName
        // makes the app's later bindService calls connect to that binder.
        Service service = Robolectric.setupService(cls);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
                service.onBind(new Intent(app, cls)));
        return service;
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().destroyIfIdle(false); // the app's teardown once no download is left
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the binding is needed, so the returned instance is not kept.
        bindable(LoginService.class);
        notifier = (DownloadNotifyService) bindable(DownloadNotifyService.class);
    }

    /** The notification after the service takes the last intent sent to it. */
    private Notification shown() {
        Application app = (Application) TencentApplication.getContext();
        Intent last = null;
        // Drains every started-service intent and keeps only the last, so the notification
        // reflects the newest state and older intents are dropped.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) last = i;
        // Under Robolectric, startService only records the intent, so onStartCommand is called by
        // hand before notification 100 is read.
        notifier.onStartCommand(last, 0, 1);
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    private static DownloadTask find(String mmsid) {
        // Null means the task has left the download list, which the tests use as the sign that it
        // finished or was removed.
        for (DownloadTask t : Download.getInstance().getDownloadList()) {
            if (mmsid.equals(t.mmsid)) return t;
        }
        return null;
    }

    private static List<String> cachedTitles() {
        List<String> titles = new ArrayList<String>();
        // Reads the cached items under channel id 5, the same number storedTaskIds passes as the
        // source type.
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
    private static ShadowLooper engine() throws Exception {
        // The private list is read by reflection; it stays null until its background load
        // completes.
        Field list = Download.class.getDeclaredField("mDownloadList");
        list.setAccessible(true);
        // At most 100 tries of 20 ms, about two seconds, idling the main looper each time so
        // results posted to it are handled.
        for (int i = 0; i < 100 && list.get(Download.getInstance()) == null; i++) {
            Thread.sleep(20); // as while the picker is open, the download list loads on its own thread
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper engine = null;
        for (Looper l : ShadowLooper.getAllLoopers()) {
            // The engine looper is found by its thread name; if more than one matched, the last
            // one would win.
            if ("DownloadFacadeHandlerThread".equals(l.getThread().getName())) engine = Shadows.shadowOf(l);
        }
        // Once paused, the engine's messages queue up until runOneTask or idle runs them, which
        // fixes the order of reports against the assertions.
        engine.pause();
        return engine;
    }

    private static void create(String vid) {
        // Only the vid, the title "Title " + vid and the id "i" + vid vary; the task's mmsid is
        // the vid, as find shows.
        DownloadManager.getInstance().createTask(vid, "Title " + vid, null, 2, "", "src", "1", "a1", "v1", "i" + vid,
                0, 1, "Album", "1", "c1", 0, null, null, "page");
    }

    @Test
    public void downloadsRunPauseResumeDeleteAndFinishIntoCachedList() throws Exception {
        ShadowLooper engine = engine();
        create("vidA");
        DownloadTask task = find("vidA");
        // State is 0 right after creation, before any engine message has run.
        assertEquals(0, task.state);
        engine.runOneTask(); // "downloading", then the first half arrives
        ShadowLooper.idleMainLooper();
        // One engine message, followed by handling its posts on the main thread, moves the task to
        // state 2.
        assertEquals(2, task.state);
        Notification shown = shown();
        // The text must show 1024KB, then a speed in B, KB or MB per second, then a time made of
        // digits and colons.
        assertEquals(524288, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("1024KB +[0-9.]+[KM]?B/s +[0-9:]+"));
        // rowId stays 0 until the row is stored; pausing by row id before then would address no
        // row.
        for (int i = 0; i < 100 && task.rowId == 0; i++) Thread.sleep(20); // the row is written on its own thread
        Download.getInstance().setDownloadPaused(task.rowId, true);
        engine.idle();
        // After the engine handles the pause, the task reports state 3.
        assertEquals(3, task.state);

        DownloadManager.getInstance().resumeTask(task);
        engine.idle();
        ShadowLooper.idleMainLooper();
        // A resumed task that the engine runs to the end leaves the download list, and its title
        // must then show up among the cached items.
        assertTrue(find("vidA") == null);
        for (int i = 0; i < 100 && !cachedTitles().contains("Title vidA"); i++) {
            Thread.sleep(20); // the cached row is written on its own thread
        }
        assertTrue(cachedTitles().contains("Title vidA"));

        create("vidB");
        task = find("vidB");
        for (int i = 0; i < 100 && task.rowId == 0; i++) Thread.sleep(20); // the row is written on its own thread
        // Deleting by row id must remove the task both from the in-memory list and from the stored
        // rows.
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
        // Dropping the task from the engine leaves the task object and its record; state is then
        // set to 4 before reDownloadTask.
        DownloadManager.getInstance().removeDownload2("vidR", task.format); // the engine forgets it
        task.state = 4;
        DownloadManager.getInstance().reDownloadTask(task);
        engine.idle();
        ShadowLooper.idleMainLooper();
        assertTrue(find("vidR") == null); // rebuilt in place: no old task left beside it
        for (int i = 0; i < 100 && !cachedTitles().contains("Title vidR"); i++) {
            Thread.sleep(20); // the cached row is written on its own thread
        }
        assertTrue(cachedTitles().contains("Title vidR"));
    }

    @Test
    public void aFinishedTaskLeftInTheListMovesToTheCachedListWhenTheScreenSyncsTheTasks() throws Exception {
        ShadowLooper engine = engine();
        create("vidF");
        DownloadTask task = find("vidF");
        DownloadManager.getInstance().removeDownload2("vidF", task.format); // the engine is done with it
        task.state = 5; // it finished while no one was listening
        com.meizu.media.video.base.download.DownloadManager facade =
                com.meizu.media.video.base.download.DownloadManager.getInstance();
        // Loading the cached-videos screen moves a task already in state 5 from the download list
        // into the cached list.
        facade.resumeTasks(facade.getAllTaskInfo()); // as the cached-videos screen does when it loads
        engine.idle();
        ShadowLooper.idleMainLooper();
        assertTrue(find("vidF") == null);
        for (int i = 0; i < 100 && !cachedTitles().contains("Title vidF"); i++) {
            Thread.sleep(20); // the cached row is written on its own thread
        }
        assertTrue(cachedTitles().contains("Title vidF"));
    }
}
