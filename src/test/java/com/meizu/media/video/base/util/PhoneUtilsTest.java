/*
 * Reads both bar heights from the Robolectric application once AppContextHolder is set.
 */
package com.meizu.media.video.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meizu.media.video.base.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {
    /** The device has a status bar but no navigation bar: the nav-bar height is 0, not the status bar's. */
    @Test
    public void navBarHeightIsNotTheStatusBarHeight() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // A positive status-bar height shows that bar heights are found at all, so the 0 below is
        // not just every lookup failing.
        assertTrue(CommonUtil.getStatusBarHeight(app) > 0);
        assertEquals(0, PhoneUtils.getNavBarHeight(app));
    }
}
