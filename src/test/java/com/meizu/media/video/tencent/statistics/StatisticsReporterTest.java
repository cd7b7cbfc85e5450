/*
 * Checks that StatsProxy forwards a status report only when it has a delegate. With a null
 * delegate no service is started. With StatisticsReporter as the delegate, the same report starts
 * a service intent with the statistics action. Its parameters are read back with
 * UserDataReportHelper.readSyncParam.
 */
package com.meizu.media.video.tencent.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.UserDataReportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A favourite-delete report goes StatsProxy → StatisticsReporter → a user-data intent for the plug-in service. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {
    @Test
    public void statusReportBecomesUserDataIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The proxy is a singleton, so its delegate is cleared first and no earlier setting can
        // leak into the check.
        StatsProxy.getInstance().setDelegate(null);
        StatsProxy.getInstance().reportStatus(app, 5, "[]", "[\"32@cpa1001\"]");
        // getNextStartedService takes the intent off the queue, so the call further down sees only
        // the intent from the delegated report.
        assertNull(shadowOf(app).getNextStartedService());

        StatsProxy.getInstance().setDelegate(StatisticsReporter.getInstance());
        StatsProxy.getInstance().reportStatus(app, 5, "[]", "[\"32@cpa1001\"]");
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("action_start_statistics_video", intent.getAction());
        UserDataReportSyncParamBean param = UserDataReportHelper.readSyncParam(intent);
        assertEquals(5, param.bhvType);
        // The fourth argument of reportStatus comes back as cpIdTypes; the "[]" third argument is
        // not checked.
        assertEquals("[\"32@cpa1001\"]", param.cpIdTypes);
    }
}
