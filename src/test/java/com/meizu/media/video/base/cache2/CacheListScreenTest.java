package com.meizu.media.video.base.cache2;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.video.base.cache.CachedItem;
import com.meizu.media.video.base.cache.DownloadTask;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.app.AppCompatActivity;

/** J22: the cached-videos screen lists a finished download. */
@RunWith(RobolectricTestRunner.class)
public class CacheListScreenTest {

    @Test
    public void cachedVideoShowsInTheList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadTask task = new DownloadTask();
        task.mmsid = "vidL";
        task.title = "Cached One";
        task.format = "shd";
        task.sourceType = 5;
        task.vid = "v1";
        task.aid = "a1";
        task.itemVid = "vidL";
        task.thumbUrl = "";
        task.albumName = "Cached One";
        task.sourceTypeStr = "src";
        task.channelType = "1";
        task.cid = "c1";
        task.style = "1";
        task.destFile = DownloadConfig.downloadDirPath + "/vidL";
        new File(task.destFile).mkdirs();
        CachedDbManager.getInstance().insertOrSyncRecord(new CachedItem(task));
        for (int i = 0; i < 100 && CachedDbManager.getInstance().queryByChannelIds(new int[]{5}).isEmpty(); i++) {
            Thread.sleep(20); // the row is written on its own thread
        }

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Named by string so that this file compiles while the screen is out of the build.
        ListFragment fragment = (ListFragment) Class.forName("com.meizu.media.video.base.cache2.CacheListFragment").newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getListView();
        for (int i = 0; i < 100 && list.getCount() == list.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.meizu.media.video.base.R.id.cachelist_item_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertTrue(names.toString(), names.contains("Cached One"));
    }
}
