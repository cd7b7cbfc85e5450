/*
 * Calls the singleton helper with no host app present and expects defaults back: false for both
 * flags and an empty access token. The two send calls return nothing and only have to come back.
 * All five calls together must finish within five seconds, which shows none of them waits
 * indefinitely for a bind.
 */
package com.meizu.media.video.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no host app every call returns its default, and none blocks for more than the bind wait. */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceHelperTest {
    @Test
    public void hostAbsentGivesDefaults() {
        long start = System.currentTimeMillis();
        VideoServiceHelper helper = VideoServiceHelper.getInstance();
        assertFalse(helper.checkDownloadFlag(false));
        assertFalse(helper.checkFlag(false));
        assertEquals("", helper.getPlayInfo(false).getAccessToken());
        helper.sendString("{}");
        helper.notifyIntString(4, "x");
        // The ceiling covers the whole sequence, including getting the instance, not each call
        // separately.
        assertTrue(System.currentTimeMillis() - start < 5 * 1000);
    }
}
