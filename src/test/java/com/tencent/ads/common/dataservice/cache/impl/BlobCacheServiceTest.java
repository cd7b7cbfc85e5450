/*
 * Checks the offline ad cache: replies stored by request URL with a timestamp, then trimmed. req
 * builds a Request whose only overridden method is url(). A cache over a SQLite file is filled
 * with three entries at times 1000, 2000 and 3000, read back by URL, trimmed by count and by time,
 * and closed.
 */
package com.tencent.ads.common.dataservice.cache.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.ads.common.dataservice.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The offline ad cache (lview.db): replies stored by request URL, trimmed by count and by time. */
@RunWith(RobolectricTestRunner.class)
public class BlobCacheServiceTest {
    private static Request req(final String url) {
        return new Request() {
            @Override
            public String url() {
                return url;
            }
        };
    }

    @Test
    public void storesByUrlAndTrimsOldestFirst() {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_cache/lview.db");
        // Creates the ad_cache directory first, since SQLite does not create missing parent
        // directories.
        f.getParentFile().mkdirs();
        BlobCacheService cache = new BlobCacheService(SQLiteDatabase.openOrCreateDatabase(f, null), "c1");
        cache.put(req("a"), new byte[] {1}, 1000L);
        cache.put(req("b"), new byte[] {2}, 2000L);
        cache.put(req("c"), new byte[] {3}, 3000L);
        // execSync wraps the stored reply, so result() is cast back to the byte array that put
        // stored.
        assertArrayEquals(new byte[] {2}, (byte[]) cache.execSync(req("b")).result());

        // Trace: three entries trimmed to two removes one, the oldest, "a" at 1000, which the next
        // line confirms; trimToTime(2500) then removes "b" at 2000, leaving only "c" at 3000.
        assertEquals(1, cache.trimToCount(2));
        assertNull(cache.get(req("a")));
        assertEquals(1, cache.trimToTime(2500L));
        assertEquals(1, cache.size());
        cache.close();
    }
}
