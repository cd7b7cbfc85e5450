/*
 * Runs two checks with the manifest's application. The first is that both context holders return
 * that same application instance. The second is that creating EntryServiceActivity with a
 * preFromPage extra finishes it at once, starts the plug-in service with the statistics action,
 * type 1 and the passed-through extra, and sets the launch-report flag.
 */
package com.tencent.qqlive.player.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.tencent.service.TencentPluginService;
import com.tencent.qqlive.player.meizu.entry.EntryServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchEntryTest {
    @Test
    public void applicationFromManifestHoldsContext() {
        // assertSame checks that the objects are identical, not merely equal.
        assertSame(RuntimeEnvironment.getApplication(), TencentApplication.getContext());
        assertSame(TencentApplication.getContext(), AppContextHolder.getContext());
    }

    /** The launch entry reports the launch to the plug-in service and closes. */
    @Test
    public void launchEntryReportsLaunchAndFinishes() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), EntryServiceActivity.class)
                .putExtra("preFromPage", "home");
        // Only create() runs, so the activity is already finishing during onCreate.
        EntryServiceActivity activity = Robolectric.buildActivity(EntryServiceActivity.class, launch).create().get();
        assertTrue(activity.isFinishing());
        // The earliest started service intent that has not yet been taken.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TencentPluginService.class.getName(), started.getComponent().getClassName());
        assertEquals("action_start_statistics_tencentreport", started.getAction());
        // The default of -1 tells a missing extra apart from one that is set.
        assertEquals(1, started.getIntExtra("type", -1));
        assertEquals("home", started.getStringExtra("preFromPage"));
        assertTrue(TencentApplication.isTencentLaunchReport);
    }
}
